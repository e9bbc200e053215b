// Stand-in for a Kotlin-stdlib facade name (Function1), handing on to kotlin-stdlib.
package t3;

public interface l_2<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
