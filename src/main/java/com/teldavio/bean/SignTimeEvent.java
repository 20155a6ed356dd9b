package com.teldavio.bean;

import java.util.List;

/**
 * Event object carrying a list of TimeInOut entries. The list reference is stored as given, so
 * later changes to the caller's list show through getList.
 */
public class SignTimeEvent {

    private  List<TimeInOut> list;

    public SignTimeEvent(List<TimeInOut> list) {
        this.list = list;
    }

    public void setList(List<TimeInOut> list) {
        this.list = list;
    }

    public List<TimeInOut> getList() {
        return list;
    }
}
