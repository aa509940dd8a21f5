/*
 * Robolectric tests of the saved-quotes screen against real files in the Family Quotes folder of
 * emulated external storage. The screen lists image files, shows an empty text and an ad banner
 * when there are none, shares a file with one app or through the open chooser, and deletes a file
 * after confirmation while counting deletions under COUNTER in PrefsStore. The helpers write noise
 * PNGs, open the activity, and run the main looper after each click so that posted work and
 * dialogs settle before assertions.
 */
package com.solvefen.picturequotes.familyquotes.FamilyCollection;

import static com.solvefen.picturequotes.familyquotes.TestSupport.clearFileProviderRoots;
import static com.solvefen.picturequotes.familyquotes.TestSupport.install;
import static com.solvefen.picturequotes.familyquotes.TestSupport.sharedThroughChooser;
import static com.solvefen.picturequotes.familyquotes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvefen.picturequotes.familyquotes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AloneCollectionTest {

    /**
     * Resolved per test instance, so it follows each test's fresh storage root.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Family Quotes");
    private AloneCollection activity;
    private GridView grid;

    @Before
    public void clearRoots() throws Exception {
        // Each test gets a new storage folder, and a cached root from an earlier test would point
        // elsewhere.
        clearFileProviderRoots();
    }

    /**
     * A real picture of noise, so that it is over 1 KB.
     */
    private File picture(String name, int size) throws Exception {
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding with the size makes each picture the same on every run.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Random opaque colours defeat PNG compression. A 40×40 picture has 1600 noisy
                // pixels, far over 1 KB, while a 2×2 picture stays well under it.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored. The file extension given by the
            // caller does not change the format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void open() {
        activity = Robolectric.buildActivity(AloneCollection.class).setup().get();
        // Runs the tasks that setup posted to the main thread, so the grid and empty text are in
        // their final state.
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.gridImages);
    }

    private void click(int row, int icon) {
        // row is a child index of the grid, which matches the adapter position only while the grid
        // shows its first items.
        grid.getChildAt(row).findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerDelete(int button) {
        // Always acts on the first row, so repeated calls delete whatever is first at that moment.
        click(0, R.id.imgDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutSavedImagesShowsTheEmptyTextAndTheBanner() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoText).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        TextView sponsored = activity.findViewById(R.id.linearBanner).findViewById(R.id.native_ad_sponsored_label);
        assertEquals("Sponsored", sponsored.getText().toString());
    }

    @Test
    public void listsOnlyImagesOverOneKilobyteEachLoaded() throws Exception {
        picture("quote_1.jpg", 40);
        picture("quote_2.png", 40);
        picture("tiny.gif", 2);
        picture("notes.txt", 40);
        new File(folder, "album.jpg").mkdirs();
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoText).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // The thumbnails load in the background, so the test polls until both image views hold a
        // drawable.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imgImage)).getDrawable() != null
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.imgImage)).getDrawable() != null);
    }

    @Test
    public void sharesASavedImageToAnAppOrThroughTheChooser() throws Exception {
        picture("quote_1.jpg", 40);
        open();
        // With no matching package installed, the tap only shows a toast and starts nothing.
        click(0, R.id.imgWhats);
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        int[] icons = {R.id.imgWhats, R.id.imgInsta, R.id.imgSkype, R.id.imgFB};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.skype.raider", "com.facebook.katana"};
        for (int i = 0; i < icons.length; i++) {
            // Installed just before its own icon's tap, so each tap finds its target package.
            install(activity, packages[i]);
            click(0, icons[i]);
            // The chooser's inner intent names exactly that app's package.
            assertEquals(packages[i], sharedThroughChooser(shadowOf(activity).getNextStartedActivity()).getPackage());
        }
        click(0, R.id.imgShare);
        Intent send = sharedThroughChooser(shadowOf(activity).getNextStartedActivity());
        // The general share names no package, and its stream refers to the saved file by name.
        assertNull(send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("quote_1.jpg"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheImageAndCountsIt() throws Exception {
        picture("quote_1.jpg", 40);
        picture("quote_2.jpg", 40);
        open();
        // A second PrefsStore on the same context reads the counter that the activity writes.
        PrefsStore prefs = new PrefsStore(activity);
        // Taken before deleting, because imagePaths is the activity's static list and changes
        // after a delete.
        File first = new File(AloneCollection.imagePaths.get(0));

        // Cancelling keeps the file and the row and leaves the counter at 0.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(0, prefs.getInt("COUNTER"));

        // Confirming deletes the file on disk, removes its row and adds 1 to the counter.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, prefs.getInt("COUNTER"));

        // Deleting the last image empties the folder and switches back to the empty text. The
        // counter reaches 2, one per confirmed delete.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, folder.listFiles().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoText).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(2, prefs.getInt("COUNTER"));
    }
}
