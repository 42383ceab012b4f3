/*
 * Turns a file's bytes, or a bitmap compressed as JPEG, into Base64 text on one line.
 */
package com.callemex.uni_hsm.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 text of a file or a picture, without line breaks.
 */
public final class FileBase64 {

    private FileBase64() {
    }

    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        // The array is sized from the file's length, and readFully either fills it or throws.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bitmap as JPEG. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100, the least compression JPEG allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
