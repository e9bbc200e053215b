// Stand-in for a Kotlin-stdlib facade name (CollectionsKt, _Collections.kt), handing on to kotlin-stdlib.
package k3;

import java.util.*;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

@SuppressWarnings({"rawtypes", "unchecked"})
public class v_2 {
    public static Object B(List list) { return CollectionsKt.first(list); }
    public static int D(List list, Object obj) { return CollectionsKt.indexOf(list, obj); }
    public static Appendable F(Iterable it, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, t3.l_2 transform, int mask, Object obj) {
        return CollectionsKt.joinTo(it, buffer, (mask & 2) != 0 ? ", " : separator, (mask & 4) != 0 ? "" : prefix, (mask & 8) != 0 ? "" : postfix,
                (mask & 16) != 0 ? -1 : limit, (mask & 32) != 0 ? "..." : truncated, (mask & 64) != 0 ? null : transform);
    }
    public static String H(Iterable it, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, t3.l_2 transform, int mask, Object obj) {
        return CollectionsKt.joinToString(it, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated, (mask & 32) != 0 ? null : transform);
    }
    public static Object I(List list) { return CollectionsKt.last(list); }
    public static Object J(List list) { return CollectionsKt.lastOrNull(list); }
    public static Comparable K(Iterable it) { return CollectionsKt.maxOrNull((Iterable<Comparable>) it); }
    public static List L(Collection c, Iterable elements) { return CollectionsKt.plus(c, elements); }
    public static List M(Collection c, Object element) { return CollectionsKt.plus(c, element); }
    public static List N(Iterable it) { return CollectionsKt.reversed(it); }
    public static Object O(Iterable it) { return CollectionsKt.single(it); }
    public static Object Q(List list) { return CollectionsKt.singleOrNull(list); }
    public static List R(Iterable it, Comparator comparator) { return CollectionsKt.sortedWith(it, comparator); }
    public static boolean[] S(Collection c) { return CollectionsKt.toBooleanArray(c); }
    public static HashSet U(Iterable it) { return CollectionsKt.toHashSet(it); }
    public static List V(Iterable it) { return CollectionsKt.toList(it); }
    public static List X(Collection c) { return CollectionsKt.toMutableList(c); }
    public static Set Y(Iterable it) { return CollectionsKt.toMutableSet(it); }
    public static Set Z(Iterable it) { return CollectionsKt.toSet(it); }
    public static a4.b_2 w(Iterable it) { Sequence s = CollectionsKt.asSequence(it); return s::iterator; }
    public static boolean x(Iterable it, Object obj) { return CollectionsKt.contains(it, obj); }
    public static List y(Iterable it) { return CollectionsKt.distinct(it); }
    public static Object z(Iterable it, int index) { return CollectionsKt.elementAt(it, index); }
}
