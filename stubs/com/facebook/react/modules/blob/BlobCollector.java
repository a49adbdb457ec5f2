// Stand-in for React Native's blob collector: only what this project calls.
package com.facebook.react.modules.blob;

import com.facebook.react.bridge.ReactContext;

public class BlobCollector {
    public static void a(ReactContext context, BlobModule module) {
        module.collectorContext = context;
    }
}
