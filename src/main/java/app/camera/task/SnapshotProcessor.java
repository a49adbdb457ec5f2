/*
 * Turns a snapshot request into a future: when the adapter attaches its completer, the stored JPEG
 * quality and rotation are packed with it into a job. That job goes to the surface processor
 * through executeSafely, with the same completer also given to the fallback task.
 */
package app.camera.task;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import task.ProcessorRunnable;
import task.ProcessorTask;

public final class SnapshotProcessor implements Resolver {
   public final SurfaceProcessor processor;
   public final int jpegQuality;
   public final int rotationDegrees;

   public SnapshotProcessor(SurfaceProcessor processor, int jpegQuality, int rotationDegrees) {
      this.processor = processor;
      this.jpegQuality = jpegQuality;
      this.rotationDegrees = rotationDegrees;
   }

   @Override
   public final Object attachCompleter(Completer completer) {
      int quality = this.jpegQuality;
      int rotation = this.rotationDegrees;
      SnapshotJob job = new SnapshotJob(quality, rotation, completer);
      SurfaceProcessor surfaceProcessor = this.processor;
      // The runnable carries the job with kind 1, and the ProcessorTask also holds the completer,
      // so the future can be settled on either path.
      surfaceProcessor.executeSafely(new ProcessorRunnable(surfaceProcessor, 1, job), new ProcessorTask(completer, 1));
      // CallbackToFutureAdapter uses the returned string as the debug tag in the future's
      // toString.
      return "DefaultSurfaceProcessor#snapshot";
   }
}
