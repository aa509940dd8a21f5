// Stand-in for the ad SDK (stubs/, see README): an ad service is not rebuilt; no network, placeholder ads only.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that layouts inflate; its look comes from the layout.
 */
public class AdIconView extends View {

    /**
     * Draws nothing itself, while the SDK's view shows the ad's icon.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
