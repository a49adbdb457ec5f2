// Stand-in for the camera library's session capture callback: holds the result listeners.
package camera2;

import java.util.HashSet;

public final class SessionCallback {
   public final HashSet<ResultListener> listeners = new HashSet<>();
}
