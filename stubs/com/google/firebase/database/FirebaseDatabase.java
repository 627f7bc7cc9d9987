// Replacement for the Firebase Realtime Database (com.google.firebase:firebase-database), which
// the registry does not serve here: one tree of JSON values kept in this process, with only the
// members the app calls. Objects are stored by their fields, as the SDK stores @Keep classes.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JsonObject root = new JsonObject();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
