// Stand-in for a Kotlin-stdlib facade name (SetsKt, _Sets.kt), handing on to kotlin-stdlib.
package k3;

import java.util.Set;
import kotlin.collections.SetsKt;

@SuppressWarnings("unchecked")
public class o0_2 {
    public static Set f(Set set, Iterable elements) { return SetsKt.plus(set, elements); }
}
