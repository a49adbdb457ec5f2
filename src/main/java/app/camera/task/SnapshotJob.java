/*
 * Immutable record of one pending snapshot. It holds the JPEG quality, which Bitmap.compress takes
 * in 0–100, the rotation in degrees applied before encoding, and the completer that receives the
 * bytes.
 */
package app.camera.task;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class SnapshotJob {
   public final int jpegQuality;
   public final int rotationDegrees;
   public final Completer completer;

   public SnapshotJob(int jpegQuality, int rotationDegrees, Completer completer) {
      this.jpegQuality = jpegQuality;
      this.rotationDegrees = rotationDegrees;
      this.completer = completer;
   }
}
