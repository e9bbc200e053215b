// Stand-in for a Kotlin-stdlib facade name (CollectionsKt, MutableCollectionsJVM.kt), handing on to kotlin-stdlib.
package k3;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

@SuppressWarnings("unchecked")
public final class r_2 {
    public static void n(List list, Comparator comparator) { CollectionsKt.sortWith(list, comparator); }
}
