/*
 * Stand-in for the Google Mobile Ads banner size (the SDK is not served here): only the constant
 * the settings screen passes.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
