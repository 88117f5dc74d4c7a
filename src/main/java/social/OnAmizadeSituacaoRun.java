/*
 * Callback wrapper whose run(int) passes its value to the subclass's abstract handler.
 */
package social;

public abstract class OnAmizadeSituacaoRun {
    private int valor;

    public abstract void OnAmizadeSituacaoRun(int valor);

    public void run(int data){
        OnAmizadeSituacaoRun(data);
    }


}
