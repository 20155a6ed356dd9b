/*
 * A plain holder for one summary tile: a count kept as text, a caption and an int icon id. All
 * three are set in the constructor and can be replaced later through the setters.
 */
package com.teldavio.bean;

/**
 * 汇总信息实体
 */

public class CountAllInfo {

    /**
     * The count is a String, so callers format it before storing it and no arithmetic is done
     * here.
     */
    private String num;
    private String bottomTitle;
    private int iconId;

    public CountAllInfo(String num, String bottomTitle, int iconId) {
        this.num = num;
        this.bottomTitle = bottomTitle;
        this.iconId = iconId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
