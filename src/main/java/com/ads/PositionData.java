/*
 * Serializable ad position and colour; the float coordinates are truncated toward zero, so 12.9 is
 * stored as 12.
 */
package com.ads;

import java.io.Serializable;

public final class PositionData implements Serializable {

    public PositionData(float posX, float posY, int color) {
        this.posX = (int) posX;
        this.posY = (int) posY;
        this.color = color;
    }

    public int posX;
    public int posY;
    public int color;

}
