/*
 * Drives SurfaceProcessor and DualSurfaceProcessor through app and camera TaskRunnable actions. gl
 * submits a task to an executor and blocks until it ends, so state written on the GL thread is
 * visible to the assertions. Tests cover snapshot encoding and rotation, and the choice between
 * task and fallback as a processor winds down. They also cover repeated initialisation, output
 * registration and removal, and input-surface setup and release.
 */
package app.camera.task;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.*;
import android.util.Size;
import android.view.Surface;
import core.*;
import dual.DualSurfaceProcessor;
import androidx.concurrent.futures.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfaceJobsTest {
   /**
    * Each test gets its own processors, and each constructor starts a GL thread.
    */
   final SurfaceProcessor p = new SurfaceProcessor(new DynamicRange());
   final DualSurfaceProcessor d = new DualSurfaceProcessor(new DynamicRange());

   static void gl(Executor executor, Runnable task) {
      // join rethrows a task failure wrapped in CompletionException, which the last inputSurfaces
      // assertion relies on.
      CompletableFuture.runAsync(task, executor).join();
   }

   /**
    * Builds an app-opcode action without running it.
    */
   static Runnable a(Object target, int opcode, Object argument) {
      return new app.task.TaskRunnable(target, opcode, argument);
   }

   @Test
   public void snapshot() throws Exception {
      // Opcode 3 on the GL thread sets a 4x2 input size.
      gl(p.executor, a(p, 3, new SurfaceRequest(new Size(4, 2), true)));
      // Quality 80, rotated by 90 degrees.
      var jpeg = CallbackToFutureAdapter.getFuture(new SnapshotProcessor(p, 80, 90));
      gl(p.executor, () -> p.onFrameAvailable(new SurfaceTexture(0)));
      byte[] bytes = (byte[])jpeg.get();
      var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      // Rotating 4x2 by 90 degrees swaps the sides, giving 2x4.
      assertEquals("2x4", bitmap.getWidth() + "x" + bitmap.getHeight());
      p.active = false;
      // Once active is cleared, a new snapshot request fails.
      var failed = CallbackToFutureAdapter.getFuture(new SnapshotProcessor(p, 80, 0));
      assertThrows(ExecutionException.class, failed::get);
   }

   @Test
   public void taskOrFallback() {
      List<String> log = new ArrayList<>();
      Runnable task = () -> log.add("t"), fallback = () -> log.add("f");
      // The processor is active, so the task runs.
      p.executeSafely(task, fallback);
      // active is cleared on the GL thread, so the next call takes the fallback.
      gl(p.executor, () -> p.active = false);
      p.executeSafely(task, fallback);
      // After the looper quits, the fallback still runs.
      gl(p.executor, () -> p.glHandler.getLooper().quit());
      p.executeSafely(task, fallback);
      // Kind 4 makes the same choice for the dual processor.
      new TaskRunnable(d, task, fallback, 4).run();
      d.active = false;
      new TaskRunnable(d, task, fallback, 4).run();
      // The gl calls between submissions wait for the GL thread, so the entries land in submission
      // order.
      assertEquals(List.of("t", "f", "f", "t", "f"), log);
   }

   @Test
   public void initAndDispatch() {
      // The constructors have already initialised both renderers, so a second init must fail for
      // each processor.
      var again = CallbackToFutureAdapter.getFuture(c -> {
         new TaskRunnable(p, new DynamicRange(), c).run();
         return "again";
      });
      var again2 = CallbackToFutureAdapter.getFuture(c -> {
         new TaskRunnable(d, new DynamicRange(), c).run();
         return "again2";
      });
      assertThrows(ExecutionException.class, again::get);
      assertThrows(ExecutionException.class, again2::get);
      List<Object> got = new ArrayList<>();
      var output = new ProcessorOutput();
      // Kind 2 delivers the output to the consumer in the map entry.
      new TaskRunnable(new executor.OutputDispatcher(), output, Map.entry(1, (Consumer<Object>)got::add), 2).run();
      assertEquals(List.of(output), got);
      var f = ResolvableFuture.create();
      var c = CallbackToFutureAdapter.getFuture(x -> {
         // Opcode 0 ties f to this completer; the test expects the completer done and f cancelled.
         a(x, 0, f).run();
         return "cancel";
      });
      assertTrue(c.isDone() && f.isCancelled());
   }

   @Test
   public void outputsAndListeners() {
      var output = new SurfaceOutput(new Surface(new SurfaceTexture(0)));
      List<Object> frames = new ArrayList<>();
      // Opcode 1 adds a listener, and opcode 2 registers the output with p's renderer.
      a(p, 1, (ProcessorListener)frames::add).run();
      a(p, 2, output).run();
      // Opcode 6 registers the output with the dual processor, mapped to its surface.
      a(d, 6, output).run();
      assertSame(output.surface, d.outputSurfaces.get(output));
      assertTrue(p.renderer.outputSurfaces.contains(output.surface));
      var frame = new SurfaceTexture(0);
      // Two frames: the listener sees both, and the renderer counts two draws for the one output.
      p.onFrameAvailable(frame);
      p.onFrameAvailable(frame);
      assertEquals(List.of(frame, frame), frames);
      assertEquals(2, p.renderer.framesRendered);
      // The last registration, with d, set the close consumer, so closing removes the output from
      // d only.
      a(output, 4, output.closeConsumer).run();
      assertTrue(d.outputSurfaces.isEmpty() && d.renderer.outputSurfaces.isEmpty());
      // p's removal is triggered directly through its close callback.
      new callbacks.OutputCloseCallback(p, 1, output).accept(null);
      assertTrue(p.outputSurfaces.isEmpty() && p.renderer.outputSurfaces.isEmpty());
   }

   @Test
   public void inputSurfaces() {
      Size size = new Size(4, 2);
      var request = new SurfaceRequest(size, true);
      // Run off the GL thread, opcode 3 throws IllegalStateException.
      assertThrows(IllegalStateException.class, a(p, 3, request)::run);
      gl(p.executor, a(p, 3, request));
      // Completing the request signals that the surface is no longer needed, which starts its
      // release.
      request.completer.set(null);
      // An empty task flushes the release work queued on the GL thread.
      gl(p.executor, () -> {});
      assertEquals(size, p.renderer.inputSize);
      assertFalse(request.surface.isValid());
      assertEquals(1, p.inputSurfaceCount);
      // After requests with true and then false, the assertions expect a frame handler on
      // secondaryTexture only.
      gl(d.executor, a(d, 5, new SurfaceRequest(size, true)));
      gl(d.executor, a(d, 5, new SurfaceRequest(size, false)));
      assertNull(getField(d.primaryTexture, "mOnFrameAvailableHandler"));
      assertNotNull(getField(d.secondaryTexture, "mOnFrameAvailableHandler"));
      // With initialized cleared, opcode 3 fails on the GL thread, and the failure surfaces
      // through join as CompletionException.
      p.renderer.initialized = false;
      assertThrows(CompletionException.class, () -> gl(p.executor, a(p, 3, request)));
   }
}
