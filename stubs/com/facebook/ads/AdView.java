/*
 * Stand-in for the Facebook Audience Network banner view (the SDK is not served here, and ad
 * services are not rebuilt): a plain empty View that a banner container can hold. loadAd()
 * reaches no server.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores placement ID and size, which the real AdView uses.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
