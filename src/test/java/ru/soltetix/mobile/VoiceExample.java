/*
 * Runs each MessagesVoiceModule call once, in order, and prints each promise outcome along with
 * every event sent through the device event emitter. The test helpers supply the permission, the
 * rollover and the clip.
 */
package ru.soltetix.mobile;

import static ru.soltetix.mobile.MessagesVoiceModuleTest.*;

import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceExample {
    @Test
    public void run() throws Exception {
        var ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ctx.jsModules.put(RCTDeviceEventEmitter.class, (RCTDeviceEventEmitter) (name, data) -> System.out.println(name + " " + data));
        // Granted before the first call, since start rejects without the record permission.
        grant();
        var voice = (MessagesVoiceModule) new MessagesVoicePackage().createNativeModules(ctx).get(0);
        call("start", voice::start);
        call("stop", voice::stop);
        call("startStream", p -> voice.startStream(30_000, p));
        // Ends the first segment while streaming, so the printed events cover both segments once
        // stop runs.
        rollover(voice);
        call("stop", voice::stop);
        call("play", p -> voice.play(clip(), 0, p));
        call("stopPlaying", voice::stopPlaying);
        call("store", p -> voice.store("T2dnUw==", "audio/webm", p));
    }
}
