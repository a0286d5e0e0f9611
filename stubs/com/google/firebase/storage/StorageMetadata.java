/* Stand-in for Firebase Storage's StorageMetadata, computed from the stand-in's file. */
package com.google.firebase.storage;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StorageMetadata {

    private final File file;

    StorageMetadata(File file) {
        this.file = file;
    }

    /** Base64 of the object's MD5, as Firebase reports it. */
    public String getMd5Hash() {
        try {
            // Hashes the whole file on every call; the SDK returns the stored hash.
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public long getSizeBytes() {
        return file.length();
    }

    public long getUpdatedTimeMillis() {
        return file.lastModified();
    }
}
