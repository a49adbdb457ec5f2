// Stand-in for the emoji library's config factory: a config only when an emoji font provider is installed.
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.emoji2.text.s_2;
import androidx.emoji2.text.t_2;

import java.util.List;

public final class EmojiConfigFactory {
   public static t_2 create(Context context) {
      List<ResolveInfo> found = context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
      // Takes any first provider; emoji2 requires a system one.
      return found.isEmpty() ? null : new t_2(new s_2(context, found.get(0).providerInfo.authority));
   }
}
