/*
 * Each method passes its arguments to the CollectionsKt function with the same purpose and returns
 * its result untouched, so errors, nulls and copying follow Kotlin's own rules. F and H are the
 * only methods with logic: they turn a bitmask into Kotlin's default arguments before joining.
 */
package k3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * Static forwarders to the list and collection helpers of kotlin.collections.CollectionsKt under
 * one class name.
 */
public final class l_2 {
    public static Object B(List list) {
        return CollectionsKt.first(list);
    }

    /**
     * Returns -1 when obj is absent, comparing elements with equals.
     */
    public static int D(List list, Object obj) {
        return CollectionsKt.indexOf(list, obj);
    }

    /**
     * joinTo: flags marks, one bit each from appendable on, the arguments left at their default
     * (", ", "", "", -1, "...", no transform); obj is unused.
     */
    public static Appendable F(Iterable iterable, Appendable appendable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int count, CharSequence charSequence4, Function1 function, int flags, Object obj) {
        // Example: flags 126 sets every default bit, so items are separated by ", " with no
        // prefix, postfix or limit.
        return CollectionsKt.joinTo(iterable, appendable, (flags & 2) != 0 ? ", " : charSequence, (flags & 4) != 0 ? "" : charSequence2, (flags & 8) != 0 ? "" : charSequence3,
                (flags & 16) != 0 ? -1 : count, (flags & 32) != 0 ? "..." : charSequence4, (flags & 64) != 0 ? null : function);
    }

    /**
     * joinToString: takes the same arguments as F without the Appendable, so each flag bit stands one
     * lower, and returns a String instead.
     */
    public static String H(Iterable iterable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int count, CharSequence charSequence4, Function1 function, int flags, Object obj) {
        // Example: flags 63 with [1, 2, 3] returns "1, 2, 3"; flags 62 keeps only the separator
        // that was passed in.
        return CollectionsKt.joinToString(iterable, (flags & 1) != 0 ? ", " : charSequence, (flags & 2) != 0 ? "" : charSequence2, (flags & 4) != 0 ? "" : charSequence3,
                (flags & 8) != 0 ? -1 : count, (flags & 16) != 0 ? "..." : charSequence4, (flags & 32) != 0 ? null : function);
    }

    public static Object I(List list) {
        return CollectionsKt.last(list);
    }

    public static Object J(List list) {
        return CollectionsKt.lastOrNull(list);
    }

    /**
     * Returns null for an empty iterable.
     */
    public static Comparable K(Iterable iterable) {
        return CollectionsKt.maxOrNull((Iterable<Comparable>) iterable);
    }

    public static List L(Collection collection, Iterable iterable) {
        return CollectionsKt.plus(collection, iterable);
    }

    public static List M(Collection collection, Object obj) {
        return CollectionsKt.plus(collection, obj);
    }

    public static List N(Iterable iterable) {
        return CollectionsKt.reversed(iterable);
    }

    public static Object O(Iterable iterable) {
        // Throws when there are zero elements or more than one; Q returns null in those cases
        // instead.
        return CollectionsKt.single(iterable);
    }

    public static Object Q(List list) {
        return CollectionsKt.singleOrNull(list);
    }

    public static List R(Iterable iterable, Comparator comparator) {
        // Returns a new sorted list and leaves the input as it is; n sorts the given list in
        // place.
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    public static boolean[] S(Collection collection) {
        return CollectionsKt.toBooleanArray(collection);
    }

    public static HashSet U(Iterable iterable) {
        return CollectionsKt.toHashSet(iterable);
    }

    public static List V(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List X(Collection collection) {
        return CollectionsKt.toMutableList(collection);
    }

    public static Set Y(Iterable iterable) {
        return CollectionsKt.toMutableSet(iterable);
    }

    public static Set Z(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static List b(Object obj) {
        return CollectionsKt.listOf(obj);
    }

    public static ArrayList c(Object... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static List e() {
        return CollectionsKt.emptyList();
    }

    public static IntRange f(Collection collection) {
        return CollectionsKt.getIndices(collection);
    }

    public static int g(List list) {
        // Size minus one, so -1 for an empty list.
        return CollectionsKt.getLastIndex(list);
    }

    public static List h(Object... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List i(Object... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    public static List j(List list) {
        // An empty list becomes emptyList(), a one-element list becomes listOf that element, and
        // larger lists come back unchanged.
        return CollectionsKt.optimizeReadOnlyList(list);
    }

    public static void k() {
        // Always throws ArithmeticException, for use when an index count overflows Int.
        CollectionsKt.throwIndexOverflow();
    }

    public static int l(Iterable iterable, int value) {
        // Returns the size when iterable is a Collection, and value otherwise.
        return CollectionsKt.collectionSizeOrDefault(iterable, value);
    }

    public static void n(List list, Comparator comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    public static boolean o(Collection collection, Iterable iterable) {
        // Returns true only if the collection changed; p does the same for an array.
        return CollectionsKt.addAll(collection, iterable);
    }

    public static boolean p(Collection collection, Object[] elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    public static boolean s(List list, Function1 function) {
        return CollectionsKt.removeAll(list, function);
    }

    /**
     * Throws NoSuchElementException on an empty list, as u does.
     */
    public static Object t(List list) {
        return CollectionsKt.removeFirst(list);
    }

    public static Object u(List list) {
        return CollectionsKt.removeLast(list);
    }

    public static Sequence w(Iterable iterable) {
        return CollectionsKt.asSequence(iterable);
    }

    public static boolean x(Iterable iterable, Object obj) {
        return CollectionsKt.contains(iterable, obj);
    }

    public static List y(Iterable iterable) {
        // Keeps the first occurrence of each element, in the original order.
        return CollectionsKt.distinct(iterable);
    }

    public static Object z(Iterable iterable, int index) {
        // Throws IndexOutOfBoundsException when index is outside the elements.
        return CollectionsKt.elementAt(iterable, index);
    }
}
