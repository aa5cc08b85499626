/*
 * Event carrying one driving state, posted by EventBusManager as a non-sticky event.
 */
package com.alvovik.account.zero.data.model.event;

public class DrivingStatusEvent {

    public enum DrivingState {
        UNKNOWN,
        STARTED,
        PAUSED,
        RESUMED,
        FINISHED
    }

    public DrivingState status;
}
