/*
 * Checks library-side actions of the camera and app TaskRunnable classes. The areas are emoji font
 * loading with and without a font provider, fragment effects, disk-cache writes that fail,
 * request-listener removal, live-data source switching, and a serial executor's hand-offs and
 * thread priority. Results from callbacks collect in heard and are compared in order.
 */
package app.camera.task;

import static org.junit.Assert.*;

import android.content.*;
import android.content.pm.ProviderInfo;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.*;
import cache.BufferedDiskCache;
import emoji.EmojiLoader;
import image.EncodedImage;
import impl.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import keys.CacheKey;
import listener.ListenerEntry;
import monitor.RequestMonitor;
import nodes.TreeNode;
import observer.SourceSwitcher;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import util.EmojiLoadCallback;
import workers.SerialExecutor;

@RunWith(RobolectricTestRunner.class)
public class LibraryActionsTest {
   final Context context = RuntimeEnvironment.getApplication();
   /**
    * Collects callback values in the order they arrive. Each test has its own instance, so the
    * list starts empty.
    */
   final List<Object> heard = new ArrayList<>();

   void loadEmoji() throws Exception {
      // Cast so awaitTermination is available. The action is expected to shut the pool down;
      // otherwise the wait times out and the assertion fails.
      ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(1);
      new TaskRunnable(new EmojiLoader(context), new EmojiLoadCallback() {
         public void onLoaded(ProviderInfo provider) { heard.add(provider.authority); }
         public void onFailed(Throwable error) { heard.add(error.getMessage()); }
      }, executor, 6).run();
      assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
   }

   @Test
   public void emojiNeedsAFontProvider() throws Exception {
      // The first load runs before any provider exists, so it reports the failure message.
      loadEmoji();
      var name = new ComponentName("fonts", "fonts.Emoji");
      var pm = Shadows.shadowOf(context.getPackageManager());
      // Registering a provider that handles the emoji font action makes the second load report its
      // authority.
      pm.addProviderIfNotPresent(name).authority = "fonts.emoji";
      pm.addIntentFilterForProvider(name, new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
      loadEmoji();
      // The failure message comes first and the authority second, matching the two loads.
      assertEquals(List.of("EmojiCompat font provider not available on this device.", "fonts.emoji"), heard);
   }

   @Test
   public void fragmentActions() {
      y0_2 in = new y0_2(), out = new y0_2();
      e_2 effect = new e_2();
      effect.c.a = in;
      // Kind 7 must mark the effect completed.
      new TaskRunnable(new FrameLayout(context), new View(context), effect, 7).run();
      assertTrue(effect.completed);
      in.c = new Fragment();
      out.c = new Fragment();
      m_2 info = new m_2();
      info.o = true;
      // With info.o set, kind 8 asks for the enter callback on the second argument's fragment
      // only.
      new TaskRunnable(in, out, info, 8).run();
      assertTrue(out.c.enterCallbackAsked && !in.c.enterCallbackAsked);
   }

   @Test
   public void imageLeavesStagingEvenIfTheWriteFails() throws Exception {
      File dir = Files.createTempDirectory("cache").toFile();
      CacheKey key = new CacheKey("https://a/b.jpg");
      // Runs once with an existing directory and once with a missing one, where the write fails.
      for (File d : new File[] {dir, new File(dir, "gone")}) {
         BufferedDiskCache cache = new BufferedDiskCache(d);
         EncodedImage image = new EncodedImage(new byte[] {1, 2});
         // The image is staged first, so the test can check that it leaves staging.
         cache.stagingArea.map.put(key, image);
         try {
            new TaskRunnable(cache, key, image, 17).run();
         } catch (UncheckedIOException e) {
            // Only the missing directory is expected to throw.
            heard.add(d);
         }
         // Checked in both runs: staging is emptied and the image bytes are released even when the
         // write throws.
         assertTrue(cache.stagingArea.map.isEmpty() && image.bytes == null);
      }
      // Exactly one failure is recorded, the one from the missing directory.
      assertEquals(1, heard.size());
      // The existing directory holds one file containing the staged bytes.
      assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(dir.listFiles()[0].toPath()));
   }

   @Test
   public void requestEntryAndSourceSwitch() {
      RequestMonitor monitor = new RequestMonitor();
      monitor.listeners.add(new ListenerEntry());
      // Kind 18 removes the listener entry from the monitor.
      new TaskRunnable(monitor, new camera2.RequestHandle(), monitor.listeners.get(0), 18).run();
      assertTrue(monitor.listeners.isEmpty());
      SourceSwitcher switcher = new SourceSwitcher();
      StateSource first = new StateSource(), next = new StateSource();
      // Kind 19 with a null old source just attaches first.
      new TaskRunnable(switcher, null, first, 19).run();
      next.set("b");
      // Switching detaches first, so its later value a does not reach the live data, which keeps
      // b.
      new TaskRunnable(switcher, first, next, 19).run();
      first.set("a");
      assertEquals("b", switcher.liveData.value);
   }

   @Test
   public void appActions() {
      List<Runnable> handed = new ArrayList<>();
      // The backing executor only records tasks, so the test decides when each one runs.
      SerialExecutor serial = new SerialExecutor(handed::add);
      serial.execute(() -> { throw new IllegalStateException(); });
      serial.execute(() -> heard.add(Process.getThreadPriority(Process.myTid())));
      // Only one task is handed over until the first has finished.
      assertEquals(1, handed.size());
      // The first task's exception escapes from run, yet the second task is handed over
      // afterwards.
      assertThrows(IllegalStateException.class, handed.get(0)::run);
      // Opcode 27 runs the task; the thread priority it records is 10.
      new app.task.TaskRunnable(null, 27, handed.get(1)).run();
      TreeNode node = new TreeNode();
      // Opcode 99 hands the node to the visitor, which adds it to heard after the priority.
      new app.task.TaskRunnable(node, 99, (NodeVisitor)heard::add).run();
      assertEquals(List.of(10, node), heard);
   }
}
