/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime. The quotes server is
 * bound to the port in HttpFetcher.serverUrl, 8080 by default, so the app's unchanged address
 * reaches it. show lets background work settle, prints every visible non-empty text depth first
 * and draws the window's decor view into a PNG. The server is stopped in a finally block even when
 * opening a screen throws.
 */
package com.solvefen.picturequotes.familyquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quotes.QuotesServer;

/**
 * The app's start (see README), not a test: serves the quotes stand-in at HttpFetcher.serverUrl,
 * opens the home screen under Robolectric, prints its texts and writes target/screen-home.png.
 * With -Dopen=0 or -Dopen=1 it then taps that tile and does the same for the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is parsed from the configured address, so changing serverUrl also moves the
        // server.
        HttpServer server = QuotesServer.start(URI.create(HttpFetcher.serverUrl).getPort());
        try {
            Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(home, "home");
            String open = System.getProperty("open");
            // Without the property, only the home screen is shown.
            if (open != null) {
                RecyclerView tiles = home.findViewById(R.id.recTiles);
                // A value that is not a number makes parseInt throw. An index other than 0 or 1
                // gives no child, and the click then fails with a null reference.
                tiles.getChildAt(Integer.parseInt(open)).performClick();
                Intent intent = shadowOf(home).getNextStartedActivity();
                // Builds the screen with the same intent the tap produced, loading the class named
                // in its component.
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // The file name uses the simple class name, for example
                // target/screen-CollectionList.png.
                show(screen, screen.getClass().getSimpleName());
            }
        } finally {
            server.stop(0);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Lets the background loads (quotes, images, ads) finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printTexts(screen);
        // Uses the laid-out size of the decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        String file = "target/screen-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + file + ")");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
