// Part of the Firebase stand-ins (not Firebase's code): they keep their accounts, documents and
// objects as files in the app's own files folder, found through the running application.
package com.google.firebase;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StubStore {
    public static File dir(String name) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            File dir = new File(context.getFilesDir(), name);
            dir.mkdirs();
            return dir;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject read(File file) {
        try {
            return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void write(File file, JSONObject json) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
