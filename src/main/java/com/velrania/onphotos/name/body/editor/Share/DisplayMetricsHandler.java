package com.velrania.onphotos.name.body.editor.Share;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display metrics, so no Context is needed.
 */
public class DisplayMetricsHandler {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
