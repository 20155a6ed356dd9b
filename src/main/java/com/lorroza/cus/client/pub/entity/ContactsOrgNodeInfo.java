/*
 * Holds one contact entry's data as plain mutable fields, with no logic beyond getters and
 * setters. Objects are either built empty and filled by setters, or built through the
 * nine-argument constructor, which fills the core fields and leaves the rest at their defaults.
 */
package com.lorroza.cus.client.pub.entity;

/**
 * 联系人组织架构信息
 */
public class ContactsOrgNodeInfo {

	private String id;
	private String name;
	private String emptel;
	private String fid;
	private int icon;
	private String workposition;
	private String shortcode;
	private String phonecode;
	private int orderindex;
	/**
	 * type and delete start as the string "0" rather than null, so a node built by either
	 * constructor reports "0" until a setter changes them.
	 */
	private String type = "0";
	private String delete = "0";
	/**
	 * check starts false and changes only through setCheck.
	 */
	private boolean check = false;
	private String pinyin;
	private String departmentname;

	/**
	 * Leaves every String field other than type and delete null, and both int fields at 0.
	 */
	public ContactsOrgNodeInfo() {
	}

	/**
	 * The first parameter is fid, not id, so a call written in field order would swap the two
	 * values; pinyin, departmentname, type, delete and check are not touched here and keep their
	 * defaults.
	 */
	public ContactsOrgNodeInfo(String fid, String id, String name,
			String emptel, int icon, String workposition, String shortcode,
			String phonecode, int orderindex) {
		this.id = id;
		this.name = name;
		this.emptel = emptel;
		this.fid = fid;
		this.icon = icon;
		this.workposition = workposition;
		this.shortcode = shortcode;
		this.phonecode = phonecode;
		this.orderindex = orderindex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmptel() {
		return emptel;
	}

	public void setEmptel(String emptel) {
		this.emptel = emptel;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getWorkposition() {
		return workposition;
	}

	public void setWorkposition(String workposition) {
		this.workposition = workposition;
	}

	public String getShortcode() {
		return shortcode;
	}

	public void setShortcode(String shortcode) {
		this.shortcode = shortcode;
	}

	public String getPhonecode() {
		return phonecode;
	}

	public void setPhonecode(String phonecode) {
		this.phonecode = phonecode;
	}

	public int getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(int orderindex) {
		this.orderindex = orderindex;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

}
