/*
 * Stand-in for the Google Mobile Ads request (the SDK is not served here): an empty request that
 * the stand-in AdView takes; nothing is sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
