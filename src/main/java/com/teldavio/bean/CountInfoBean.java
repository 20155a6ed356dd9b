package com.teldavio.bean;

import android.graphics.Color;

/**
 * One label/value row of a statistics detail; the value is drawn in the given colour, dark grey by
 * default.
 */
public class CountInfoBean {

    private String leftStr;
    private String rightStr;
    private int color;

    public CountInfoBean(String leftStr, String rightStr) {
        this(leftStr, rightStr, Color.parseColor("#555555"));
    }

    public CountInfoBean(String leftStr, String rightStr, int color) {
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        this.color = color;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public String getRightStr() {
        return rightStr;
    }

    public int getColor() {
        return color;
    }
}
