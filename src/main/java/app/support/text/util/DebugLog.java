package app.support.text.util;

/**
 * Path building for the save folders.
 */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * Appends the separator and the name to the base and returns the whole path.
     */
    public static String buildPath(StringBuilder base, String separator, String name) {
        return base.append(separator).append(name).toString();
    }
}
