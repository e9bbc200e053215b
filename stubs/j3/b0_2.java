// Stand-in for a Kotlin-stdlib facade name (Unit), handing on to kotlin-stdlib.
package j3;

public final class b0_2 {
}
