// Stand-in for the camera library's two-input renderer: no GL, new texture names at init.
package dual;

import app.camera.task.GlRenderer;

import core.DynamicRange;

public final class DualGlRenderer extends GlRenderer {
   public int primaryTextureId;
   public int secondaryTextureId;

   @Override
   public void init(DynamicRange dynamicRange) {
      super.init(dynamicRange);
      primaryTextureId = newTexture();
      secondaryTextureId = newTexture();
   }
}
