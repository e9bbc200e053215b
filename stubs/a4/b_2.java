// Stand-in for a Kotlin-stdlib facade name (Sequence), handing on to kotlin-stdlib.
package a4;

public interface b_2<T> extends kotlin.sequences.Sequence<T> {
}
