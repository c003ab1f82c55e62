/*
 * Stand-in for FirebaseUI's AuthUI: the sign-in intent starts SignInActivity, the stand-in sign-in
 * screen, and signOut signs the user out of the FirebaseAuth stand-in.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {
    public static final String EMAIL_PROVIDER = "password";
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public void signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
    }

    public static class IdpConfig {
        private IdpConfig() {
        }

        public static class Builder {
            public Builder(String providerId) {
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /**
         * Providers are ignored in this stub, unlike FirebaseUI, which offers sign-in through each
         * listed provider.
         */
        public SignInIntentBuilder setProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(SignInActivity.ACTION);
        }
    }
}
