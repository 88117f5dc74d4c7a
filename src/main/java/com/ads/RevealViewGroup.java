package com.ads;

/**
 * <p/>
 * Interface for view groups, which support reveal animation, such as {@link RevealLayout}
 */
public interface RevealViewGroup {
    /**
     * Get reveal manager for control over state
     * @return manager
     */
    RevealManager getViewRevealManager();
}
