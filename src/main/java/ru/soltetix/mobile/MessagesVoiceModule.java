/*
 * Exposes a React Native module, reached from JS as "MessagesVoice", that records microphone audio
 * as Ogg/Opus files in the app's cache "voice" folder and plays audio back by URI. Audio is
 * recorded either as one file (start, then stop) or as a stream of fixed-length segments
 * (startStream, then stop). In stream mode each finished segment is pushed to JS as a
 * SEGMENT_EVENT. The recorder fields are shared by both modes: a non-null recorder blocks any new
 * start, and release() resets them after stop, cancel or a failed start. Playback keeps a single
 * player, and store() writes base64 audio from JS into the same folder.
 */
package ru.soltetix.mobile;

import S.ContextPermissions;

import T1.RecorderFactory;

import V3.Strings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import z4.VoiceCompanion;

/**
 * Holds at most one recorder and one player at a time; every JS call works on these fields, and
 * each call settles its promise exactly once.
 */
public final class MessagesVoiceModule extends ReactContextBaseJavaModule {

    /**
     * Used for permission checks, the cache folder and emitting events to JS.
     */
    private final ReactApplicationContext context;
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * File being written right now; in stream mode it moves forward to nextFile on each segment
     * switch.
     */
    private File recording;
    /**
     * File queued with setNextOutputFile, or null when none is queued or queuing failed.
     */
    private File nextFile;
    /**
     * Read by stop() to decide whether the final file is also emitted as the last segment.
     */
    private boolean streaming;
    /**
     * Zero-based number of the segment being recorded; it is incremented on each switch.
     */
    private int segmentIndex;
    /**
     * Wall-clock millis when the current segment began, used to compute segment durations.
     */
    private long startedAt;

    public MessagesVoiceModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        // Name under which JS finds this module.
        return "MessagesVoice";
    }

    /**
     * Accepts the listener bookkeeping calls from JS; nothing is tracked, and emitSegment does not
     * check listener counts.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(int count) {}

    @ReactMethod
    public void hasPermission(Promise promise) {
        // Resolves true only when RECORD_AUDIO compares equal to PERMISSION_GRANTED, otherwise
        // false.
        promise.resolve(
            ContextPermissions.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        );
    }

    @ReactMethod
    public void start(Promise promise) {
        // A start while recording is rejected before the try, so its cleanup keeps the running recording.
        if (recorder != null) {
            promise.reject("voice_start", new IllegalStateException("Запись уже идёт"));
            return;
        }
        try {
            if (ContextPermissions.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
                // Thrown inside the try so it rejects with "voice_start"; recorder is still null
                // here.
                throw new IllegalStateException("Нет доступа к микрофону");
            }

            File dir = new File(context.getCacheDir(), "voice");
            dir.mkdirs();
            // nanoTime keeps each name distinct across calls, giving a name such as
            // voice-<nanos>.ogg.
            File file = new File(dir, "voice-" + System.nanoTime() + ".ogg");

            MediaRecorder next;
            // API 31 (S) and newer get the recorder from the factory, older versions use the
            // no-argument constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                next = RecorderFactory.create(context);
            } else {
                next = new MediaRecorder();
            }
            // The recorder is stored at once, so a failed prepare() or start() is released by
            // release() in the catch, which leaves recorder null and another start is allowed.
            recorder = next;
            // MediaRecorder needs this order: source, format, encoder and file, then prepare(),
            // then start(). A step out of order throws, and the catch handles it.
            next.setAudioSource(MediaRecorder.AudioSource.MIC);
            next.setOutputFormat(MediaRecorder.OutputFormat.OGG);
            next.setAudioEncoder(MediaRecorder.AudioEncoder.OPUS);
            // 48 kHz at 32 kbit/s is about 4,000 bytes per second, so a 60 s note is roughly 240
            // KB.
            next.setAudioSamplingRate(48_000);
            next.setAudioEncodingBitRate(32_000);
            next.setOutputFile(file.getAbsolutePath());
            next.prepare();
            next.start();

            // The file is assigned only after start() succeeds.
            recording = file;
            // Resolves with no value; stop() later hands back the file path.
            promise.resolve(null);
        } catch (Exception error) {
            release();
            promise.reject("voice_start", error);
        }
    }

    @ReactMethod
    public void startStream(int segmentMs, Promise promise) {
        if (recorder != null) {
            promise.reject("voice_start", new IllegalStateException("Запись уже идёт"));
            return;
        }
        try {
            // Bounds are inclusive: 3,000 and 120,000 ms pass, while 2,999 ms is rejected.
            if (segmentMs < 3_000 || segmentMs > 120_000) {
                throw new IllegalArgumentException("Недопустимая длина отрезка");
            }
            // Set before the recorder exists so the info listener and stop() see stream mode; the
            // catch clears it.
            streaming = true;
            segmentIndex = 0;
            startedAt = System.currentTimeMillis();
            // Sets recording to the first segment file and caps each file at segmentMs.
            MediaRecorder next = prepareRecorder(segmentMs);
            // Когда рекордер переключается на следующий файл, готовый отрезок отдаётся в JS.
            next.setOnInfoListener((source, what, extra) -> {
                // Example with segmentMs 10000: after about 10 s, segment 0 is emitted with
                // roughly 10000 ms, the index becomes 1 and the clock restarts. If nextFile was
                // null, recording becomes null and the next switch emits nothing.
                if (what != MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED) return;
                File finished = recording;
                recording = nextFile;
                nextFile = null;
                long now = System.currentTimeMillis();
                if (finished != null) {
                    // Duration is wall-clock time, cast to int, and not the length of the encoded
                    // audio.
                    emitSegment(finished, segmentIndex, (int) (now - startedAt), false);
                }
                segmentIndex += 1;
                startedAt = now;
                queueNextFile();
            });
            // prepareRecorder() has already stored the recorder in the field that queueNextFile()
            // reads; the assignment on the next line keeps it there.
            next.start();
            recorder = next;
            // Queues the second file right after start so the recorder has a target when the first
            // segment hits its cap.
            queueNextFile();
            promise.resolve(null);
        } catch (Exception error) {
            streaming = false;
            release();
            promise.reject("voice_start", error);
        }
    }

    @ReactMethod
    public void stop(Promise promise) {
        // Fields are copied first because release() in the finally block clears them.
        MediaRecorder activeRecorder = recorder;
        File activeFile = recording;
        boolean activeStream = streaming;
        int lastIndex = segmentIndex;
        // Measured before stop() runs; it is only used in stream mode.
        int lastDuration = (int) (System.currentTimeMillis() - startedAt);
        if (activeRecorder == null || activeFile == null) {
            promise.reject("voice_stop", new IllegalStateException("Запись не идёт"));
            return;
        }
        try {
            activeRecorder.stop();
            // The final segment carries last=true; after two switches it is emitted with index 2.
            if (activeStream) emitSegment(activeFile, lastIndex, lastDuration, true);
            // In stream mode this path is only the last segment's file, not the whole recording.
            promise.resolve(activeFile.getAbsolutePath());
        } catch (Exception error) {
            // A failed stop leaves no usable audio, so the file is deleted before rejecting.
            activeFile.delete();
            promise.reject("voice_stop", error);
        } finally {
            // Runs on success and failure alike, so a new start is always possible afterwards.
            release();
        }
    }

    @ReactMethod
    public void cancel(Promise promise) {
        try {
            // Stop errors are ignored because the file is deleted anyway.
            if (recorder != null) recorder.stop();
        } catch (Exception ignored) {}
        // Deletes only the current file; segments already emitted stay on disk.
        if (recording != null) recording.delete();
        release();
        // Resolves even when nothing was recording.
        promise.resolve(null);
    }

    @ReactMethod
    public void play(String uri, int startAt, Promise promise) {
        try {
            // Starting new playback ends any previous one first.
            stopPlayback();
            MediaPlayer next = new MediaPlayer();
            // Stored at once, so stopPlayback() in the catch releases a player that failed to load.
            player = next;
            next.setDataSource(uri);
            // On completion the player is released and cleared, so position() then reports active
            // false.
            next.setOnCompletionListener(source -> stopPlayback());
            next.prepare();
            // startAt is in milliseconds, and the seek runs only when it falls inside the clip;
            // with startAt 5000 and a 4000 ms clip, playback starts from 0.
            if (startAt > 0 && startAt < next.getDuration()) next.seekTo(startAt);
            next.start();
            promise.resolve(null);
        } catch (Exception error) {
            stopPlayback();
            promise.reject("voice_play", error);
        }
    }

    @ReactMethod
    public void pause(Promise promise) {
        try {
            // With no player this is a no-op that still resolves.
            if (player != null) player.pause();
            promise.resolve(null);
        } catch (Exception error) {
            promise.reject("voice_pause", error);
        }
    }

    @ReactMethod
    public void resume(Promise promise) {
        try {
            // Restarts a paused player from its current position; with no player it just resolves.
            if (player != null) player.start();
            promise.resolve(null);
        } catch (Exception error) {
            promise.reject("voice_resume", error);
        }
    }

    @ReactMethod
    public void stopPlaying(Promise promise) {
        stopPlayback();
        promise.resolve(null);
    }

    @ReactMethod
    public void position(Promise promise) {
        MediaPlayer current = player;
        WritableMap result = Arguments.createMap();
        result.putBoolean("playing", current != null && current.isPlaying());
        // «active» остаётся true, пока плеер существует, в том числе на паузе.
        result.putBoolean("active", current != null);
        // Returns zeros when no player exists.
        result.putDouble("positionMs", current != null ? current.getCurrentPosition() : 0);
        result.putDouble("durationMs", current != null ? current.getDuration() : 0);
        promise.resolve(result);
    }

    @ReactMethod
    public void store(String data, String mediaType, Promise promise) {
        try {
            File dir = new File(context.getCacheDir(), "voice");
            dir.mkdirs();
            String ext = "ogg";
            // Check order matters: "webm" wins first, "mp4"/"m4a" give m4a, "mpeg" gives mp3, and
            // anything else (e.g. "audio/ogg") keeps ogg.
            if (Strings.contains(mediaType, "webm")) {
                ext = "webm";
            } else if (Strings.contains(mediaType, "mp4") || Strings.contains(mediaType, "m4a")) {
                ext = "m4a";
            } else if (Strings.contains(mediaType, "mpeg")) {
                ext = "mp3";
            }
            File file = new File(dir, "voice-" + System.nanoTime() + "." + ext);
            // Malformed base64 makes decode throw IllegalArgumentException, which rejects with
            // "voice_store".
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // try-with-resources closes the stream before the path is resolved.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(bytes);
            }
            promise.resolve(file.getAbsolutePath());
        } catch (Exception error) {
            promise.reject("voice_store", error);
        }
    }

    /**
     * Errors are thrown to the caller, whose catch calls release() on the stored recorder. A
     * maxDuration of 0 or less sets no cap.
     */
    private MediaRecorder prepareRecorder(int maxDuration) throws IOException {
        if (ContextPermissions.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException("Нет доступа к микрофону");
        }
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        File file = new File(dir, "voice-" + System.nanoTime() + ".ogg");
        MediaRecorder next;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            next = RecorderFactory.create(context);
        } else {
            next = new MediaRecorder();
        }
        // Stored at once, so a failed prepare() here or start() in startStream is released by
        // release() in its catch.
        recorder = next;
        next.setAudioSource(MediaRecorder.AudioSource.MIC);
        next.setOutputFormat(MediaRecorder.OutputFormat.OGG);
        next.setAudioEncoder(MediaRecorder.AudioEncoder.OPUS);
        next.setAudioSamplingRate(48_000);
        next.setAudioEncodingBitRate(32_000);
        next.setOutputFile(file.getAbsolutePath());
        if (maxDuration > 0) next.setMaxDuration(maxDuration);
        next.prepare();
        // Set only after prepare() succeeds, and before the caller starts the recorder.
        recording = file;
        return next;
    }

    private void queueNextFile() {
        // Reads the field, so it does nothing once release() has cleared the recorder.
        MediaRecorder activeRecorder = recorder;
        if (activeRecorder == null) return;
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        File file = new File(dir, "voice-" + System.nanoTime() + ".ogg");
        try {
            activeRecorder.setNextOutputFile(file);
            nextFile = file;
        } catch (Exception ignored) {
            nextFile = null;
        }
    }

    private void emitSegment(File file, int index, int duration, boolean last) {
        // Without an active React instance nothing is sent, but the segment file stays on disk.
        if (!context.hasActiveReactInstance()) return;
        WritableMap payload = Arguments.createMap();
        payload.putString("path", file.getAbsolutePath());
        payload.putInt("index", index);
        payload.putInt("durationMs", duration);
        payload.putBoolean("last", last);
        context
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(SEGMENT_EVENT, payload);
    }

    private void stopPlayback() {
        try {
            // Stop and release are in separate try blocks so release runs even if stop throws.
            if (player != null) player.stop();
        } catch (Exception ignored) {}
        try {
            if (player != null) player.release();
        } catch (Exception ignored) {}
        player = null;
    }

    /**
     * Clears all recording state except segmentIndex and startedAt, which startStream resets.
     */
    private void release() {
        try {
            if (recorder != null) recorder.release();
        } catch (Exception ignored) {}
        recorder = null;
        recording = null;
        nextFile = null;
        streaming = false;
    }

    /**
     * JS subscribes to this name; the payload has path, index, durationMs and last.
     */
    public static final String SEGMENT_EVENT = "messages:voice-segment";
    public static final VoiceCompanion Companion = new VoiceCompanion();
}
