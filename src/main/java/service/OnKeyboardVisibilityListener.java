/*
 * Single-method callback told when a visibility changes, with true meaning visible.
 */
package service;

public interface OnKeyboardVisibilityListener {

    void onVisibilityChanged(boolean visible);
}
