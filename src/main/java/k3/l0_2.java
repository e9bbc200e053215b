package k3;

import java.util.Set;

/**
 * Static forwarders that expose the set helpers of m0_2, n0_2 and o0_2 under one class name.
 */
public final class l0_2 extends o0_2 {
    public static Set a(Object obj) {
        return m0_2.a(obj);
    }

    public static Set b() {
        return n0_2.b();
    }

    public static Set c(Object... elements) {
        return n0_2.c(elements);
    }

    public static Set e(Object... elements) {
        return n0_2.e(elements);
    }

    public static Set f(Set set, Iterable iterable) {
        return o0_2.f(set, iterable);
    }
}
