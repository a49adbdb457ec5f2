// Stand-in for the camera library's request listener entry.
package listener;

public final class ListenerEntry {
}
