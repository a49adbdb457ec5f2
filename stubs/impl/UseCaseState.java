// Stand-in for the camera library's use case attach state.
package impl;

import java.util.LinkedHashMap;

public final class UseCaseState {
   public final LinkedHashMap<String, UseCaseAttachInfo> attachInfoMap = new LinkedHashMap<>();

   public boolean isUseCaseAttached(String name) {
      UseCaseAttachInfo info = attachInfoMap.get(name);
      return info != null && info.attached;
   }
}
