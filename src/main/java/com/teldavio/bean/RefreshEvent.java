package com.teldavio.bean;

/**
 * Event object with a boolean refresh flag that is fixed when it is created.
 */
public class RefreshEvent {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
