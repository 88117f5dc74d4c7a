// Stand-in for Firebase Authentication's FirebaseUser (not served here): an in-memory account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private String email;
    String password;

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        synchronized (auth) {
            if (email != null || auth.accounts.containsKey(credential.email))
                return Tasks.forException(new Exception("This credential is already associated with a different user account."));
            email = credential.email;
            password = credential.password;
            auth.accounts.put(email, this);
        }
        return Tasks.forResult(new AuthResult());
    }
}
