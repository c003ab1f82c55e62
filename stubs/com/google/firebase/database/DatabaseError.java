/*
 * Replaces the Firebase Realtime Database library here. The in-memory database never fails a read,
 * so none is ever made; ValueEventListener.onCancelled names the type.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
