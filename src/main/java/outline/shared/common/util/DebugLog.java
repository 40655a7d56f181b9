/*
 * Static helpers that build messages in a StringBuilder and log them at error level, plus one
 * helper that paints a view from a colour resource. The class has no instances.
 */
package outline.shared.common.util;

import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Message building and logging for the crop screen, and the crop-mode button highlight.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static StringBuilder newMessage(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * The value is appended to the caller's builder, so a builder that is reused keeps growing
     * with each call.
     */
    public static void logAppended(StringBuilder message, Object value, String tag) {
        Log.e(tag, message.append(value).toString());
    }

    public static void logAppendedFlag(StringBuilder message, Boolean flag, String tag) {
        Log.e(tag, message.append(flag).toString());
    }

    /**
     * Returns the builder's whole content after both appends, not only the two strings.
     */
    public static String appendMessage(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Paints the view's background with the colour resource.
     */
    public static void setButtonColor(Fragment fragment, @ColorRes int color, View view) {
        // requireContext throws when the fragment is not attached, so this must run while the
        // fragment is attached.
        view.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), color));
    }
}
