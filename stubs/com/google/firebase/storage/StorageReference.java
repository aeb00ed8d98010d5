// Part of the Cloud Storage stand-in (see FirebaseStorage): one object path.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    File object() {
        return new File(StubStore.dir("firebase-storage"), path);
    }

    public Task<Void> putFile(Uri uri) {
        // Opens the URI's path only as a local file, while Firebase also reads content URIs.
        try (InputStream in = new java.io.FileInputStream(uri.getPath())) {
            object().getParentFile().mkdirs();
            Files.copy(in, object().toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Finished at once, while Firebase returns an UploadTask that completes later.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
        }
    }

    public Task<Void> getFile(File destination) {
        if (!object().exists()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
        }
        try {
            Files.copy(object().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
        }
    }
}
