package app.support.util.debug;

import android.util.Log;

/**
 * Debug messages built from a prefix and a value.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static StringBuilder newMessage(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * Logs the message with the value appended under the tag; a null value is logged as "null".
     */
    public static void logAppended(StringBuilder message, Object value, String tag) {
        Log.e(tag, message.append(value).toString());
    }
}
