/*
 * Holds one record as mutable fields with getters and setters and no other logic: title, content
 * and mark text, ids, employee and department names, phone, read and select markers, three unread
 * counters, a generic count, and several location fields. There is no explicit constructor, so
 * objects start with every String null, every double 0.0 and isVisiable null, and are filled
 * entirely through setters. Field declarations are scattered between accessors, which Java allows,
 * so a field's declaration may sit after the methods that use it.
 */
package com.lorroza.cus.client.pub.entity.extend;

public class ReportDraft {

    /**
     * The three unread counters and count are doubles, so a value such as 3 reads back as 3.0, and
     * 0.0 is the default when no setter runs.
     */
    private double reviewunreadcounts;
    private double unreadcount;
    private double unreadreplycount;
    private String creattime;
    private String isselect;
    private String ischeck;
    private String locationdesc;
    /**
     * lat and lon are Strings and are separate from the double latitude and longitude fields and
     * from corrlat and corrlon; setting one pair does not update the others.
     */
    private String lat;
    private String lon;
    private String addr;
    private String departmentName;
    private String employeeName;
    private String phone;
    private String readstate;
    /**
     * id, ids and infoId are three independent fields; nothing here links or derives one from
     * another.
     */
    private String id;
    private String ids;
    private String info_type;
    private String info_flag;
    private String infoId;
    private String title;
    private String content;
    private String mark;
    /**
     * Unlike lat and lon, these are primitive doubles, so they can never be null and a missing
     * value cannot be told apart from an explicit 0.0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;// 默认经纬度
    private String picpath;
    private String personnames;
    private String attr_value_name;

    /**
     * Returns the boxed Boolean, which is null until setIsVisiable runs, so assigning the result
     * to a boolean or testing it directly throws a NullPointerException at unboxing.
     */
    public Boolean getIsVisiable() {
        return isVisiable;
    }

    public void setIsVisiable(Boolean isVisiable) {
        this.isVisiable = isVisiable;
    }

    /**
     * Package-private, unlike the other fields, so classes in the same package can read or write
     * it without the accessors.
     */
    Boolean  isVisiable;

    public String getPersonnames() {
        return personnames;
    }

    public void setPersonnames(String personnames) {
        this.personnames = personnames;
    }

    public String getAttr_value_name() {
        return attr_value_name;
    }

    public void setAttr_value_name(String attr_value_name) {
        this.attr_value_name = attr_value_name;
    }

    /**
     * corrlat, corrlon and loctype are String fields whose declarations are split around their
     * accessors, with corrlon and loctype declared further down.
     */
    private String corrlat;
    public String getCorrlat() {
        return corrlat;
    }

    public void setCorrlat(String corrlat) {
        this.corrlat = corrlat;
    }

    public String getCorrlon() {
        return corrlon;
    }

    public void setCorrlon(String corrlon) {
        this.corrlon = corrlon;
    }

    public String getLoctype() {
        return loctype;
    }

    public void setLoctype(String loctype) {
        this.loctype = loctype;
    }

    private String corrlon;
    private String loctype;

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getInfo_flag() {
        return info_flag;
    }

    public void setInfo_flag(String info_flag) {
        this.info_flag = info_flag;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsselect() {
        return isselect;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getLocationdesc() {
        return locationdesc;
    }

    public void setLocationdesc(String locationdesc) {
        this.locationdesc = locationdesc;
    }

    /**
     * Declared next to its accessors rather than with the other counters; like them it is a double
     * starting at 0.0.
     */
    private double count;
    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }



    public double getReviewunreadcounts() {
        return reviewunreadcounts;
    }

    public void setReviewunreadcounts(double reviewunreadcounts) {
        this.reviewunreadcounts = reviewunreadcounts;
    }

    public double getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(double unreadcount) {
        this.unreadcount = unreadcount;
    }

    public double getUnreadreplycount() {
        return unreadreplycount;
    }

    public void setUnreadreplycount(double unreadreplycount) {
        this.unreadreplycount = unreadreplycount;
    }

    public String getReadstate() {
        return readstate;
    }

    public void setReadstate(String readstate) {
        this.readstate = readstate;
    }

    /**
     * creattime is kept as a String in whatever form the caller set.
     */
    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }
}
