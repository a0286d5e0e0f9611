/*
 * Stores and reloads one section's feed text as a UTF-8 file named after the section in the app's
 * private files directory. write replaces the whole file and read loads it back in one buffer.
 * length and canRead let callers check for a copy before reading.
 */
package app.feed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The raw feed response of one section, kept as one file in the app's files directory.
 */
public class FeedCache {
    public final File file;

    public FeedCache(Context context, String section) {
        file = new File(context.getFilesDir(), section);
    }

    public File getFile() {
        return file;
    }

    /** 0 when there is no cache file. */
    public long length() {
        return file.length();
    }

    public boolean canRead() {
        return file.canRead();
    }

    public String read() throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at read time. The loop repeats because read may
            // return fewer bytes, and stops at end of stream.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        }
    }

    public void write(String content) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
