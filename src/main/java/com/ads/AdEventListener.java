package com.ads;

/**
 * Interface to fire ad events.
 */
public interface AdEventListener {
  void onReady();

  /**
   * Receives the pending request produced when the ad navigates.
   */
  void onNavigate(PendingRequest request);

  void onError(Creative creative);

  /**
   * Fired when the close button is clicked.
   */
  void onClosed();
}
