// Stand-in for a Kotlin-stdlib facade name (CollectionsKt, MutableCollections.kt), handing on to kotlin-stdlib.
package k3;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

@SuppressWarnings("unchecked")
public final class s_2 {
    public static boolean o(Collection c, Iterable elements) { return CollectionsKt.addAll(c, elements); }
    public static boolean p(Collection c, Object[] elements) { return CollectionsKt.addAll(c, elements); }
    public static boolean s(List list, t3.l_2 predicate) { return CollectionsKt.removeAll(list, predicate); }
    public static Object t(List list) { return CollectionsKt.removeFirst(list); }
    public static Object u(List list) { return CollectionsKt.removeLast(list); }
}
