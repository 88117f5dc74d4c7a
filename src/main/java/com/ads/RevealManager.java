package com.ads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Manager for reveal support
 */
public final class RevealManager {
    /** Radius property for real animator */
    public static final RadiusProperty RADIUS_PROPERTY = new RadiusProperty();
    /** Map with views to real support class */
    Map<View, CircularRevealState> revealStates;

    public RevealManager() {
        // Keyed by target view, so each view has at most one reveal state.
        revealStates = new HashMap<>();
    }

    /**
     * Check reveal support at all
     *
     * @return result
     */
    protected static boolean isRevealSupported() {
        // Always false; RevealAnimations calls it but picks its path by SDK level.
        return false;
    }

}
