// Stand-in for a Kotlin-stdlib facade name (StringsKt), handing on to kotlin-stdlib.
package b4;

import kotlin.text.StringsKt;

public final class n_2 {
    // lastIndexOf$default: mask bit 2 defaults startIndex to lastIndex, bit 4 ignoreCase to false
    public static int T(CharSequence cs, String s, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsKt.lastIndexOf(cs, s, (mask & 2) != 0 ? StringsKt.getLastIndex(cs) : startIndex, (mask & 4) == 0 && ignoreCase);
    }
}
