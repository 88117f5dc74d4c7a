/*
 * Base lifecycle listener that stores a Messenger and sends integer event codes through it;
 * subclasses still implement the lifecycle methods.
 */
package com.ads;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.Serializable;

public abstract class MessengerAdListener implements AdLifecycleListener, Serializable {

    private Messenger messenger;

    @Override
    public final void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public final void sendEvent(int type) {
        // If no messenger has been set, the event is dropped without any error.
        if (messenger != null) {
            Message message = Message.obtain();
            // The event code is carried in arg1 of a pooled Message; a failed send is logged and
            // not rethrown.
            message.arg1 = type;

            try {
                messenger.send(message);
            } catch (RemoteException e) {
                Logger.getInstance();
                Logger.logException(e);
            }
        }
    }
}
