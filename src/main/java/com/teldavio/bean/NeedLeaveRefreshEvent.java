package com.teldavio.bean;

/**
 * Event object carrying one boolean refresh flag, set by the constructor and changeable
 * afterwards.
 */
public class NeedLeaveRefreshEvent {

    private boolean isFresh;

    public boolean isFresh() {
        return isFresh;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public NeedLeaveRefreshEvent(boolean isFresh) {
        this.isFresh = isFresh;
    }
}
