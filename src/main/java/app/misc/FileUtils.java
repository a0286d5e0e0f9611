/*
 * Static helpers for file data: one copies an input stream into a file path through a 1 KB buffer,
 * and the other reads a text asset into one string.
 */
package app.misc;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils
{
    /**
     * Copies until read returns 0 or -1, then closes the output and also the caller's input, on
     * an error too.
     */
    public static void copyStreamToFile(InputStream input, String filePath)
            throws IOException
    {
        try (InputStream in = input; FileOutputStream output = new FileOutputStream(filePath)) {
            // Each pass writes only the count actually read, so a short final read of 300 bytes
            // writes 300 bytes, not 1024.
            byte[] buffer = new byte[1024];
            for (int count = in.read(buffer); count > 0; count = in.read(buffer)) {
                output.write(buffer, 0, count);
            }
            output.flush();
        }
    }
    
    public static String readAssetText(Context ctx, String filename)
            throws IOException
    {
        StringBuilder sb = new StringBuilder();
        
        AssetManager manager = ctx.getAssets();
        // Uses the platform default charset. readLine drops line breaks, so a two-line asset
        // "a\nb" comes back as "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(filename)));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            sb.append(line);
        }
        reader.close();
        
        return sb.toString();
    }
}
