// Stand-in for the camera library's logger: only what this project calls.
package util;

import android.util.Log;

public final class Logger {
   public static void debug(String tag, String message) {
      Log.d(tag, message);
   }
}
