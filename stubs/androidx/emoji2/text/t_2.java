// Stand-in for emoji2's config: only what this project calls.
package androidx.emoji2.text;

public final class t_2 {
   public final s_2 a;

   public t_2(s_2 a) {
      this.a = a;
   }
}
