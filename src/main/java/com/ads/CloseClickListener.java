/*
 * Forwards a tap on the close view to onClosed on the listener held by its AdEventAdapter.
 */
package com.ads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

  final AdEventAdapter adapter;

  CloseClickListener(AdEventAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    adapter.listener.onClosed();
  }
}
