// Stand-in for the fragment library's special-effects operation: only what this project calls.
package androidx.fragment.app;

public final class y0_2 {
   public Fragment c;

   public void c(e_2 effect) {
      effect.completed = true;
   }
}
