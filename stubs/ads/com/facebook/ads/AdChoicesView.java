// Stand-in for the ad SDK (stubs/, see README): an ad service is not rebuilt; no network, placeholder ads only.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * A plain label that marks the unit as an ad.
 */
public class AdChoicesView extends TextView {

    /**
     * Ignores the ad and expandable arguments and shows fixed text, while the SDK's view shows the
     * AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
