// Stand-in for the camera library's screen flash listener.
package state;

public interface ScreenFlashListener {
   void onCompleted();
}
