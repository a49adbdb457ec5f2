// Stand-in for React Native's blob module: only what this project calls.
package com.facebook.react.modules.blob;

import com.facebook.react.bridge.ReactContext;

public class BlobModule {
    // The context whose JS runtime collects this module's blobs.
    public ReactContext collectorContext;
}
