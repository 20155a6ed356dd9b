/*
 * Plain holder of the signed-in user's fields, all kept as strings with no checks, so any field
 * stays null until its setter is called.
 */
package com.lorroza.cus.client.pub.entity;

/**
 * The signed-in user, as DatabaseHelper.getUserInfo() reads it from the userlogin table.
 */
public class UserInfo {
	/**
	 * userId and compId are strings, so compare them with equals rather than ==.
	 */
	private String userId;
	private String compId;
	private String telphone;
	private String userpwd;
	private String roletype;
	/**
	 * width and heigth are text; any numeric use must parse them and deal with null or non-numeric
	 * values.
	 */
	private String width;
	private String heigth;
	private String ziplevel;
	private String loctype;
	/**
	 * The session id is set like any other field, and nothing in this class refreshes it.
	 */
	private String sessionId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getRoletype() {
		return roletype;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeigth() {
		return heigth;
	}

	public void setHeigth(String heigth) {
		this.heigth = heigth;
	}

	public String getZiplevel() {
		return ziplevel;
	}

	public void setZiplevel(String ziplevel) {
		this.ziplevel = ziplevel;
	}

	public String getLoctype() {
		return loctype;
	}

	public void setLoctype(String loctype) {
		this.loctype = loctype;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
