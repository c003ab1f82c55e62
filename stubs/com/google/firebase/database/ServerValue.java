/*
 * Replaces the Firebase Realtime Database library here.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** A placeholder that DatabaseReference.setValue stores as the current epoch milliseconds. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
