// Stand-in for Firebase Authentication (not served here): in-memory accounts, anonymous and email/password sign-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser current;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return current;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        current = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser u = accounts.get(email);
        if (u == null || !u.password.equals(password))
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        current = u;
        return Tasks.forResult(new AuthResult());
    }
}
