/*
 * Stand-in for the ad service's banner view; the ad SDK is not served here and the service is not
 * rebuilt. It is a plain view that a layout can inflate, and loadAd does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
