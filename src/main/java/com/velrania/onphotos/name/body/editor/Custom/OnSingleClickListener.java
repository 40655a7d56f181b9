/*
 * Drops a click when it comes within one second of the previous click, and forwards the rest to
 * onSingleClick.
 */
package com.velrania.onphotos.name.body.editor.Custom;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 1000L;

    public long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is stored even for dropped clicks, so taps every 600 ms keep being dropped
        // until a full second passes between two taps.
        mLastClickTime = currentClickTime;

        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
