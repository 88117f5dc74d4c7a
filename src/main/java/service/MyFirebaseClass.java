/*
 * Application subclass that turns off local disk persistence for the Firebase Realtime Database
 * when the process starts.
 */
package service;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class MyFirebaseClass extends Application {
    @Override
    public void onCreate() {

        super.onCreate();
        FirebaseDatabase.getInstance().setPersistenceEnabled(false);

    }
}
