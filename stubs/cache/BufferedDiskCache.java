// Stand-in for the image library's buffered disk cache: one file per key in its directory.
package cache;

import image.EncodedImage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.UUID;

import keys.CacheKey;

public final class BufferedDiskCache {
   public final StagingArea stagingArea = new StagingArea();
   final File directory;

   public BufferedDiskCache(File directory) {
      this.directory = directory;
   }

   public void writeToDiskCache(CacheKey key, EncodedImage image) {
      // Key names are often URIs, so the file is named after a digest of the name.
      File file = new File(directory, UUID.nameUUIDFromBytes(key.name.getBytes()).toString());
      try {
         Files.write(file.toPath(), image.bytes);
      } catch (IOException e) {
         // A failed write throws here; the library only logs it.
         throw new UncheckedIOException(e);
      }
   }
}
