package com.ads;

import java.io.Serializable;

public final class PositionData implements Serializable {

    public PositionData(float posX, float posY, int orientation) {
        this.posX = (int) posX;
        this.posY = (int) posY;
        this.orientation = orientation;
    }

    public int posX;
    public int posY;
    public int orientation;

}
