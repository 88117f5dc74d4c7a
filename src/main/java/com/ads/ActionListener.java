/*
 * Callback with one no-argument method, onAction, that signals an action.
 */
package com.ads;

public interface ActionListener {

    void onAction();

}
