package app.lanvomex;

import android.content.Context;

/**
 * Checks a stored file's metadata and brings the local copy up to date (MetadataDownloader).
 */
public interface MetadataCallback {
    /**
     * Looks up the metadata of the object at url and downloads it when its md5 differs from the
     * stored one. cancelled drops the downloaded file; force keeps earlier downloads running;
     * fileType "lanvomex_db" replaces the app's database with the download.
     */
    void fetchMetadata(Context ctx, String url, boolean cancelled, boolean force, ResultCallback callback, String fileType);
}
