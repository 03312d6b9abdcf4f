/*
 * Stand-in for the Facebook Audience Network banner size (the SDK is not served here): only the
 * constant the settings screen passes.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
