/*
 * Holds the nine theme color key names in a fixed order; getKeys returns that same array, not a
 * copy.
 */
package theme;

public final class ThemeColorKeys {
    private static final String[] keys = {"alpha", "color", "backgroundAlpha", "backgroundColor", "denseBackgroundAlpha", "minorColor", "darkBackgroundAlpha", "darkBackgroundColor", "highlightColor"};

    public static final String[] getKeys() {
        return keys;
    }
}
