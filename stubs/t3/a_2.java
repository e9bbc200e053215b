// Stand-in for a Kotlin-stdlib facade name (Function0), handing on to kotlin-stdlib.
package t3;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
