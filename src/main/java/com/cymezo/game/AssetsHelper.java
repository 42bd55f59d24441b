/*
 * Copies or reads files packed under assets/ through the context's AssetManager. CopyAssets tells
 * folder from file by whether list returns children, recursing into each child and stopping at the
 * first failure; LoadAssets reads a whole asset into memory. Both share one buffered copy loop and
 * turn any IOException into a log line and a false or null result.
 */
package com.cymezo.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and copies the files that the app ships under assets/.
 */
public class AssetsHelper {
    private static final String TAG = "AssetsHelper";

    /**
     * Copies the asset file or folder "from" to the path "to"; false when nothing could be copied.
     */
    public static boolean CopyAssets(Context context, String from, String to) {
        AssetManager assets = context.getAssets();
        try {
            // list gives no children for a plain file, so an asset with children is taken as a
            // folder and anything else, an empty folder included, as a file.
            String[] children = assets.list(from);
            if (children != null && children.length > 0) {
                new File(to).mkdirs();
                for (String child : children) {
                    // Stops at the first child that fails, leaving the children copied before it
                    // in place.
                    if (!CopyAssets(context, from + "/" + child, to + "/" + child)) {
                        return false;
                    }
                }
                return true;
            }
            File target = new File(to);
            // getParentFile is null for a bare name such as "a.txt", so no folder is made then.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = assets.open(from); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "CopyAssets " + from + " -> " + to + ": " + e);
            return false;
        }
    }

    /**
     * The asset's bytes, or null when it does not exist.
     */
    public static byte[] LoadAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "LoadAssets " + name + ": " + e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end; only the count read is written, because the last read may
        // fill the buffer only part way.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
