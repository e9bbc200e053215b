// Stand-in for a Kotlin-stdlib facade name (SetsKt, Sets.kt), handing on to kotlin-stdlib.
package k3;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class n0_2 {
    public static Set b() { return SetsKt.emptySet(); }
    public static Set c(Object... elements) { return SetsKt.mutableSetOf(elements); }
    public static Set e(Object... elements) { return SetsKt.setOf(elements); }
}
