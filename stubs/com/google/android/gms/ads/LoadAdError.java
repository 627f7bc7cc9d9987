// Stand-in for the Google Mobile Ads SDK: why an ad failed to load (code 3 is no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
