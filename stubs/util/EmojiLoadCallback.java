// Stand-in for the emoji library's load callback: the app hands it in.
package util;

import android.content.pm.ProviderInfo;

public interface EmojiLoadCallback {
   void onLoaded(ProviderInfo provider);

   void onFailed(Throwable error);
}
