/*
 * Callback wrapper whose run passes a list of strings on to OnSolicitacoesRun.
 */
package social;

import java.util.List;

public abstract class OnStringListRun{

    public void run(List<String> data){
        OnSolicitacoesRun(data);
    }

    public abstract void OnSolicitacoesRun(List<String> data);

}
