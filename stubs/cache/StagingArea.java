// Stand-in for the image library's staging area: images waiting for their disk write.
package cache;

import image.EncodedImage;

import java.util.HashMap;
import java.util.Map;

import keys.CacheKey;

public final class StagingArea {
   public final Map<CacheKey, EncodedImage> map = new HashMap<>();

   public synchronized void remove(CacheKey key, EncodedImage image) {
      map.remove(key, image);
   }
}
