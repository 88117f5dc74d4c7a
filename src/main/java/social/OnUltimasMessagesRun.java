/*
 * Callback wrapper whose run passes one UltimaMensagem to the subclass's handler.
 */
package social;

public abstract class OnUltimasMessagesRun {
    public void run(UltimaMensagem data){
        OnUltimasMessagesRun(data);
    }

    public abstract void OnUltimasMessagesRun(UltimaMensagem data);


}
