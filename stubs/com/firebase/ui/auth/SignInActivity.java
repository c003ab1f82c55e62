/*
 * Stand-in sign-in screen, started by AuthUI's sign-in intent: it checks no credentials, signs one
 * local user in and finishes with RESULT_OK.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SignInActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.SIGN_IN";
    static final String LOCAL_USER_UID = "local-user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signIn(new FirebaseUser(LOCAL_USER_UID));
        setResult(RESULT_OK);
        finish();
    }
}
