/*
 * A LitePal model, since it extends DataSupport, holding one set of shift settings as string
 * fields. LitePal maps each private field to a column, so renaming or retyping a field changes the
 * stored table. DbManager reads the row whose id is 1. Every field is plain text with no parsing
 * or checks here, so any format rules belong to the code that fills and reads these values.
 */
package com.teldavio.db;

import org.litepal.crud.DataSupport;

public class AddShiftInfo extends DataSupport {

    /**
     * Every new instance starts with this fixed QDEPTID until setQDEPTID replaces it. Fields
     * without an initializer start as null.
     */
    private String QDEPTID  = "11111111111111111111111111111111";
    private String YXSBKS;
    private String YXSBJS;
    private String SBTQFZ;
    private String CDSBKS;
    private String CDSBJS;
    private String WDS ;
    private String YXXBKS;
    private String YXXBJS;
    private String XBBDK;
    private String KQZMC;
    private String KQGLYS;
    private String DZNAMES;
    private String BJS;
    private String DEPTS ;
    private String JDS ;
    private String STARTTIMES;
    private String ENDTIMES;
    private String QIS_HOLIDAY;
    private String DATAS ;
    private String TXSJ;
    private String CDSJ;
    private String XBDKTHSJ;
    /**
     * These four fields use mixed-case names, unlike the upper-case ones above, and LitePal
     * derives their column names from them as they stand.
     */
    private String SB_TQ_time;
    private String SB_YH_time;
    private String SB_CD_time;
    private String XB_DK_time;

    /**
     * Getters and setters only read and assign the field, so null or empty strings are stored
     * unchanged.
     */
    public String getSB_TQ_time() {
        return SB_TQ_time;
    }

    public void setSB_TQ_time(String SB_TQ_time) {
        this.SB_TQ_time = SB_TQ_time;
    }

    public String getSB_YH_time() {
        return SB_YH_time;
    }

    public void setSB_YH_time(String SB_YH_time) {
        this.SB_YH_time = SB_YH_time;
    }

    public String getSB_CD_time() {
        return SB_CD_time;
    }

    public void setSB_CD_time(String SB_CD_time) {
        this.SB_CD_time = SB_CD_time;
    }

    public String getXB_DK_time() {
        return XB_DK_time;
    }

    public void setXB_DK_time(String XB_DK_time) {
        this.XB_DK_time = XB_DK_time;
    }

    public String getQDEPTID() {
        return QDEPTID;
    }

    public void setQDEPTID(String QDEPTID) {
        this.QDEPTID = QDEPTID;
    }

    /**
     * The DEPTS getter sits here and its setter further down; their order has no effect.
     */
    public String getDEPTS() {
        return DEPTS;
    }

    public String getXBBDK() {
        return XBBDK;
    }

    public void setXBBDK(String XBBDK) {
        this.XBBDK = XBBDK;
    }

    public void setDEPTS(String DEPTS) {
        this.DEPTS = DEPTS;
    }

    public String getKQZMC() {
        return KQZMC;
    }

    public void setKQZMC(String KQZMC) {
        this.KQZMC = KQZMC;
    }

    public String getKQGLYS() {
        return KQGLYS;
    }

    public void setKQGLYS(String KQGLYS) {
        this.KQGLYS = KQGLYS;
    }

    public String getSBTQFZ() {
        return SBTQFZ;
    }

    public void setSBTQFZ(String SBTQFZ) {
        this.SBTQFZ = SBTQFZ;
    }

    public String getTXSJ() {
        return TXSJ;
    }

    public void setTXSJ(String TXSJ) {
        this.TXSJ = TXSJ;
    }

    public String getCDSJ() {
        return CDSJ;
    }

    public void setCDSJ(String CDSJ) {
        this.CDSJ = CDSJ;
    }

    public String getXBDKTHSJ() {
        return XBDKTHSJ;
    }

    public void setXBDKTHSJ(String XBDKTHSJ) {
        this.XBDKTHSJ = XBDKTHSJ;
    }

    public String getQIS_HOLIDAY() {
        return QIS_HOLIDAY;
    }

    public void setQIS_HOLIDAY(String QIS_HOLIDAY) {
        this.QIS_HOLIDAY = QIS_HOLIDAY;
    }

    public String getDATAS() {
        return DATAS;
    }

    public void setDATAS(String DATAS) {
        this.DATAS = DATAS;
    }

    public String getSTARTTIMES() {
        return STARTTIMES;
    }

    public void setSTARTTIMES(String STARTTIMES) {
        this.STARTTIMES = STARTTIMES;
    }

    public String getENDTIMES() {
        return ENDTIMES;
    }

    public void setENDTIMES(String ENDTIMES) {
        this.ENDTIMES = ENDTIMES;
    }

    public String getYXSBKS() {
        return YXSBKS;
    }

    public void setYXSBKS(String YXSBKS) {
        this.YXSBKS = YXSBKS;
    }

    public String getYXSBJS() {
        return YXSBJS;
    }

    public void setYXSBJS(String YXSBJS) {
        this.YXSBJS = YXSBJS;
    }

    public String getCDSBKS() {
        return CDSBKS;
    }

    public void setCDSBKS(String CDSBKS) {
        this.CDSBKS = CDSBKS;
    }

    public String getCDSBJS() {
        return CDSBJS;
    }

    public void setCDSBJS(String CDSBJS) {
        this.CDSBJS = CDSBJS;
    }

    public String getYXXBKS() {
        return YXXBKS;
    }

    public void setYXXBKS(String YXXBKS) {
        this.YXXBKS = YXXBKS;
    }

    public String getYXXBJS() {
        return YXXBJS;
    }

    public void setYXXBJS(String YXXBJS) {
        this.YXXBJS = YXXBJS;
    }

    public String getJDS() {
        return JDS;
    }

    public void setJDS(String JDS) {
        this.JDS = JDS;
    }

    public String getWDS() {
        return WDS;
    }

    public void setWDS(String WDS) {
        this.WDS = WDS;
    }

    public String getDZNAMES() {
        return DZNAMES;
    }

    public void setDZNAMES(String DZNAMES) {
        this.DZNAMES = DZNAMES;
    }

    public String getBJS() {
        return BJS;
    }

    public void setBJS(String BJS) {
        this.BJS = BJS;
    }
}
