/*
 * Plain holder of four text fields that describe an available update, each stored and returned as
 * given, without checks.
 */
package com.lorroza.cus.client.pub.entity;

/**
 * The update server's update.xml: version, APK url, description and upgrade flag.
 */
public class UpdataInfo {
	/**
	 * The version stays text, so any comparison with the installed version is up to the caller.
	 */
	private String version;
	private String url;
	private String description;
	private String upgrade;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}
}
