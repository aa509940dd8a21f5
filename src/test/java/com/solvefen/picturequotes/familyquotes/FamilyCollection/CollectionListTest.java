/*
 * Robolectric tests of the quotes list screen against QuotesServer, which is started on a free
 * port before each test, with HttpFetcher.serverUrl repointed to it. They cover page loading with
 * ad rows, the end of paging at an empty page, the offline toast, a failed request, copying a
 * quote, saving a card as a picture and sharing it. Background loads are awaited with waitFor, and
 * list rows are read through the adapter position of their view holders.
 */
package com.solvefen.picturequotes.familyquotes.FamilyCollection;

import static com.solvefen.picturequotes.familyquotes.TestSupport.clearFileProviderRoots;
import static com.solvefen.picturequotes.familyquotes.TestSupport.install;
import static com.solvefen.picturequotes.familyquotes.TestSupport.sharedThroughChooser;
import static com.solvefen.picturequotes.familyquotes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvefen.picturequotes.familyquotes.HttpFetcher;
import com.solvefen.picturequotes.familyquotes.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quotes.QuotesServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionListTest {

    private HttpServer server;
    private CollectionList activity;
    private RecyclerView list;

    @Before
    public void startServer() throws Exception {
        clearFileProviderRoots();
        // Port 0 lets the system choose a free port, and the actual port is read back from the
        // server's address.
        server = QuotesServer.start(0);
        // The static field outlives the test, so every test sets it again before opening the
        // activity.
        HttpFetcher.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/quotes";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(CollectionList.class).setup().get();
        list = activity.findViewById(R.id.recCollection);
        // Waits until the first card is laid out and the adapter holds more than the footer, which
        // means page 1 has arrived.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() > 1);
    }

    private View card(int position) {
        // Gives null for a position that is not laid out, so callers scroll there and wait first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPageOneThenPageTwoOnScrollWithAdsAboveAndInTheList() throws Exception {
        open();
        // Ten quotes, the ad row at position 10 and the footer.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("The family is one of nature's masterpieces.", text(card(0), R.id.txtQuotesFull));
        assertEquals("- George Santayana", text(card(0), R.id.txtAutuor));
        ViewGroup banner = activity.findViewById(R.id.native_ad_container);
        assertEquals("Sponsored", text(banner, R.id.native_ad_sponsored_label));

        // A scroll far past the end brings the footer into view, which requests page 2.
        list.scrollBy(0, 100000);
        // 23 items are 20 quotes, two ad rows and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(11);
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        // Position 11 follows the ad row at 10, so it holds the first quote of page 2.
        assertEquals("To us, family means putting your arms around each other and being there.", text(card(11), R.id.txtQuotesFull));
        list.scrollToPosition(10);
        waitFor(() -> list.findViewHolderForAdapterPosition(10) != null);
        assertEquals("Sponsored", text(card(10), R.id.native_ad_sponsored_label));
    }

    @Test
    public void pagingStopsAtAnEmptyPageWithTheEmptyText() throws Exception {
        open();
        // 28 quotes: pages of 10, 10 and 8 (plus three ad rows and the footer), then an empty page.
        for (int rows : new int[]{23, 32}) {
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() == rows);
        }
        // This scroll asks for the page after the 28th quote, which comes back empty.
        list.scrollBy(0, 100000);
        // Position 31 is the footer, the last of the 32 items.
        View footer = card(31);
        waitFor(() -> footer.findViewById(R.id.txtData).getVisibility() == View.VISIBLE);
        // After the empty page the footer shows its text instead of the progress bar, and no rows
        // are added.
        assertEquals(View.GONE, footer.findViewById(R.id.prog1).getVisibility());
        assertEquals(32, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkSaysNoInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo now gives null, which ConnectionChecker.isConnected reads as
        // offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CollectionList.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyThatIsNoJsonArrayShowsTheEmptyText() throws Exception {
        // The socket takes a free port and is closed at the end of this block, so nothing listens
        // there and the request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpFetcher.serverUrl = "http://localhost:" + closed.getLocalPort() + "/quotes";
        }
        activity = Robolectric.buildActivity(CollectionList.class).setup().get();
        list = activity.findViewById(R.id.recCollection);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.txtData).getVisibility() == View.VISIBLE);
        // Only the footer is left, showing the empty text, and the full-screen progress bar is
        // hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.contentProgress).getVisibility());
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() throws Exception {
        open();
        card(0).findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The family is one of nature's masterpieces.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesAPictureOfTheCardOnce() throws Exception {
        open();
        // A file where the folder should be: the save fails, and leaves nothing to share.
        File blocker = new File(Environment.getExternalStorageDirectory(), "Family Quotes");
        // createNewFile returns true only if nothing existed at that path, so the folder cannot
        // already be there.
        assertTrue(blocker.createNewFile());
        card(0).findViewById(R.id.imgSave).performClick();
        waitFor(() -> "Saving Failed".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the blocking file lets the next save create the folder.
        assertTrue(blocker.delete());

        card(0).findViewById(R.id.imgSave).performClick();
        waitFor(() -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Card 0 is saved as quote_1.jpg; card 1 becomes quote_2.jpg in the share test.
        File saved = new File(Environment.getExternalStorageDirectory(), "Family Quotes/quote_1.jpg");
        assertTrue(saved.length() > 1024);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The picture has the width of the card's linearQuotes view, so it is a drawing of that
        // view.
        assertEquals(card(0).findViewById(R.id.linearQuotes).getWidth(), picture.getWidth());
        // The card's text is drawn: its darkest pixel is far from the light background.
        int darkest = 255;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                // Masking with 0xFF keeps the blue channel of each pixel.
                darkest = Math.min(darkest, picture.getPixel(x, y) & 0xFF);
            }
        }
        assertTrue(darkest < 100);

        card(0).findViewById(R.id.imgSave).performClick();
        // Checked without waiting: once the file exists, the toast is shown at once.
        assertEquals("Allready Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnAppSavesFirstAndSendsOnlyToThatApp() throws Exception {
        open();
        // Discards any activity that setup started, so the queue holds only what the taps start.
        shadowOf(activity).getNextStartedActivity();
        card(0).findViewById(R.id.imgWhats).performClick();
        // Uninstalled apps get a toast after the save that precedes sharing, hence the wait.
        waitFor(() -> "App not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        int[] icons = {R.id.imgWhats, R.id.imgInsta, R.id.imgSkype, R.id.imgFB};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.skype.raider", "com.facebook.katana"};
        for (int i = 0; i < icons.length; i++) {
            install(activity, packages[i]);
            card(1).findViewById(icons[i]).performClick();
            // The first tap saves in the background before sharing, so the test waits until an
            // activity has been started.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent send = sharedThroughChooser(shadowOf(activity).getNextStartedActivity());
            assertEquals(packages[i], send.getPackage());
        }
        // Sharing card 1 left its picture saved as quote_2.jpg.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Family Quotes/quote_2.jpg").exists());
    }

    @Test
    public void shareThroughTheChooserSavesFirstAndNamesNoApp() throws Exception {
        open();
        shadowOf(activity).getNextStartedActivity();
        card(0).findViewById(R.id.imgShare).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = sharedThroughChooser(shadowOf(activity).getNextStartedActivity());
        // The chooser share sets no package, so the user picks the app.
        assertNull(send.getPackage());

        // Saved now: shared at once.
        card(0).findViewById(R.id.imgShare).performClick();
        assertNull(sharedThroughChooser(shadowOf(activity).getNextStartedActivity()).getPackage());
    }
}
