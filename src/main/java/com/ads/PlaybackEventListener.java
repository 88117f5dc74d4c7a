/*
 * Adds end, click, pause and resume playback callbacks to the PlayerCallback contract.
 */
package com.ads;

public abstract class PlaybackEventListener implements PlayerCallback {

  public abstract void onVideoEnd();

  public abstract void onVideoClicked();

  public abstract void onPause();

  public abstract void onResume();
}
