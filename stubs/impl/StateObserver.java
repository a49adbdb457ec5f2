// Stand-in for the camera library's state observer, handed in by the app.
package impl;

public interface StateObserver {
   void onStateUpdate(StateUpdate update);
}
