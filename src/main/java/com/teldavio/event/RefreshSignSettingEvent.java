/*
 * Holds one boolean that is set only in the constructor and read back through isFresh.
 */
package com.teldavio.event;

public class RefreshSignSettingEvent {
    private boolean isFresh;

    public boolean isFresh() {
        return isFresh;
    }

    public RefreshSignSettingEvent(boolean isFresh) {
        this.isFresh = isFresh;

    }
}
