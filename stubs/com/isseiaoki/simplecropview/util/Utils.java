// Replacement for the crop library's Utils (library not served): own code from MainFragment's call.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Keeps read access to a document picked through the system picker, where the provider
     * allows it, and returns the picked Uri.
     */
    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // The provider grants no persistable permission; the one-time grant still holds.
            }
        }
        return uri;
    }
}
