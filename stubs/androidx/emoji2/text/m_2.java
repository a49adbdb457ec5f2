// Stand-in for emoji2's metadata load callback: relays the outcome, then shuts the load executor down.
package androidx.emoji2.text;

import android.content.pm.ProviderInfo;

import java.util.concurrent.ThreadPoolExecutor;

import util.EmojiLoadCallback;

public final class m_2 {
   final EmojiLoadCallback callback;
   final ThreadPoolExecutor executor;

   public m_2(EmojiLoadCallback callback, ThreadPoolExecutor executor) {
      this.callback = callback;
      this.executor = executor;
   }

   public void onLoaded(ProviderInfo provider) {
      callback.onLoaded(provider);
      executor.shutdown();
   }

   public void onFailed(Throwable error) {
      callback.onFailed(error);
      executor.shutdown();
   }
}
