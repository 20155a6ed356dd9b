/*
 * Attachment record that crosses component boundaries through a Parcel. The Parcel constructor and
 * writeToParcel handle the eight fields in the same order, and CREATOR rebuilds instances from
 * that stream. Every field but startPos is a String, so flags such as islast and state compare as
 * text.
 */
package com.lorroza.cus.client.pub.entity.extend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of a help-log draft: its local path, upload name, type and ext, the duration or size
 * text, the upload position, whether it is the last chunk ("1") and whether it was sent ("1").
 * Parcelable, so that a screen keeps its attachments across a restart.
 */
public class Picture implements Parcelable {
	private String picturePath;
	private String islast;
	private String picturename;
	private String size;
	private String ext;
	/**
	 * startPos is the one long field, written with writeLong and read with readLong.
	 */
	private long startPos;
	private String type;
	private String state;

	public Picture() {
	}

	/**
	 * Reads must mirror writeToParcel field by field; adding, dropping or reordering a field in
	 * one place only shifts every later value.
	 */
	protected Picture(Parcel in) {
		picturePath = in.readString();
		islast = in.readString();
		picturename = in.readString();
		size = in.readString();
		ext = in.readString();
		startPos = in.readLong();
		type = in.readString();
		state = in.readString();
	}

	/**
	 * Parcelable needs a public static field named CREATOR, which the framework looks up when it
	 * unparcels.
	 */
	public static final Creator<Picture> CREATOR = new Creator<Picture>() {
		@Override
		public Picture createFromParcel(Parcel in) {
			return new Picture(in);
		}

		@Override
		public Picture[] newArray(int size) {
			// Array factory used for typed-array reads; its slots start null.
			return new Picture[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString records null and readString returns it, so unset fields come back null after
		// the round trip.
		dest.writeString(picturePath);
		dest.writeString(islast);
		dest.writeString(picturename);
		dest.writeString(size);
		dest.writeString(ext);
		dest.writeLong(startPos);
		dest.writeString(type);
		dest.writeString(state);
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getIslast() {
		return islast;
	}

	public void setIslast(String islast) {
		this.islast = islast;
	}

	public String getPicturename() {
		return picturename;
	}

	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
