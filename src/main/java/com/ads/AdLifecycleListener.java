/*
 * Receives an Activity's lifecycle steps for an ad screen and a Messenger for reporting back, and
 * can be told to close; because it is Serializable, implementations need serializable state.
 */
package com.ads;

import android.app.Activity;
import android.os.Messenger;

import java.io.Serializable;

/**
 * An interface that describes Ad callbacks
 */
public interface AdLifecycleListener extends Serializable {

    void onCreate(Activity activity);


    void onPause(Activity activity);

    void onResume(Activity activity);


    void setMessenger(Messenger messenger);

    void onDestroy(Activity activity);

    void close();
}
