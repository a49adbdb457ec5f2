// Stand-in for the camera library's source switcher: only what this project calls.
package observer;

import androidx.lifecycle.B_2;

public final class SourceSwitcher {
   public final B_2 liveData = new B_2();
}
