/*
 * Shows a list of quotes in a RecyclerView with a native ad row at every tenth position after the
 * first, and lets each quote be copied, saved as an image or shared. getItemCount and
 * getItemViewType lay out the rows. onBindViewHolder maps a row position back to a quote index,
 * fills ad rows from a NativeAdsManager through a local cache, and wires the action buttons. Each
 * share or save button records its action in the shared selectedAction field and acts at once if
 * the quote's image file exists; otherwise SaveImageTask snapshots the row, writes it through
 * saveLayoutAsImage off the UI thread, then dispatches on selectedAction. Every method that builds
 * an image path must produce the same folder and file name.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.solvefen.picturequotes.familyquotes.FamilyCollection.PrefsStore;
import com.solvefen.picturequotes.familyquotes.R;

import model.Quote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are either quotes (view type 0) or native ads (view type 1), and the two holder classes
 * below match these types.
 */
public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Last action button clicked on any row: 1 to 6, or 0 before any click. SaveImageTask reads it
     * when a save finishes to decide what to do with the file.
     */
    int selectedAction = 0;
    Activity activity;
    PrefsStore helper;
    private ArrayList<Quote> items;

    /**
     * Card drawables for quote rows, picked by quote index modulo 9 in onBindViewHolder.
     */
    Integer[] backgrounds;
    LinearLayout quotesLayout;
    /**
     * Row background colors from the bgAARay resource array. They are indexed by quote index
     * modulo 3, so the array must hold at least three entries.
     */
    int[] colors;
    /**
     * Item view of the row whose save was last started. SaveImageTask reads its progress bar from
     * this view when the task is constructed.
     */
    private View selectedItemView;
    QuoteViewHolder currentHolder;
    RecyclerView recyclerView;

    /**
     * Supplies native ads. onBindViewHolder collapses ad rows until the manager reports that ads
     * are loaded.
     */
    private NativeAdsManager adsManager;

    /**
     * Ads already handed to ad rows, in the order they were pulled. When slots are first bound in
     * order, entry k serves the slot at position 10 * (k + 1).
     */
    private List<NativeAd> loadedAds;

    /**
     * Keeps the activity for resources, preferences, intents and toasts, and keeps the
     * RecyclerView so click handlers can find the row view to capture.
     */
    public QuotesAdapter(Activity activity,RecyclerView recyclerView, NativeAdsManager adsManager) {
        this.activity = activity;
        helper = new PrefsStore(this.activity);

        backgrounds = new Integer[]{
                R.drawable.q_bg_1,
                R.drawable.q_bg_2,
                R.drawable.q_bg_3,
                R.drawable.q_bg_4,
                R.drawable.q_bg_5,
                R.drawable.q_bg_6,
                R.drawable.q_bg_7,
                R.drawable.q_bg_8,
                R.drawable.q_bg_9,R.drawable.q_bg_10
        };
        this.recyclerView=recyclerView;
        this.colors =this.activity.getResources().getIntArray(R.array.bgAARay);
        this.adsManager=adsManager;
        // Starts with no cached ads, so the first bind of each ad slot pulls a fresh ad from the
        // manager.
        loadedAds = new ArrayList<>();
    }

    /*****************************************************
     * Save Layout as Image, returns the path of the saved file
     */
    private String saveLayoutAsImage(int quoteId,Bitmap bitmap) {
        String path = null;
        try {
            // The folder is the external storage root plus a folder named by app_name, and the
            // file is imagename + quoteId + .jpg. shareToApp, isImageSaved and the share handlers
            // rebuild this same path by hand.
            String storagePath = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fOut = null;
            File folder = new File(storagePath + "/" + activity.getString(R.string.app_name));
            // mkdirs returns false when the folder already exists. The result is ignored, and if
            // the folder is really missing the write below fails on its own.
            folder.mkdirs();
            File fil = new File(folder, activity.getString(R.string.imagename) + quoteId + ".jpg");
            // The path is returned only when the write below succeeds; else it is null.
            path = fil.getPath();

            // An older file for the same quote is removed first, so the new snapshot replaces it.
            if (fil.exists())
                fil.delete();
            try {

                if (!fil.exists()) {
                    fil.createNewFile();
                }
                fOut = new FileOutputStream(fil);
                // If the bitmap is null because the layout had no drawing cache, this call throws.
                // The catch below then deletes the file and returns null, which shows the failure
                // toast.
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                fOut.close();
                if (!written)
                    throw new IOException("Image not written");

            } catch (Exception e) {
                e.printStackTrace();
                // No partial file is left, so a later click saves again instead of sharing it.
                try { if (fOut != null) fOut.close(); } catch (IOException ignored) { }
                fil.delete();
                return null;
            }

            // Asks the media scanner to index the new file so gallery apps list it.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            i.setData(Uri.fromFile(new File(path)));
            activity.sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exceptions", "exceptions" + e);
        }

        return path;
    }

    /*************************************************************************
     * Copy to Clip Board
     */
    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text) {
        // HONEYCOMB is API level 11. Older releases offer only the text clipboard; newer ones take
        // a ClipData with a label.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        // The confirmation toast is shown on both branches.
        Toast.makeText(context, "Copied Sucessfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the saved image of the quote at items index pos to one given package through a
     * chooser. The file must already exist; every caller first checks isImageSaved or waits for a
     * finished save.
     */
    private void shareToApp(Context context,final String appPackage,int pos)
    {
       if(isAppInstalled(appPackage))
        {
            // Rebuilds the path that saveLayoutAsImage writes, so both must change together.
            String imagePath= Environment.getExternalStorageDirectory()+"/"+activity.getString(R.string.app_name)+"/"+activity.getString(R.string.imagename)+items.get(pos).getId()+".jpg";

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // setPackage limits the intent to the target app, so the chooser offers only that
            // app's matching activities.
            share.setPackage(appPackage);

            // getUriForFile needs a FileProvider declared with the app's package name plus
            // .provider as its authority and with paths covering this folder; otherwise it throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context,context.getPackageName()+".provider",new File(imagePath));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI without its own storage
            // permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(Intent.createChooser(share,activity.getString(R.string.app_name)));
        }
        else
        {
            Toast.makeText(context,"App not installed",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the only way this returns false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Stores the caller's list object itself and redraws all rows. Row count and ad positions are
     * recomputed from the new size.
     */
    public void setItems(ArrayList<Quote> items){
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * Takes a file name without its extension, such as imagename plus a quote id, and checks for
     * that name plus .jpg in the folder saveLayoutAsImage uses.
     */
    public boolean isImageSaved(String name)
    {
        File imagePath= new File(Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.app_name)+"/" +name+".jpg");
         if(imagePath.exists())
             return true;
        else
             return false;
    }
    /**
     * Appends to the list given to setItems, so setItems must be called first. Because that list
     * is the caller's own object, the caller's list grows too.
     */
    public void addItems(ArrayList<Quote> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list before setItems counts as no rows. An empty list also gives 0, because (0 -
        // 1) / 9 truncates toward zero in Java.
        if(items == null)
            return 0;
        else
            // Ad rows take positions 10, 20 and so on, each after nine more quotes, so n quotes
            // need (n - 1) / 9 ad rows beside them.
            return items.size() + (items.size() - 1) / 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a quote, and every later multiple of 10 is an ad row. For example,
        // positions 10 and 20 are ads, while 9 and 11 are quotes.
        int viewType = 0;
        if(position==0)
        {
            viewType=0;
        }
        else
               viewType=position % 10 == 0 ? 1 : 0;
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int adapterPosition) {
        // Type 1 rows always receive a NativeAdViewHolder from onCreateViewHolder, so the cast
        // below matches.
        if(holder.getItemViewType()==1) {
            try {
                final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                // Until the manager has loaded ads, the whole ad unit is collapsed so the row
                // takes no space.
                if (!adsManager.isLoaded())
                    adHolder.adUnit.setVisibility(View.GONE);
                else {

                    adHolder.adUnit.setVisibility(View.VISIBLE);
                    NativeAd ad;
                    // Ads are cached in loadedAds so that rebinding a slot reuses an ad already
                    // taken from the manager. A new ad is pulled only while the cache holds no
                    // more than position / 10 - 1 entries; for example, position 30 reads index 2
                    // once three ads are cached.
                    if (loadedAds.size() > adapterPosition / 10 - 1)
                        ad = loadedAds.get(adapterPosition / 10 - 1);
                    else {
                        ad = adsManager.nextNativeAd();
                        loadedAds.add(ad);
                    }
                    // Cleared on every bind so a recycled holder does not stack AdChoices views
                    // from earlier ads.
                    adHolder.choicesContainer.removeAllViews();

                    // When no ad is available, the text fields and click registration are skipped,
                    // and only the cleared AdChoices container changes.
                    if (ad != null) {

                        // Setting the Text
                        adHolder.titleView.setText(ad.getAdvertiserName());
                        adHolder.bodyView.setText(ad.getAdBodyText());
                        adHolder.socialContextView.setText(ad.getAdSocialContext());
                        adHolder.sponsoredLabel.setText("Sponsored");
                        adHolder.ctaButton.setText(ad.getAdCallToAction());
                        adHolder.ctaButton.setVisibility(
                                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                        // Create an AdChoicesView
                        AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
                        // Inserted at index 0 of the container emptied above.
                        adHolder.choicesContainer.addView(adChoicesView, 0);

                        // Register the icon, media view and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(adHolder.iconView);
                        clickableViews.add(adHolder.mediaView);
                        clickableViews.add(adHolder.ctaButton);

                        // The ads library then handles clicks on the listed views and tracks
                        // impressions for the whole row view.
                        ad.registerViewForInteraction(adHolder.itemView, adHolder.mediaView, adHolder.iconView, clickableViews);
                    }
                }
            }
            catch(NullPointerException ne1)
            {

            }
        }
           else {
            // The quote's index in items: the ad rows above this one are skipped.
            final int position = adapterPosition - adapterPosition / 10;
            // Quote rows always get a QuoteViewHolder from onCreateViewHolder, so this cast
            // matches the view type.
            currentHolder = (QuoteViewHolder) holder;
            // Worked example: adapter position 23 gives quote index 21, background 21 % 9 = 3 and
            // color 21 % 3 = 0.
            currentHolder.quoteLayout.setBackgroundResource(backgrounds[position % 9]);
            currentHolder.quoteText.setText(items.get(position).getText());
            currentHolder.authorText.setText("- " + items.get(position).getAuthor());
            currentHolder.backgroundLayout.setBackgroundColor(colors[position % 3]);
            currentHolder.mainBackground.setBackgroundColor(colors[position % 3]);

            // Listeners are set again on every bind, replacing those left by the quote this
            // recycled holder showed before. Each listener captures the final quote index for its
            // row.
            currentHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyToClipboard(activity, items.get(position).getText());
                }
            });
            currentHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action code is set before choosing a path, because a save started here
                    // reports back through selectedAction.
                    selectedAction = 1;
                    // The image counts as saved whenever its file exists, so a file from an
                    // earlier session is shared without saving it again.
                    if(isImageSaved(activity.getString(R.string.imagename)+items.get(position).getId())) {
                        shareToApp(activity,"com.whatsapp",position);
                    }
                    else
                    {
                        // holder.getAdapterPosition() gives the row's current position, and its
                        // visible item view is captured because the snapshot is drawn from it. The
                        // quote id must parse as an integer for the file name.
                        selectedItemView = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition()).itemView;
                        quotesLayout = selectedItemView.findViewById(R.id.linearQuotes);
                        new SaveImageTask(Integer.parseInt(items.get(position).getId()), quotesLayout,position).execute();
                    }
                }
            });

            currentHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 2 is the generic share: no package is set, so the chooser lists every
                    // app that takes images.
                    selectedAction = 2;
                    String imagePath= Environment.getExternalStorageDirectory()+"/"+activity.getString(R.string.app_name)+"/"+activity.getString(R.string.imagename)+items.get(position).getId()+ ".jpg";
                    System.out.println("PATHS=="+imagePath);
                    if(isImageSaved(activity.getString(R.string.imagename)+items.get(position).getId())) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");

                        Uri uri = FileProvider.getUriForFile(activity,activity.getPackageName()+".provider",new File(imagePath));


                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        activity.startActivity(Intent.createChooser(share,activity.getString(R.string.app_name)));
                    }
                    else
                    {
                        // After the save, handleSaveResult builds this same generic share once the
                        // file is written.
                        selectedItemView = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition()).itemView;
                        quotesLayout = selectedItemView.findViewById(R.id.linearQuotes);
                        new SaveImageTask(Integer.parseInt(items.get(position).getId()), quotesLayout,position).execute();
                    }
                }
            });

            // Code 3 here, like codes 4 and 6 below, follows the same save-then-share path as code
            // 1, each with its own fixed package.
            currentHolder.instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedAction = 3;
                    if(isImageSaved(activity.getString(R.string.imagename)+items.get(position).getId())) {

                        shareToApp(activity,"com.instagram.android",position);
                    }
                    else
                    {
                        selectedItemView = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition()).itemView;
                        quotesLayout = selectedItemView.findViewById(R.id.linearQuotes);
                        new SaveImageTask(Integer.parseInt(items.get(position).getId()), quotesLayout,position).execute();
                    }
                }
            });

            currentHolder.skypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedAction = 4;
                    if(isImageSaved(activity.getString(R.string.imagename)+items.get(position).getId())) {
                        shareToApp(activity,"com.skype.raider",position);
                    }
                    else
                    {
                        selectedItemView = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition()).itemView;
                        quotesLayout = selectedItemView.findViewById(R.id.linearQuotes);
                        new SaveImageTask(Integer.parseInt(items.get(position).getId()), quotesLayout,position).execute();
                    }
                }
            });

            currentHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 5 only saves. An existing file gives a notice and no new write, while a
                    // new save ends with a success toast.
                    selectedAction = 5;
                    if(isImageSaved(activity.getString(R.string.imagename)+items.get(position).getId())) {
                        Toast.makeText(activity,"Allready Saved",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        selectedItemView = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition()).itemView;
                        quotesLayout = selectedItemView.findViewById(R.id.linearQuotes);
                        new SaveImageTask(Integer.parseInt(items.get(position).getId()), quotesLayout,position).execute();
                    }

                }
            });

            currentHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedAction = 6;
                    if(isImageSaved(activity.getString(R.string.imagename)+items.get(position).getId())) {
                        shareToApp(activity,"com.facebook.katana",position);
                    }
                    else
                    {
                        selectedItemView = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition()).itemView;
                        quotesLayout = selectedItemView.findViewById(R.id.linearQuotes);
                        new SaveImageTask(Integer.parseInt(items.get(position).getId()), quotesLayout,position).execute();
                    }
                }
            });
        }
    }

    /**
     * Inflates the ad layout for type 1 and the quote card for any other type. Passing parent with
     * attachToRoot false lets the RecyclerView attach the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==1) {
            final View nativeAdView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_unit, parent, false);
            return new NativeAdViewHolder(nativeAdView);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_cat_list_adapter, parent, false);
            return new QuoteViewHolder(view);
        }
    }

    /**
     * Looks up the ad row's views once per holder. The class is static because it uses nothing
     * from the adapter.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adUnit;
        MediaView mediaView;
        TextView titleView;
        TextView bodyView;
        TextView socialContextView;
        TextView sponsoredLabel;
        Button ctaButton;
        AdIconView iconView;
        LinearLayout choicesContainer;

        NativeAdViewHolder(View view) {
            super(view);
            mediaView = view.findViewById(R.id.native_ad_media);
            titleView = view.findViewById(R.id.native_ad_title);
            bodyView = view.findViewById(R.id.native_ad_body);
            socialContextView =  view.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            ctaButton =  view.findViewById(R.id.native_ad_call_to_action);
            iconView =  view.findViewById(R.id.native_ad_icon);
            choicesContainer =  view.findViewById(R.id.ad_choices_container);
            adUnit =  view.findViewById(R.id.ad_unit);
        }
    }


    /**
     * Caches the quote card's text views, background layouts and seven action icons. quoteLayout
     * has the same id as the layout that SaveImageTask snapshots.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText,authorText;

        ImageView copyButton,saveButton,whatsappButton,instagramButton,shareButton,facebookButton,skypeButton;
                LinearLayout quoteLayout,backgroundLayout,mainBackground;
         ProgressBar progressBar;
        public QuoteViewHolder(View itemView) {
            super(itemView);
            quoteText = itemView.findViewById(R.id.txtQuotesFull);
            authorText = itemView.findViewById(R.id.txtAutuor);
            quoteLayout = itemView.findViewById(R.id.linearQuotes);
            backgroundLayout = itemView.findViewById(R.id.linearBG);
            mainBackground = itemView.findViewById(R.id.mainBG);

            copyButton=itemView.findViewById(R.id.imgCopy);
            saveButton=itemView.findViewById(R.id.imgSave);
            whatsappButton=itemView.findViewById(R.id.imgWhats);
            instagramButton=itemView.findViewById(R.id.imgInsta);
            shareButton=itemView.findViewById(R.id.imgShare);
            facebookButton=itemView.findViewById(R.id.imgFB);
            skypeButton=itemView.findViewById(R.id.imgSkype);
             progressBar=itemView.findViewById(R.id.ProgSave);
        }
    }
    /**
     * Saves one row's quote layout as an image and then acts on selectedAction. AsyncTask runs
     * onPreExecute and onPostExecute on the UI thread and doInBackground on a worker, so views are
     * touched only in the first and last steps. Each instance can be executed once.
     */
    class SaveImageTask extends AsyncTask<Void, Void, String> {

        LinearLayout layout;
        /**
         * The copied snapshot made in onPreExecute, or null if the layout had no drawing cache.
         */
        Bitmap bitmap;
        // The clicked row's progress bar: every caller sets selectedItemView to that row first.
        ProgressBar progressBar = selectedItemView.findViewById(R.id.ProgSave);
        /**
         * Used only in the image file name.
         */
        int quoteId;
        /**
         * Index into items for the share that follows the save.
         */
        int position;

        public SaveImageTask(Integer id,LinearLayout layout,int position)
        {
            quoteId=id;
            this.layout=layout;
            this.position=position;
        }
        protected String saveLayoutInBackground(Void... params) {

            // Null when the image was not written; handleSaveResult then neither confirms nor shares.
            return saveLayoutAsImage(quoteId,bitmap);
        }

        /**
         * Runs on the UI thread after the write, with the saved path or null.
         */
        protected void handleSaveResult(String string) {

            // The progress bar is hidden before either outcome is shown.
            progressBar.setVisibility(View.GONE);
            if (string == null) {
                Toast.makeText(activity,"Saving Failed",Toast.LENGTH_SHORT).show();
                return;
            }

            // selectedAction is read when the save finishes, not when it started, so it reflects
            // the latest click on any row.
            if(selectedAction == 1){
                shareToApp(activity,"com.whatsapp",position);

            } if (selectedAction == 2) {
                // Code 2 builds the same generic share that the share button uses when the file
                // already exists.
                String imagePath= Environment.getExternalStorageDirectory()+"/"+activity.getString(R.string.app_name)+"/"+activity.getString(R.string.imagename)+items.get(position).getId()+ ".jpg";


                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                Uri uri = FileProvider.getUriForFile(activity,activity.getPackageName()+".provider",new File(imagePath));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                activity.startActivity(Intent.createChooser(share,activity.getString(R.string.app_name)));

            }
            if(selectedAction == 3){
                shareToApp(activity,"com.instagram.android",position);

            }
            if(selectedAction == 4){
                shareToApp(activity,"com.skype.raider",position);

            }
            // For code 5 the save itself is the whole action, so only a toast follows.
            if(selectedAction == 5){
                Toast.makeText(activity,"Saved Successfully",Toast.LENGTH_SHORT).show();

            }
            if(selectedAction == 6){
                shareToApp(activity,"com.facebook.katana",position);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on the worker thread and returns the path, or null, to onPostExecute.
            return saveLayoutInBackground(params);
        }

        @Override
        protected void onPostExecute(String o) {
            // Hands the path or null to handleSaveResult on the UI thread.
            handleSaveResult(o);
        }

        @Override
        protected void onPreExecute() {
            // Shows the clicked row's spinner before the snapshot and write begin.
            progressBar.setVisibility(View.VISIBLE);
            // The drawing cache gives a bitmap of the view as currently laid out; the view has to
            // be measured and on screen for it to hold content. It is copied here, on the thread
            // that draws the view, and only the copy is written in the background.
            layout.setDrawingCacheEnabled(true);
            Bitmap cache = layout.getDrawingCache();
            bitmap = cache == null ? null : cache.copy(cache.getConfig(), false);
            layout.setDrawingCacheEnabled(false);

        }
    }
}
