package com.ads;

 final class ClosePlacementRunnable implements Runnable {

  final InlineAdListener owner;

  ClosePlacementRunnable (InlineAdListener inlineAdListener) {
    this.owner = inlineAdListener;
  }

  @Override
  public final void run () {
    this.owner.owner.onDetach();
  }

}
