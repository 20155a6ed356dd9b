/*
 * Carries one chat message, with sender name, time, content, type markers, read and success
 * markers, group id and optional coordinates, all as strings, and lets Android pass it between
 * components as a Parcelable. ComparatorForMessage sorts these objects by the time field with
 * String.compareTo. Several fields start as "1" and the coordinates as "0.0", and each constructor
 * overwrites only some of the fields, so anything not passed keeps its default or stays null.
 */
package com.lorroza.cus.client.pub.entity.extend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *消息扩展属性
 */
public class Messages implements Parcelable {

	private String id;
	private String name;
	/**
	 * Compared as text by ComparatorForMessage, so times sort correctly only when every value
	 * shares one fixed-width format; for example "9:00" sorts after "10:00" because '9' is greater
	 * than '1'.
	 */
	private String time;
	private String content;
	private String contenttype;
	private String messagetype;
	private String isread;
	private String tlen;
	private String issuccess;
	private String groupid;
	private String unreadcount;
	private String updatetime;  //消息更新时间
	private String flag = "1"; // 标示，默认值为1
	private String state = "1"; // 数据状态
	private String status = "1"; // 数据状态
	private String flag_del = "1"; // 标识删除状态
	/**
	 * Coordinates are kept as strings defaulting to "0.0", so callers needing numbers must parse
	 * them.
	 */
	private String latitude = "0.0";
	private String longitude = "0.0";

	/**
	 * Leaves every field without an initializer null, including time, so sorting such an object
	 * with ComparatorForMessage throws a NullPointerException.
	 */
	public Messages() {}
	
	/**
	 * Sets only id; all other fields keep their defaults or stay null.
	 */
	public Messages(String id) {
		this.id = id;;
	}
	
	/**
	 * state keeps its "1" default here, and the ten-argument form is needed to set it;
	 * unreadcount, updatetime, groupid, flag, status, flag_del and the coordinates are left
	 * untouched.
	 */
	public Messages(String id, String name, String time, String content, 
			String contenttype, String messagetype, String isread,
			String tlen, String issuccess) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.content = content;
		this.contenttype = contenttype;
		this.messagetype = messagetype;
		this.isread = isread;
		this.tlen = tlen;
		this.issuccess = issuccess;
	}
	
	public Messages(String id, String name, String time, String content,
			String contenttype, String messagetype, String isread,
			String tlen, String issuccess, String state) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.content = content;
		this.contenttype = contenttype;
		this.messagetype = messagetype;
		this.isread = isread;
		this.tlen = tlen;
		this.issuccess = issuccess;
		this.state = state;
	}
	
	/**
	 * Adds groupid to the ten-argument form, and is the only constructor that sets groupid.
	 */
	public Messages(String id, String name, String time, String content,
			String contenttype, String messagetype, String isread,
			String tlen, String issuccess, String state, String groupid) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.content = content;
		this.contenttype = contenttype;
		this.messagetype = messagetype;
		this.isread = isread;
		this.tlen = tlen;
		this.issuccess = issuccess;
		this.state = state;
		this.groupid = groupid;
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
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContenttype() {
		return contenttype;
	}
	
	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}
	
	public String getMessagetype() {
		return messagetype;
	}
	
	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}
	
	public String getTlen() {
		return tlen;
	}

	public void setTlen(String tlen) {
		this.tlen = tlen;
	}
	
	public String getIssuccess() {
		return issuccess;
	}
	
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime; 
	}
	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFlag_del() {
		return flag_del;
	}

	public void setFlag_del(String flag_del) {
		this.flag_del = flag_del;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Reads eighteen strings in the same order writeToParcel writes them. tlen is read before
	 * isread, matching the write order rather than the field order, so both lists must change
	 * together.
	 */
	public static final Creator<Messages> CREATOR = new Creator<Messages>() {
		public Messages createFromParcel(Parcel arg0) {
			// Starts from the no-argument constructor, but every field, defaults included, is then
			// overwritten by the read values, so a null that was written comes back as null
			// instead of the default.
			Messages ms = new Messages();
			ms.id = arg0.readString();
			ms.name = arg0.readString();
			ms.time = arg0.readString();
			ms.content = arg0.readString();
			ms.contenttype = arg0.readString();
			ms.messagetype = arg0.readString();
			ms.tlen = arg0.readString();
			ms.isread = arg0.readString();
			ms.issuccess = arg0.readString();
			ms.unreadcount = arg0.readString();
			ms.groupid = arg0.readString();
			ms.updatetime = arg0.readString();
			ms.flag = arg0.readString();
			ms.state = arg0.readString();
			ms.status = arg0.readString();
			// latitude and longitude are read last, after flag_del.
			ms.flag_del = arg0.readString();
			ms.latitude = arg0.readString();
			ms.longitude = arg0.readString();
			return ms;
		}
		
		public Messages[] newArray(int arg0) {
			return new Messages[arg0];
		}
	};
	
	/**
	 * Returns 0 because only strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes eighteen strings and does not consult flags; a write added here without a matching
	 * read at the same position in CREATOR shifts every later field into the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(time);
		dest.writeString(content);
		dest.writeString(contenttype);
		dest.writeString(messagetype);
		dest.writeString(tlen);
		dest.writeString(isread);
		dest.writeString(issuccess);
		dest.writeString(unreadcount);
		dest.writeString(groupid);
		dest.writeString(updatetime);
		dest.writeString(flag);
		dest.writeString(state);
		dest.writeString(status);
		dest.writeString(flag_del);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}


}
