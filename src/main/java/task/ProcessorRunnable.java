/*
 * Queues a snapshot job on the processor for kind 1, so the next onFrameAvailable encodes it; any
 * other kind does nothing. The job list has no locking of its own.
 */
package task;

import app.camera.task.SnapshotJob;
import app.camera.task.SurfaceProcessor;

public final class ProcessorRunnable implements Runnable {
   public final SurfaceProcessor processor;
   public final int kind;
   public final SnapshotJob job;

   public ProcessorRunnable(SurfaceProcessor processor, int kind, SnapshotJob job) {
      this.processor = processor;
      this.kind = kind;
      this.job = job;
   }

   @Override
   public void run() {
      switch (kind) {
         case 1:
            processor.snapshotJobs.add(job);
            break;
      }
   }
}
