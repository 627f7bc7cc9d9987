// Stand-in for the Google Mobile Ads SDK's banner view: a plain view that, once loadAd has run,
// shows a placeholder word where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The banner "loads" on the main thread, as the SDK reports its loads. */
    public void loadAd(AdRequest request) {
        post(() -> {
            setBackgroundColor(Color.LTGRAY);
            setTextColor(Color.BLACK);
            setText("Ad");
        });
    }
}
