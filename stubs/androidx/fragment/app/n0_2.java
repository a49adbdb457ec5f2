// Stand-in for the fragment library's transition helper: only what this project calls.
package androidx.fragment.app;

public final class n0_2 {
   public static final s0_2 a = new s0_2();
}
