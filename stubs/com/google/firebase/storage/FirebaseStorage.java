/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served here).
 * Objects are files under the folder named by the system property "firebase.storage.dir"
 * (the bucket is ignored); with no such folder every object is missing.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {

    public static final String ROOT_PROPERTY = "firebase.storage.dir";

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public static FirebaseStorage getInstance(String bucketUrl) {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Accepts https://firebasestorage.googleapis.com/v0/b/bucket/o/path?alt=media. */
    public StorageReference getReferenceFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        int objects = path.indexOf("/o/");
        if (objects < 0) {
            throw new IllegalArgumentException("Not a storage URL: " + url);
        }
        return new StorageReference(path.substring(objects + 3));
    }
}
