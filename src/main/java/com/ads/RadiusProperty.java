/*
 * Lets an animator drive a CircularRevealState's radius. The setter stores each frame's value and
 * invalidates the target so the clip is drawn again.
 */
package com.ads;

import android.util.Property;

/**
 * <p/>
 * Wrapper above Property class
 */
final class RadiusProperty extends Property<CircularRevealState, Float> {

    RadiusProperty() {
        super(Float.class, "supportCircularReveal");
    }

    @Override
    public final Float get(CircularRevealState object) {
        return object.radius;
    }

    @Override
    public final void set(CircularRevealState object, Float value) {
        object.radius = value;
        object.target.invalidate();
    }

}
