package k3;

import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * Static forwarders that expose the set helpers of kotlin.collections.SetsKt under one class name.
 */
public final class l0_2 {
    public static Set a(Object obj) {
        return SetsKt.setOf(obj);
    }

    public static Set b() {
        return SetsKt.emptySet();
    }

    public static Set c(Object... elements) {
        return SetsKt.mutableSetOf(elements);
    }

    public static Set e(Object... elements) {
        return SetsKt.setOf(elements);
    }

    public static Set f(Set set, Iterable iterable) {
        return SetsKt.plus(set, iterable);
    }
}
