// Stand-in for the camera library's capture callbacks with their executors.
package camera;

import android.util.ArrayMap;
import impl.CaptureCallback;
import java.util.HashSet;
import java.util.concurrent.Executor;

public final class CaptureCallbackSet {
   public final HashSet<CaptureCallback> callbacks = new HashSet<>();
   public final ArrayMap<CaptureCallback, Executor> executors = new ArrayMap<>();
}
