/*
 * Robolectric tests drive MessagesVoiceModule, built through MessagesVoicePackage, by calling its
 * promise methods and reading what each promise settled with. Static helpers grant the record
 * permission, reach the module's private recorder to read its output path or fire a file rollover,
 * and register a clip for playback. VoiceExample reuses these helpers. Each test covers one area:
 * permission, recording, segmented streaming with its events, playback position, or storing base64
 * audio.
 */
package ru.soltetix.mobile;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.*;

import android.media.MediaRecorder;
import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MessagesVoiceModuleTest {
    ReactApplicationContext ctx = new ReactApplicationContext(getApplication());
    MessagesVoiceModule m = (MessagesVoiceModule) new MessagesVoicePackage().createNativeModules(ctx).get(0);

    /**
     * The constructor runs the call at once, so out holds only what settled before the call
     * returned, and it stays "unsettled" if neither resolve nor reject ran by then.
     */
    static class P implements Promise {
        Object out = "unsettled"; // value, or reject code
        P(Consumer<Promise> method) { method.accept(this); }
        public void resolve(Object v) { out = v; }
        /**
         * Only the code is kept, so tests compare rejections by code alone.
         */
        public void reject(String code, Throwable e) { out = code; }
    }

    static void call(String name, Consumer<Promise> method) {
        System.out.println(name + " -> " + new P(method).out);
    }

    static void grant() {
        shadowOf(getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
    }

    static MediaRecorder recorder(MessagesVoiceModule m) throws Exception {
        var f = MessagesVoiceModule.class.getDeclaredField("recorder");
        f.setAccessible(true);
        return (MediaRecorder) f.get(m);
    }

    static void rollover(MessagesVoiceModule m) throws Exception {
        // Calls the info listener that the module set on its current recorder with the
        // next-output-file-started code, as a real file rollover would.
        shadowOf(recorder(m)).getInfoListener().onInfo(recorder(m), MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED, 0);
    }

    static String clip() {
        // Registers a 5000 ms clip with no preparation delay, so the shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip.ogg"), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        return "clip.ogg";
    }

    @Test
    public void hasPermission() {
        assertEquals(false, new P(m::hasPermission).out);
        grant();
        assertEquals(true, new P(m::hasPermission).out);
    }

    @Test
    public void record() throws Exception {
        assertEquals("voice_start", new P(m::start).out);
        grant();
        new P(m::start);
        // The file is created by hand so the check proves that cancel resolves with null and
        // deletes the output.
        var f = new java.io.File(shadowOf(recorder(m)).getOutputPath());
        assertTrue(f.createNewFile() && new P(m::cancel).out == null && !f.exists());
        new P(m::start);
        assertEquals("voice_start", new P(m::start).out);
        assertTrue(new P(m::stop).out.toString().matches(ctx.getCacheDir() + "/voice/voice-\\d+\\.ogg"));
        assertEquals("voice_stop", new P(m::stop).out);
    }

    @Test
    public void stream() throws Exception {
        grant();
        var events = new ArrayList<Map<?, ?>>();
        // Any event other than messages:voice-segment adds null, which makes the loop below throw,
        // so only segment events may be emitted.
        ctx.jsModules.put(RCTDeviceEventEmitter.class,
            (RCTDeviceEventEmitter) (name, data) -> events.add(name.equals("messages:voice-segment") ? (Map<?, ?>) data : null));
        for (int bad : new int[] {2_999, 120_001}) assertEquals("voice_start", new P(p -> m.startStream(bad, p)).out);
        new P(p -> m.startStream(3_000, p));
        String first = shadowOf(recorder(m)).getOutputPath();
        rollover(m);
        String last = (String) new P(m::stop).out;
        // The second stream, at the 120000 upper bound, runs with the emitter removed, so the
        // final comparison shows none of its events landed in the list.
        ctx.jsModules.clear();
        new P(p -> m.startStream(120_000, p));
        new P(m::stop);
        // durationMs depends on timing, so it is only checked for being non-negative, then removed
        // before the exact comparison.
        events.forEach(e -> assertTrue((int) e.remove("durationMs") >= 0));
        // The file that was rolled over is segment 0 and not last; the file returned by stop is
        // segment 1 and last.
        assertEquals(List.of(Map.of("path", first, "index", 0, "last", false), Map.of("path", last, "index", 1, "last", true)), events);
    }

    void position(boolean playing, boolean active, double at) {
        assertEquals(Map.of("playing", playing, "active", active, "positionMs", at, "durationMs", active ? 5e3 : 0), new P(m::position).out);
    }

    @Test
    public void play() {
        new P(p -> m.play(clip(), 1_500, p));
        idleMainLooper();
        new P(m::pause);
        position(false, true, 1_500);
        new P(m::resume);
        // Running the delayed tasks plays the clip to its end, after which no track is active and
        // the position is 0.
        runUiThreadTasksIncludingDelayedTasks();
        position(false, false, 0);
        new P(p -> m.play(clip(), 5_000, p));
        position(true, true, 0);
        new P(m::stopPlaying);
        position(false, false, 0);
    }

    @Test
    public void store() throws Exception {
        // Each MIME subtype pairs with the extension that store must use: mp4 and x-m4a give m4a,
        // mpeg gives mp3, and aac and a null type both give ogg.
        String[] types = {"webm", "mp4", "x-m4a", "mpeg", "aac", null}, ext = {"webm", "m4a", "m4a", "mp3", "ogg", "ogg"};
        for (int i = 0; i < 6; i++) {
            String type = types[i], path = (String) new P(p -> m.store("AQID", type, p)).out;
            assertTrue(path.endsWith("." + ext[i]));
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Path.of(path)));
        }
    }
}
