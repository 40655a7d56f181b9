package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Intent;

/*
 * Stand-in for the in-app billing library: a service not rebuilt here. It answers unpaid:
 * nothing is ever purchased and no purchase state is written.
 */
public class BillingProcessor {

    /**
     * Starts no purchase; returns false.
     */
    public boolean purchase(Activity activity, String productId, String developerPayload) {
        return false;
    }

    /**
     * No purchase flow is ever started, so no result belongs to it; returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
