// Stand-in for the camera library's state update.
package impl;

public final class StateUpdate {
}
