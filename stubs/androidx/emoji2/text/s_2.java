// Stand-in for emoji2's font metadata loader: loads on its executor.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.ProviderInfo;

import java.util.concurrent.Executor;

public final class s_2 {
   public final Object L = new Object();
   public Executor N;
   final Context context;
   final String authority;

   public s_2(Context context, String authority) {
      this.context = context;
      this.authority = authority;
   }

   // The provider is looked up again when loading: one removed since the config was made fails the load.
   public void a(m_2 callback) {
      N.execute(() -> {
         ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
         if (provider == null) {
            callback.onFailed(new IllegalStateException("Emoji font provider " + authority + " is gone."));
         } else {
            callback.onLoaded(provider);
         }
      });
   }
}
