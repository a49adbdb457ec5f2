// Stand-in for the fragment library's animation effect: only what this project calls.
package androidx.fragment.app;

public final class e_2 {
   public final Info c = new Info();
   public boolean completed;

   public static final class Info {
      public y0_2 a;
   }
}
