// Replacement for the Firebase Realtime Database: a path in the tree that FirebaseDatabase keeps.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    private String[] keys() {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
    }

    /** Replaces the value at this path; null, or an object with no fields set, removes it. */
    public void setValue(Object value) {
        JsonElement tree = value == null ? null : GSON.toJsonTree(value);
        if (tree != null && tree.isJsonObject() && tree.getAsJsonObject().size() == 0) tree = null;
        String[] keys = keys();
        synchronized (database) {
            JsonObject node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    if (tree == null) return;
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (tree == null) node.remove(keys[keys.length - 1]);
            else node.add(keys[keys.length - 1], tree);
        }
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String key : keys()) {
                if (!node.isJsonObject()) return null;
                node = node.getAsJsonObject().get(key);
                if (node == null) return null;
            }
            return node.deepCopy();
        }
    }

    /** Answers once, on the main thread, with the value at this path when the answer is given. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }
}
