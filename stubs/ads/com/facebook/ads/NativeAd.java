// Stand-in for the ad SDK (stubs/, see README): an ad service is not rebuilt; no network, placeholder ads only.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * view, mediaView and iconView are ignored here, while the SDK puts the ad's media and icon
     * into them and tracks impressions on view.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
