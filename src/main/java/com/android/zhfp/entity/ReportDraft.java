/*
 * Mutable bean for one report or information item. It holds the item's text (title, content, mark)
 * and its position, both as doubles (latitude, longitude) and as strings (lon, lat, corrlon,
 * corrlat, addr, locationdesc). It also holds unread and reply counters, the author, department
 * and phone, and several selection and type flags. Every field has a plain getter and setter with
 * no validation. Nothing keeps the double coordinates and the string coordinates in step, so
 * callers must set whichever form they later read.
 */
package com.android.zhfp.entity;

public class ReportDraft {
    private String id;
    private String infoId;
    private String title;
    private String content;
    private String mark;
	/**
	 * The double coordinates start at 0.0, so an item whose position was never set reads as 0.0,
	 * 0.0 rather than as missing. The string lon and lat stay null until set.
	 */
	private double latitude=0.0;
    private double longitude=0.0;
    /**
     * The counters are doubles and start at 0.0. Showing them as whole numbers needs a conversion,
     * for example 3.0 shown as 3.
     */
    private double reviewunreadcounts;
    private double unreadcount;
    private double unreadreplycount;//回复条数
    private String  readstate;//阅读状态
    /**
     * The creation time is kept as text, with no parsing, so its format is whatever the caller
     * stored.
     */
    private String creattime;	
    private double count;
    private String locationdesc;
    private String employeeName;
    private String departmentName;
    private String addr;
    private String lon;
    private String lat;
    private String phone;
    private String picpath;
    private String loctype;
	/**
	 * corrlon and corrlat are a separate pair of string coordinates from lon and lat. No method
	 * here derives one pair from the other.
	 */
	private String corrlon;
	private String corrlat;
	/**
	 * isselect and ischeck are string flags rather than booleans. Their meaning depends on the
	 * values callers store, and both start null.
	 */
	private String isselect;
	private String ischeck;
	private String  info_type; 
	private String info_flag;
	/**
	 * ids is kept apart from id and infoId and is stored as given.
	 */
	private String ids;
	private String attr_value_name;
	private String personnames;
	/**
	 * isVisiable is a boxed Boolean with package access and starts null. Unboxing getIsVisiable()
	 * in a condition before the setter has run throws NullPointerException.
	 */
	Boolean isVisiable;
	public Boolean getIsVisiable() {
		return isVisiable;
	}
	public void setIsVisiable(Boolean isVisiable) {
		this.isVisiable = isVisiable;
	}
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
     * count is a double like the unread counters, so an integer total such as 5 comes back as 5.0.
     */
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
	
	public String getCreattime() {
		return creattime;
	}
	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}


    
}
