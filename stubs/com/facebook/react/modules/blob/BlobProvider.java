// Stand-in for React Native's blob provider: only what this project calls.
package com.facebook.react.modules.blob;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.OutputStream;

public class BlobProvider {
    public static void a(ParcelFileDescriptor writeSide, byte[] data) {
        try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide)) {
            out.write(data);
        } catch (IOException ignored) {
            // The reader has gone away; nothing is left to write to.
        }
    }
}
