/*
 * Static helpers shared by the Robolectric tests, holding no state of their own. waitFor polls a
 * condition while pumping the main looper, clearFileProviderRoots empties FileProvider's static
 * root cache by reflection, install registers a package with the shadow package manager, and
 * sharedThroughChooser checks a share chooser and returns its inner send intent.
 */
package com.solvefen.picturequotes.familyquotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work, and resets what outlives a Robolectric test.
 */
public final class TestSupport {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s. The condition is checked before each round, so a
        // condition that already holds returns at once, and idle runs tasks that background work
        // posted to the main thread.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // If the condition still fails after the last round, this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * FileProvider keeps its roots in a static cache, while each test has its own storage folder.
     */
    public static void clearFileProviderRoots() throws Exception {
        // Looks up the private static field sCache by name, so a support library that names it
        // differently makes this throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is enough for the package manager to report the
        // package as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * The intent a share chooser carries, after checking that its stream is the app's content URI
     * with the read grant.
     */
    public static Intent sharedThroughChooser(Intent chooser) {
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Intent.ACTION_SEND.equals(send.getAction()));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Requires a content URI under the app's provider authority rather than a file path.
        assertTrue(stream.toString().startsWith("content://com.solvefen.picturequotes.familyquotes.provider/"));
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }
}
