package k3;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CollectionHelpersTest {
    private final List abc = l_2.h("b", "a", "c");

    @Test
    public void joinsWithDefaultsAndGivenArguments() {
        assertEquals("b, a, c", l_2.H(abc, null, null, null, 0, null, null, 63, null));
        assertEquals("<b-a-...>", l_2.H(abc, "-", "<", ">", 2, "...", null, 0, null));
        t3.l_2<Object, CharSequence> upper = o -> o.toString().toUpperCase();
        assertEquals("[B|A|C]", l_2.F(abc, new StringBuilder(), "|", "[", "]", 0, null, upper, 48, null).toString());
    }

    @Test
    public void readsElements() {
        assertEquals("b", l_2.B(abc));
        assertEquals("c", l_2.I(abc));
        assertNull(l_2.J(l_2.e()));
        assertEquals("x", l_2.O(l_2.b("x")));
        assertNull(l_2.Q(abc));
        assertEquals(2, l_2.D(abc, "c"));
        assertEquals(2, l_2.g(abc));
        assertEquals(Arrays.asList(0, 1, 2), l_2.V(l_2.f(abc)));
        assertEquals("a", l_2.z(abc, 1));
        assertEquals("c", l_2.K(abc));
    }

    @Test
    public void buildsNewLists() {
        assertEquals(Arrays.asList("b", "a", "c", "d"), l_2.M(abc, "d"));
        assertEquals(Arrays.asList("b", "a", "c", "b"), l_2.L(abc, l_2.b("b")));
        assertEquals(Arrays.asList("c", "a", "b"), l_2.N(abc));
        assertEquals(Arrays.asList("a", "b", "c"), l_2.R(abc, Comparator.naturalOrder()));
        assertEquals(Arrays.asList("b", "a"), l_2.y(l_2.h("b", "a", "b")));
        assertEquals(Arrays.asList("b", "a", "c"), l_2.V(l_2.w(abc)::iterator));
    }

    @Test
    public void changesMutableLists() {
        List list = l_2.i("b", "a", "c");
        l_2.n(list, Comparator.reverseOrder());
        assertEquals(Arrays.asList("c", "b", "a"), list);
        assertTrue(l_2.p(list, new Object[] {"d"}));
        assertTrue(l_2.s(list, (t3.l_2<Object, Boolean>) "b"::equals));
        assertEquals("c", l_2.t(list));
        assertEquals("d", l_2.u(list));
        assertEquals(Arrays.asList("a"), list);
    }

    @Test
    public void buildsSets() {
        assertEquals(new HashSet(abc), l0_2.f(l0_2.a("b"), l_2.h("a", "c")));
        assertEquals(Arrays.asList("c", "a"), new ArrayList(l0_2.e("c", "a", "c")));
        Set set = l0_2.c("x");
        set.add("y");
        assertEquals(l_2.Z(l_2.h("x", "y")), set);
    }
}
