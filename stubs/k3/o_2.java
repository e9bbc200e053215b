// Stand-in for a Kotlin-stdlib facade name (CollectionsKt, Iterables.kt), handing on to kotlin-stdlib.
package k3;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("unchecked")
public final class o_2 {
    public static int l(Iterable it, int value) { return CollectionsKt.collectionSizeOrDefault(it, value); }
}
