/*
 * Holder for a card's fixed id and its mutable table state: position x and y, stacking z, rotation
 * angle, and the mostra, moving, nano and noDescarte flags. All of them are read and written
 * through plain getters and setters without checks.
 */
package pife;

/**
 * Carta
 * Uma das 104 cartas (dois baralhos). O id identifica a carta no protocolo online;
 * o valor e o naipe*13+numero (0 c, 1 p, 2 o, 3 e; 0 as .. 12 rei; 52 coringa).
 */
public class Carta {
    private final int id;
    private int x, y, z, angle;
    private boolean mostra, moving, nano, noDescarte;

    /**
     * Position, z and every flag except mostra start at zero or false.
     */
    public Carta(int id, boolean mostra, int angle) {
        this.id = id;
        this.mostra = mostra;
        this.angle = angle;
    }

    public int getId() {
        return id;
    }

    /**
     * The id is reduced modulo 52, so the two decks share values: ids 13 and 65 both give 13, and
     * id 70 gives 18.
     */
    public int getValor() {
        return id % 52;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public boolean isMostra() {
        return mostra;
    }

    public void setMostra(boolean mostra) {
        this.mostra = mostra;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public boolean isNano() {
        return nano;
    }

    public void setNano(boolean nano) {
        this.nano = nano;
    }

    public boolean isNoDescarte() {
        return noDescarte;
    }

    public void setNoDescarte(boolean noDescarte) {
        this.noDescarte = noDescarte;
    }
}
