// Stand-in for the camera library's screen flash, handed in by the app.
package core;

import state.ScreenFlashListener;

public interface ScreenFlash {
   void apply(long expirationTimeMillis, ScreenFlashListener listener);
}
