/*
 * Describes a group by its id, name, an owner member id, a member type, an update time and a
 * member count, all kept as strings, and lets Android pass it between components as a Parcelable.
 * writeToParcel and CREATOR must stay in step, because the six fields are written and read back in
 * one fixed order.
 */
package com.lorroza.cus.client.pub.entity.extend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *群组/讨论组
 */
public class DiscussGroup implements Parcelable {

	private String groupid;
	private String groupname;
	private String memberid;  //组主id
	private String membertype;
	private String updatetime;
	/**
	 * Neither constructor sets it, so it stays "1" unless setMembercounts or unparcelling replaces
	 * it; being a String, any counting with it needs parsing first.
	 */
	private String membercounts = "1";  //群组的人数，默认是1个人
	
	public DiscussGroup() {}
	
	/**
	 * Leaves memberid, membertype and updatetime null.
	 */
	public DiscussGroup(String groupid, String groupname) {
		this.groupid = groupid;
		this.groupname = groupname;
	}
	
	public DiscussGroup(String groupid, String groupname,
			String memberid, String membertype, String updatetime) {
		this.groupid = groupid;
		this.groupname = groupname;
		this.memberid = memberid;
		this.membertype = membertype;
		this.updatetime = updatetime;
	}

	public String getGroupid() {
		return groupid;
	}
	
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	
	public String getGroupname() {
		return groupname;
	}
	
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	
	public String getMemberid() {
		return memberid;
	}
	
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	
	public String getMembertype() {
		return membertype;
	}
	
	public void setMembertype(String membertype) {
		this.membertype = membertype;
	}
	
	public String getUpdatetime() {
		return updatetime;
	}
	
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime; 
	}

	public String getMembercounts() {
		return membercounts;
	}

	public void setMembercounts(String membercounts) {
		this.membercounts = membercounts;
	}

	public static final Creator<DiscussGroup> CREATOR = new Creator<DiscussGroup>() {
		public DiscussGroup createFromParcel(Parcel source) {
			// The value read for membercounts replaces the "1" default, so a null written by
			// writeToParcel comes back as null rather than "1".
			DiscussGroup dg = new DiscussGroup();
			dg.groupid = source.readString();
			dg.groupname = source.readString();
			dg.memberid = source.readString();
			dg.membertype = source.readString();
			dg.updatetime = source.readString();
			dg.membercounts = source.readString();
			return dg;
		}
		
		public DiscussGroup[] newArray(int size) {
			return new DiscussGroup[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupid);
		dest.writeString(groupname);
		dest.writeString(memberid);
		dest.writeString(membertype);
		dest.writeString(updatetime);
		dest.writeString(membercounts);
	}
	
}
