package com.lorroza.cus.client.pub.entity;

import java.util.Map;

/**
 * A reply of the backend whose data is a map: row lists under "LIST" (or other keys) and single
 * values at the top. Filled only by PubCommonServiceImpl; sendMap is the request it answers.
 */
public class PubData {
	private String code;
	private Map<String, Object> data;
	private Page page;
	private String sessionId;
	private Map<String, Object> sendMap;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Map<String, Object> getSendMap() {
		return sendMap;
	}

	public void setSendMap(Map<String, Object> sendMap) {
		this.sendMap = sendMap;
	}
}
