package com.teldavio.bean;

/**
 * One shift of a day: its clock-in and clock-out times ("HH:mm").
 */
public class TimeInOut {

    private String inTime;
    private String outTime;

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }
}
