/*
 * Stand-in for Firebase Auth: sign-in is a service that is not rebuilt here. It holds the one
 * signed-in user of this process and tells the listeners, on the main thread, when that changes.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The listener is told once soon after it is added, and again on every sign-in or sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Called by the stand-in sign-in screen. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
        tellAll();
    }

    public void signOut() {
        currentUser = null;
        tellAll();
    }

    private void tellAll() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            tell(listener);
        }
    }

    private void tell(final AuthStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
