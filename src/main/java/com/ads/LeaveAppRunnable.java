/*
 * Runnable that holds an ApCustomContainerSmartWall and an ApEventsListener and, when run, calls
 * the listener's onLeaveApplication.
 */
package com.ads;

final class LeaveAppRunnable implements Runnable {

    final ApCustomContainerSmartWall wall;

    final ApEventsListener listener;

    LeaveAppRunnable(ApCustomContainerSmartWall wall_, ApEventsListener listener_) {
       wall = wall_;
       listener = listener_;
    }

    @Override
    public final void run() {
    	listener.onLeaveApplication();
    }
}
