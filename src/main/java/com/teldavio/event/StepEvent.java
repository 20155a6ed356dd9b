package com.teldavio.event;

/**
 * Event telling the new-shift wizard which page to show next.
 */
public class StepEvent {

    private int pos;

    public StepEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
