/*
 * Stand-in for the Google Mobile Ads banner view (the SDK is not served here, and ad services are
 * not rebuilt): a plain empty View that a banner container can hold. loadAd() reaches no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Drops the size; the real AdView keeps it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
