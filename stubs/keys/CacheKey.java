// Stand-in for the image library's cache key: a name.
package keys;

public final class CacheKey {
   public final String name;

   public CacheKey(String name) {
      this.name = name;
   }
}
