// Stand-in for the camera library's request monitor: only what this project calls.
package monitor;

import java.util.ArrayList;
import java.util.List;

import listener.ListenerEntry;

public final class RequestMonitor {
   public final List<ListenerEntry> listeners = new ArrayList<>();
}
