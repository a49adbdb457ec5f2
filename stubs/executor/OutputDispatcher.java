// Stand-in for the camera library's processor output dispatcher: the entry's value receives it.
package executor;

import app.camera.task.ProcessorOutput;

import java.util.Map;
import java.util.function.Consumer;

public final class OutputDispatcher {
   public void dispatch(ProcessorOutput output, Map.Entry entry) {
      ((Consumer)entry.getValue()).accept(output);
   }
}
