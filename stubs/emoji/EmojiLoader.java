// Stand-in for the emoji library's loader: only what this project calls.
package emoji;

import android.content.Context;

public final class EmojiLoader {
   public final Context context;

   public EmojiLoader(Context context) {
      this.context = context;
   }
}
