package tools;

/**
 * Uma jogada que ja tocou (ou vai tocar) seu som; o id (a chave da jogada) faz cada som tocar uma vez so.
 */
public class SoundMoveCheck {
    private final int type;
    private final long time;
    private final String id;
    private final boolean eu;

    public SoundMoveCheck(int type, long time, String id, boolean eu) {
        this.type = type;
        this.time = time;
        this.id = id;
        this.eu = eu;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public boolean isEu() {
        return eu;
    }
}
