// Stand-in for a Kotlin-stdlib facade name (CollectionsKt, CollectionsJVM.kt), handing on to kotlin-stdlib.
package k3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class m_2 {
    public static List b(Object element) { return CollectionsKt.listOf(element); }
}
