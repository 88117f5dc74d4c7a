/*
 * Callback wrapper whose run passes a list of Message objects to the subclass's handler.
 */
package social;

import java.util.List;

public abstract class OnGetMessagesRun{

    public void run(List<Message> data){
        OnGetMessagesRun(data);
    }

    public abstract void OnGetMessagesRun(List<Message> data);

}
