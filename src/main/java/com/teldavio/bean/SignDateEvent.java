package com.teldavio.bean;

import java.util.List;
import java.util.Map;

/**
 * Event carrying the checked days of the weekly schedule, each {DAY, DAY_DATA}.
 */
public class SignDateEvent {

    private List<Map<String, Object>> data;

    public SignDateEvent(List<Map<String, Object>> data) {
        this.data = data;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }
}
