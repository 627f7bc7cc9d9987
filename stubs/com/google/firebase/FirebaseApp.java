// Replacement for Firebase (com.google.firebase), which the registry does not serve here: only
// the members the app calls. See database/FirebaseDatabase.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
