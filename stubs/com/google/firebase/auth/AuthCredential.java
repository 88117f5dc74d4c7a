// Stand-in for Firebase Authentication's AuthCredential (not served here): an email and password.
package com.google.firebase.auth;

public class AuthCredential {
    final String email, password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
