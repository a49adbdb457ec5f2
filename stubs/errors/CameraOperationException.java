// Stand-in for the camera library's camera operation failure.
package errors;

public final class CameraOperationException extends Exception {
   public final int errorCode;

   public CameraOperationException(String message, int errorCode) {
      super(message);
      this.errorCode = errorCode;
   }
}
