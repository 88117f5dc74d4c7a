/*
 * Callback wrapper whose run passes a Boolean, possibly null, to the subclass's handler.
 */
package social;

public abstract class OnHasNotification {

    public void run(Boolean data){
        OnHasNotification(data);
    }

    public abstract void OnHasNotification(Boolean data);
}
