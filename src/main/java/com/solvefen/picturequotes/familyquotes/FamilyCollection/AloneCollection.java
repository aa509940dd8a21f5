/*
 * Shows the image files saved in an app-named folder on external storage as a grid, and lets the
 * user delete them one at a time, with a native banner ad placed in a container. onCreate scans
 * the folder with findImageFiles into the static imagePaths list, builds the grid adapter over
 * that list and starts the ad load. A delete tap in the adapter arrives as a position. It is
 * resolved against imagePaths and goes through confirmDelete, which removes the path from
 * imagePaths and notifies the adapter, so the list and the grid must stay in step. onDestroy
 * releases the ad.
 */
package com.solvefen.picturequotes.familyquotes.FamilyCollection;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quotes.ShareListAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solvefen.picturequotes.familyquotes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AloneCollection extends AppCompatActivity {

    /**
     * Static, so it outlives a single activity instance. onCreate reassigns it on each launch, and
     * the delete listener resolves adapter positions against it, so its order must match what the
     * grid shows.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    String pendingPath;
    GridView gridView;
    TextView noDataText;
    ShareListAdapter imageAdapter;
    PrefsStore prefs;
    private LinearLayout adView;
    private RelativeLayout adChoicesContainer;
    private NativeBannerAd nativeAd;
    private AdChoicesView adChoicesView;
    /**
     * Guards against adding adView to bannerContainer twice if onAdLoaded fires more than once.
     */
    private boolean adShown;
    LinearLayout  bannerContainer;

    /**
     * Inflates the ad layout without attaching it, then starts an asynchronous load. The view is
     * only added to bannerContainer once an ad arrives, so a failed load leaves the container
     * empty.
     */
    private void loadNativeBannerAd() {
        adView = (LinearLayout) LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.native_banner_ad_unit, bannerContainer, false);
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        nativeAd = new NativeBannerAd(getApplicationContext(), getString(R.string.fb_native_banner));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (!adShown) {
                    adShown = true;
                    bannerContainer.addView(adView);
                }
                // Clears any earlier interaction registration before the views are registered
                // again below.
                nativeAd.unregisterView();

                // Add adChoices icon
                if (adChoicesView == null) {
                    // Created only once, so later loads reuse the existing icon instead of
                    // stacking another into the container.
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }

                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
                // action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                sponsoredLabel.setText("Sponsored");


                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);

                // Register the CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    /**
     * Only the Yes branch touches the disk, the list or the counter. The path is captured by the
     * listener, so the dialog acts on the path passed to this call.
     */
    public void confirmDelete(final String path) {
        this.pendingPath = path;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure to delete ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The counter goes up on every Yes, before the file check, so it counts
                // confirmations even when the file is already gone.
                prefs.putInt("COUNTER", prefs.getInt("COUNTER") + 1);

                File file = new File(path);
                // A path whose file no longer exists stays in imagePaths, and the grid is not
                // refreshed.
                if (file.exists()) {

                    AloneCollection.imagePaths.remove(path);
                    new File(path).delete();
                    // Tells the media scanner that the path changed, so gallery apps drop the
                    // deleted image.
                    MediaScannerConnection.scanFile(AloneCollection.this, new String[]{path}, null, null);
                    // Deleting the last image switches to the empty text.
                    if (AloneCollection.imagePaths.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                    imageAdapter.notifyDataSetChanged();
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Lists only the top level of the folder; subdirectories are logged and not descended into. A
     * missing or unreadable folder makes listFiles return null, which gives an empty list.
     */
    public ArrayList<String> findImageFiles() {
        ArrayList<String> tFileList = new ArrayList<String>();
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + this.getString(R.string.app_name));
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    System.out.println("File " + files[i].getName());
                    // A case-sensitive substring test: "a.jpg" and "a.jpg.bak" both match, but
                    // "a.JPG" does not.
                    if (files[i].getName().contains(".jpg") || files[i].getName().contains(".jpeg") || files[i].getName().contains(".png") || files[i].getName().contains(".gif")) {

                        File file = new File(files[i].getPath().toString());
                        // Example: a 1024-byte file is left out and a 1025-byte file is kept.
                        long fileSizeInBytes = file.length();
                        // Skip images of 1 KB or less
                        if (fileSizeInBytes > 1024L) {
                            // Here you know that you have an image file to add or refer to ...
                            tFileList.add(files[i].getPath());
                        }
                    }
                } else if (files[i].isDirectory()) {
                    System.out.println("Directory " + files[i].getName());
                }
            }
        }
        return tFileList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_quotes_album);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.gridView = findViewById(R.id.gridImages);
        this.noDataText = findViewById(R.id.txtNoText);
        this.bannerContainer=findViewById(R.id.linearBanner);
        // The folder is scanned before the adapter is built, and each launch replaces the static
        // list with a fresh scan.
        imagePaths = findImageFiles();
        loadNativeBannerAd();
        // prefs must exist before any delete confirmation, which only becomes possible once the
        // grid below has an adapter.
        this.prefs = new PrefsStore(this);
        if (imagePaths.size() > 0) {
            this.noDataText.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
            this.imageAdapter = new ShareListAdapter(this, imagePaths, new ShareListAdapter.OnDeleteListener() {
                public void onDelete(int position) {
                    AloneCollection.this.confirmDelete(AloneCollection.imagePaths.get(position));
                }
            });
            this.gridView.setAdapter(this.imageAdapter);
            // Returning here skips the empty-state lines. When there are no images, no adapter is
            // created.
            return;
        }

        gridView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad, whose listener holds this activity and its views.
        nativeAd.destroy();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here, and it closes the activity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

}
