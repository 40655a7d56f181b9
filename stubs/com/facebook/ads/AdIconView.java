package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

/*
 * Stand-in for the Facebook Audience Network SDK: a service not rebuilt here. No ad ever loads
 * and no callback fires, so every flow takes its no-ad path.
 */
public class AdIconView extends MediaView {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
