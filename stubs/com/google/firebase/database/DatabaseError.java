// Replacement for the Firebase Realtime Database: why a read was cancelled. The in-process tree
// never cancels a read, so nothing creates one here.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
