package k3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static forwarders that gather the list and collection helpers of v_2, m_2, n_2, o_2, r_2 and s_2
 * under one class name.
 */
public final class l_2 extends v_2 {
    public static Object B(List list) {
        return v_2.B(list);
    }

    public static int D(List list, Object obj) {
        return v_2.D(list, obj);
    }

    /**
     * Every argument, including count, flags and obj, passes through unchanged, so their meaning
     * and defaults are whatever v_2.F gives them.
     */
    public static Appendable F(Iterable iterable, Appendable appendable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int count, CharSequence charSequence4, t3.l_2 function, int flags, Object obj) {
        return v_2.F(iterable, appendable, charSequence, charSequence2, charSequence3, count, charSequence4, function, flags, obj);
    }

    /**
     * Takes the same arguments as F without the Appendable and returns a String instead.
     */
    public static String H(Iterable iterable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int count, CharSequence charSequence4, t3.l_2 function, int flags, Object obj) {
        return v_2.H(iterable, charSequence, charSequence2, charSequence3, count, charSequence4, function, flags, obj);
    }

    public static Object I(List list) {
        return v_2.I(list);
    }

    public static Object J(List list) {
        return v_2.J(list);
    }

    public static Comparable K(Iterable iterable) {
        return v_2.K(iterable);
    }

    public static List L(Collection collection, Iterable iterable) {
        return v_2.L(collection, iterable);
    }

    public static List M(Collection collection, Object obj) {
        return v_2.M(collection, obj);
    }

    public static List N(Iterable iterable) {
        return v_2.N(iterable);
    }

    public static Object O(Iterable iterable) {
        return v_2.O(iterable);
    }

    public static Object Q(List list) {
        return v_2.Q(list);
    }

    public static List R(Iterable iterable, Comparator comparator) {
        return v_2.R(iterable, comparator);
    }

    public static boolean[] S(Collection collection) {
        return v_2.S(collection);
    }

    public static HashSet U(Iterable iterable) {
        return v_2.U(iterable);
    }

    public static List V(Iterable iterable) {
        return v_2.V(iterable);
    }

    public static List X(Collection collection) {
        return v_2.X(collection);
    }

    public static Set Y(Iterable iterable) {
        return v_2.Y(iterable);
    }

    public static Set Z(Iterable iterable) {
        return v_2.Z(iterable);
    }

    public static List b(Object obj) {
        return m_2.b(obj);
    }

    public static ArrayList c(Object... elements) {
        return n_2.c(elements);
    }

    public static List e() {
        return n_2.e();
    }

    public static y3.c_2 f(Collection collection) {
        return n_2.f(collection);
    }

    public static int g(List list) {
        return n_2.g(list);
    }

    public static List h(Object... elements) {
        return n_2.h(elements);
    }

    public static List i(Object... elements) {
        return n_2.i(elements);
    }

    public static List j(List list) {
        return n_2.j(list);
    }

    public static void k() {
        n_2.k();
    }

    public static int l(Iterable iterable, int value) {
        return o_2.l(iterable, value);
    }

    public static void n(List list, Comparator comparator) {
        r_2.n(list, comparator);
    }

    public static boolean o(Collection collection, Iterable iterable) {
        return s_2.o(collection, iterable);
    }

    public static boolean p(Collection collection, Object[] elements) {
        return s_2.p(collection, elements);
    }

    public static boolean s(List list, t3.l_2 function) {
        return s_2.s(list, function);
    }

    public static Object t(List list) {
        return s_2.t(list);
    }

    public static Object u(List list) {
        return s_2.u(list);
    }

    public static a4.b_2 w(Iterable iterable) {
        return v_2.w(iterable);
    }

    public static boolean x(Iterable iterable, Object obj) {
        return v_2.x(iterable, obj);
    }

    public static List y(Iterable iterable) {
        return v_2.y(iterable);
    }

    public static Object z(Iterable iterable, int index) {
        return v_2.z(iterable, index);
    }
}
