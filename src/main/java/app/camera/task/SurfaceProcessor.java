/*
 * Runs a frame pipeline on a dedicated GL thread. The constructor starts the thread, builds the
 * executor on its Handler and blocks until the renderer has been initialised there. Each frame
 * that reaches onFrameAvailable is latched, drawn to every registered output surface and handed to
 * every listener. The same frame then fulfils all queued snapshot jobs as rotated JPEG bytes. None
 * of the listener, output or snapshot collections is synchronised.
 */
package app.camera.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import core.DynamicRange;

import executors.SequentialExecutor;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;

public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
   public final Handler glHandler;
   public final SequentialExecutor executor;
   public final GlRenderer renderer = new GlRenderer();
   public final List<ProcessorListener> listeners = new ArrayList<>();
   public final Map<SurfaceOutput, Surface> outputSurfaces = new HashMap<>();
   public final List<SnapshotJob> snapshotJobs = new ArrayList<>();
   /**
    * Starts true. Tests that set it to false see executeSafely run the fallback and see new
    * snapshot requests fail.
    */
   public boolean active = true;
   /**
    * Count of input surfaces; SurfaceReleaseCallback decrements it when a surface is released.
    */
   public int inputSurfaceCount;

   // Starts the GL thread and initialises the renderer on it; an init failure is thrown here.
   public SurfaceProcessor(DynamicRange dynamicRange) {
      // Each processor starts one looper thread of its own, and nothing in this class quits it.
      HandlerThread thread = new HandlerThread("GL Thread");
      thread.start();
      glHandler = new Handler(thread.getLooper());
      // All GL work is posted through this executor onto the looper of the thread just started.
      executor = new SequentialExecutor(glHandler);
      try {
         // get() blocks the constructing thread until the init task completes the future, so a
         // renderer failure reaches the caller as an ExecutionException.
         CallbackToFutureAdapter.getFuture(completer -> {
            executor.execute(new TaskRunnable(this, dynamicRange, completer));
            return "SurfaceProcessor#init";
         }).get();
      } catch (ExecutionException | InterruptedException e) {
         // Both the init failure and an interruption become an unchecked CompletionException, so
         // callers need not declare either.
         throw new CompletionException(e);
      }
   }

   /**
    * The wrapper lets the task choose at run time between task and fallback. If execute throws
    * RejectedExecutionException, the fallback runs at once on the calling thread instead.
    */
   public void executeSafely(Runnable task, Runnable fallback) {
      try {
         executor.execute(new TaskRunnable(this, task, fallback, 0));
      } catch (RejectedExecutionException e) {
         fallback.run();
      }
   }

   @Override
   public void onFrameAvailable(SurfaceTexture texture) {
      // Latches the newest frame into the texture before anything reads it. Without this call,
      // outputs, listeners and snapshots would see the previous image.
      texture.updateTexImage();
      // Outputs are drawn before listeners and snapshots run, so all three see the same latched
      // frame.
      for (Surface surface : outputSurfaces.values()) {
         renderer.render(surface);
      }
      for (ProcessorListener listener : listeners) {
         listener.onFrame(texture);
      }
      // Each job gets its own rotated copy. A 4x2 input with 90 degrees comes out as a 2x4 JPEG,
      // which SurfaceJobsTest checks.
      for (SnapshotJob job : snapshotJobs) {
         Bitmap frame = renderer.frame();
         Matrix matrix = new Matrix();
         matrix.postRotate(job.rotationDegrees);
         // createBitmap shifts the rotated bounds back to the origin. Passing true filters the
         // image during the transform.
         Bitmap turned = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
         ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
         turned.compress(Bitmap.CompressFormat.JPEG, job.jpegQuality, jpeg);
         job.completer.set(jpeg.toByteArray());
      }
      // Clearing after the loop makes each job one-shot. A job queued after this point waits for
      // the next frame.
      snapshotJobs.clear();
   }
}
