/*
 * Gives React Native one native module, a new MessagesVoiceModule built from the context, each
 * time it is asked.
 */
package ru.soltetix.mobile;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** What React Native calls to load the MessagesVoice module. */
public final class MessagesVoicePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // singletonList returns an immutable list, so callers cannot add further modules to it.
        return Collections.singletonList(new MessagesVoiceModule(context));
    }
}
