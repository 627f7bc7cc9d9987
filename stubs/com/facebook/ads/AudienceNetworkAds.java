// Stand-in for Meta's Audience Network SDK (com.facebook.android:audience-network-sdk), which the
// registry does not serve here: only the members the app calls. No ad server is contacted.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up: the stand-in's ads need no network. */
    public static void initialize(Context context) {
    }
}
