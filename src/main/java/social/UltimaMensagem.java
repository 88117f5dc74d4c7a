/*
 * Latest-message summary of one conversation, mapped by Firebase through the empty constructor and
 * accessors. As Social writes it, q1 is the sender, q2 the receiver, lida the read flag and date
 * the send time in milliseconds, which conversation queries sort by.
 */
package social;

public class UltimaMensagem {

    private String q1;
    private String q2;
    private String message;
    private long date;
    private boolean lida;

    public UltimaMensagem() {
    }

    public UltimaMensagem(String q1, String q2, String message, boolean lida, long date) {
        this.q1 = q1;
        this.q2 = q2;
        this.message = message;
        this.lida = lida;
        this.date = date;
    }

    public String getQ1() {
        return q1;
    }

    public void setQ1(String q1) {
        this.q1 = q1;
    }

    public String getQ2() {
        return q2;
    }

    public void setQ2(String q2) {
        this.q2 = q2;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isLida() {
        return lida;
    }

    public void setLida(boolean lida) {
        this.lida = lida;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
