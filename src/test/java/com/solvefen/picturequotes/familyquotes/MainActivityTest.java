/*
 * Robolectric checks of the home screen and the two screens it opens. The tiles show their titles
 * from resources, tapping tile 0 or tile 1 starts CollectionList or AloneCollection, and the Up
 * (home) menu item finishes each of those screens.
 */
package com.solvefen.picturequotes.familyquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvefen.picturequotes.familyquotes.FamilyCollection.AloneCollection;
import com.solvefen.picturequotes.familyquotes.FamilyCollection.CollectionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsBothTilesAndEachOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so that the RecyclerView has laid out its children. getChildCount
        // counts only laid-out views.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = activity.findViewById(R.id.recTiles);
        assertEquals(2, tiles.getChildCount());
        assertEquals("Quotes", ((TextView) tiles.getChildAt(0).findViewById(R.id.appTitle)).getText().toString());
        assertEquals("My Quotes", ((TextView) tiles.getChildAt(1).findViewById(R.id.appTitle)).getText().toString());

        tiles.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the second tap.
        assertEquals(CollectionList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tiles.getChildAt(1).performClick();
        assertEquals(AloneCollection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upFinishesBothScreens() {
        // List.of needs Java 9 or later on the test JVM.
        for (Class<? extends Activity> screen : java.util.List.of(CollectionList.class, AloneCollection.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // clickMenuItem returns whether the activity handled the item, so true means the
            // screen reacts to the home id.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());
        }
    }
}
