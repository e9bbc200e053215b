// Stand-in for a Kotlin-stdlib facade name (IntRange, step 1), handing on to kotlin-stdlib.
package y3;

public final class c_2 extends kotlin.ranges.IntProgression {
    public c_2(int first, int last) { super(first, last, 1); }
}
