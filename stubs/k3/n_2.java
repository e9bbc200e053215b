// Stand-in for a Kotlin-stdlib facade name (CollectionsKt, Collections.kt), handing on to kotlin-stdlib.
package k3;

import java.util.*;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class n_2 {
    public static ArrayList c(Object... elements) { return CollectionsKt.arrayListOf(elements); }
    public static List e() { return CollectionsKt.emptyList(); }
    public static y3.c_2 f(Collection c) { IntRange r = CollectionsKt.getIndices(c); return new y3.c_2(r.getFirst(), r.getLast()); }
    public static int g(List list) { return CollectionsKt.getLastIndex(list); }
    public static List h(Object... elements) { return CollectionsKt.listOf(elements); }
    public static List i(Object... elements) { return CollectionsKt.mutableListOf(elements); }
    public static List j(List list) { return CollectionsKt.optimizeReadOnlyList(list); }
    public static void k() { CollectionsKt.throwIndexOverflow(); }
}
