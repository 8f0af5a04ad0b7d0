// Stand-in for Applozic's attachment helper (not served): copies a picked file to local storage.
package com.applozic.mobicomkit.api.attachment;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileClientService {

    private static final String TAG = "FileClientService";

    private final Context context;

    public FileClientService(Context context) {
        this.context = context;
    }

    public void writeFile(Uri uri, File file) {
        if (context == null || uri == null || file == null) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not copy " + uri + " to " + file, e);
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
