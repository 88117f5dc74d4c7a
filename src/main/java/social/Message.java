/*
 * Chat message record mapped by the Realtime Database: its no-argument constructor and
 * getter/setter pairs let the database write and read read-flag, time, text, sender, recipient and
 * nome fields.
 */
package social;

import com.google.firebase.database.Exclude;

public class Message {

    private String key;
    private boolean lida;
    private long time;
    private String message;
    private String quemEnviou;
    private String quemRecebe;
    private String nome;

    /**
     * The database needs this constructor to build the object when reading a node.
     */
    public Message() {
    }

    /**
     * key is left null here and is only filled by setKey.
     */
    public Message(boolean lida, long time, String message, String quemEnviou, String quemRecebe, String nome) {
        this.lida = lida;
        this.time = time;
        this.message = message;
        this.quemEnviou = quemEnviou;
        this.quemRecebe = quemRecebe;
        this.nome = nome;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLida() {
        return lida;
    }

    public void setLida(boolean lida) {
        this.lida = lida;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getQuemEnviou() {
        return quemEnviou;
    }

    public void setQuemEnviou(String quemEnviou) {
        this.quemEnviou = quemEnviou;
    }

    public String getQuemRecebe() {
        return quemRecebe;
    }

    public void setQuemRecebe(String quemRecebe) {
        this.quemRecebe = quemRecebe;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
