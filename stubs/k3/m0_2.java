// Stand-in for a Kotlin-stdlib facade name (SetsKt, SetsJVM.kt), handing on to kotlin-stdlib.
package k3;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class m0_2 {
    public static Set a(Object element) { return SetsKt.setOf(element); }
}
