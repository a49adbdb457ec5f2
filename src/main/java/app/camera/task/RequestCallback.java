/*
 * Applies a surface request to a processor. For kind 1 it copies the request's resolution into the
 * renderer's inputSize, which GlRenderer.frame needs before any snapshot can be encoded; any other
 * kind does nothing.
 */
package app.camera.task;

import core.SurfaceRequest;

public final class RequestCallback implements Runnable {
   public final SurfaceProcessor processor;
   public final int kind;
   public final SurfaceRequest request;

   public RequestCallback(SurfaceProcessor processor, int kind, SurfaceRequest request) {
      this.processor = processor;
      this.kind = kind;
      this.request = request;
   }

   @Override
   public void run() {
      switch (kind) {
         case 1:
            processor.renderer.inputSize = request.resolution;
            break;
      }
   }
}
