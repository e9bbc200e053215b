/*
 * Pins the exact results of the static helpers in l_2 and l0_2 when called from Java with raw
 * lists, so a change in any of their outputs fails here.
 */
package k3;

import static org.junit.Assert.*;

import java.util.*;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CollectionHelpersTest {
    // Built from b, a, c, out of natural order, so expectations that sort or reorder differ
    // visibly from the input.
    private final List abc = l_2.h("b", "a", "c");

    @Test
    public void joinsWithDefaultsAndGivenArguments() {
        assertEquals("b, a, c", l_2.H(abc, null, null, null, 0, null, null, 63, null));
        assertEquals("<b-a-...>", l_2.H(abc, "-", "<", ">", 2, "...", null, 0, null));
        Function1<Object, CharSequence> upper = o -> o.toString().toUpperCase();
        assertEquals("[B|A|C]", l_2.F(abc, new StringBuilder(), "|", "[", "]", 0, null, upper, 48, null).toString());
    }

    @Test
    public void readsBuildsAndChangesCollections() {
        assertEquals("c", l_2.I(abc));
        assertEquals(Arrays.asList(0, 1, 2), l_2.V(l_2.f(abc)));
        assertEquals(Arrays.asList("a", "b", "c"), l_2.R(abc, Comparator.naturalOrder()));
        List list = l_2.i("b", "a", "c");
        // The method reference is cast to Kotlin's Function1 so Java can pass it where a Kotlin
        // function type is expected.
        assertTrue(l_2.s(list, (Function1<Object, Boolean>) "b"::equals));
        assertEquals("a", l_2.t(list));
        assertEquals(new HashSet(abc), l0_2.f(l0_2.a("b"), l_2.h("a", "c")));
        assertEquals(Arrays.asList("c", "a"), new ArrayList(l0_2.e("c", "a", "c")));
    }
}
