/*
 * Shows quotes fetched page by page from a server in a RecyclerView that loads more as the user
 * scrolls, alongside a native banner ad. onCreate sets up the list, a footer view holding a
 * loading bar and empty text, a native ads manager handed to the adapter, and the endless-scroll
 * helper. Page 1 is requested at once when online, and later pages are requested through the
 * helper's load-more callback. Each page runs in its own QuotesLoader. Its onPostExecute replaces
 * the adapter's items for page 1 and appends them for later pages, then tells the helper the load
 * has finished. onDestroy releases the banner ad.
 */
package com.solvefen.picturequotes.familyquotes.FamilyCollection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.quotes.QuotesAdapter;
import model.Quote;
import paging.EndlessScrollHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.solvefen.picturequotes.familyquotes.ConnectionChecker;
import com.solvefen.picturequotes.familyquotes.HttpFetcher;
import com.solvefen.picturequotes.familyquotes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionList extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    ArrayList<Quote> quotes;
    QuotesAdapter quotesAdapter;
    EndlessScrollHelper scrollHelper;
    ProgressBar loadingBar;
    TextView emptyText;
    private LinearLayout adView;
    private RelativeLayout adChoicesContainer;
    private NativeBannerAd nativeAd;
    private AdChoicesView adChoicesView;
    /**
     * Ensures adView is attached to adContainer only once, however many times onAdLoaded runs.
     */
    private boolean adShown;
    private NativeAdsManager adsManager;
LinearLayout adContainer;
    /**
     * Looks up the container, inflates the ad layout detached from it and starts an asynchronous
     * load. Nothing appears until onAdLoaded adds the view, so a failed load leaves the container
     * empty.
     */
    private void loadNativeBannerAd() {

        adContainer =findViewById(R.id.native_ad_container);
        adView = (LinearLayout) LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.native_banner_ad_unit, adContainer, false);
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

                // Drops callbacks from any ad object other than the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (!adShown) {
                    adShown = true;
                    adContainer.addView(adView);
                }
                // Clears the earlier registration so the views below can be registered afresh.
                nativeAd.unregisterView();

                // Add adChoices icon
                if (adChoicesView == null) {
                    // Made once and reused on later loads, so icons don't pile up in the
                    // container.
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
                // INVISIBLE keeps the button's space when the ad has no call to action.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.contentProgress);
        recyclerView = findViewById(R.id.recCollection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Not attached to any parent here. It is handed to the scroll helper, and its loading bar
        // and empty text are the footer indicators that QuotesLoader drives.
        View view = View.inflate(this, R.layout.layout_no_data, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Asks the manager for up to 10 native ads, and the adapter receives the manager below.
        adsManager = new NativeAdsManager(this, getString(R.string.fb_native), 10);
        adsManager.loadAds();

        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });

        loadingBar = view.findViewById(R.id.prog1);
        emptyText = view.findViewById(R.id.txtData);

        // The helper is created before the adapter is set on it and before the load-more listener
        // is attached, so it exists for every later page request.
        scrollHelper = EndlessScrollHelper.attach(recyclerView, view);

        quotesAdapter = new QuotesAdapter(this, recyclerView, adsManager);
        scrollHelper.setAdapter(quotesAdapter);

        scrollHelper.setOnLoadMoreListener(new EndlessScrollHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {

                // When offline, nothing is fetched, only a toast appears and loadMoreComplete is
                // not called for this page.
                if (ConnectionChecker.isConnected(CollectionList.this)) {
                    new QuotesLoader(HttpFetcher.serverUrl, page).execute();

                } else {
                    Toast.makeText(CollectionList.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Page 1 is requested directly here. When offline, only the toast appears and the central
        // progress bar is never shown.
        if (ConnectionChecker.isConnected(this)) {
            new QuotesLoader(HttpFetcher.serverUrl, 1).execute();
        } else {

            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The banner load starts after the list setup and runs independently of the quote
        // requests.
        loadNativeBannerAd();

    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad, whose listener holds this activity and its views.
        nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; only the up arrow also closes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }


    /**
     * Fetches one page in the background and parses it into the loader's own quotes list, which
     * onPostExecute then reads; a later page's loader can't replace it meanwhile.
     */
    class QuotesLoader extends AsyncTask<Void, Void, String> {

        /**
         * Filled in doInBackground on the worker thread and read in onPostExecute on the main
         * thread.
         */
        ArrayList<Quote> quotes;
        String url;
        int page;
        JSONArray quotesArray = new JSONArray();

        QuotesLoader(String url, int pageNo) {

            this.url = url;
            this.page = pageNo;
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Example: page 3 requests serverUrl followed by "?currentpage=3".
            final String result = new HttpFetcher().request(url + "?currentpage=" + page, 1);
            try {
                // Created before parsing, so onPostExecute never sees null here. If the response
                // is not a JSON array, the list stays empty. If an object lacks one of the three
                // keys, parsing stops there and the quotes before it are kept.
                quotes = new ArrayList<>();
                quotesArray = new JSONArray(result);
                if (quotesArray != null) {
                    for (int i = 0; i < quotesArray.length(); i++) {
                        JSONObject jsonObject = quotesArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String qmessage = jsonObject.getString("quoat_message");
                        String author_name = jsonObject.getString("author_name");

                        // The constructor takes the arguments in message, author, id order, which
                        // differs from the order they are read.
                        Quote quote = new Quote(qmessage, author_name, id);
                        quotes.add(quote);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page uses the central progress bar; later pages rely on the footer's
            // loading bar.
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any empty page, not just the first, hides both spinners and shows the empty text.
            if (quotes.size() == 0) {
                progressBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                // The footer loading bar is left visible after a non-empty page.
                loadingBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                    // Page 1 replaces the adapter's items instead of appending, so a first load
                    // starts from only what the server returned.
                    quotesAdapter.setItems(quotes);
                } else {
                    quotesAdapter.addItems(quotes);
                    // Only non-empty later pages signal the helper that loading finished; an empty
                    // page does not call it.
                    scrollHelper.loadMoreComplete();
                }
            }
        }
    }



}
