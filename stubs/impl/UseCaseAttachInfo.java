// Stand-in for the camera library's use case attach info.
package impl;

public final class UseCaseAttachInfo {
   public boolean active, attached;
}
