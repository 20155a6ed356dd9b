package com.lorroza.cus.client.pub.entity;

import java.util.List;
import java.util.Map;

/**
 * A reply of the backend whose data is the row list itself. Filled only by PubCommonServiceImpl;
 * sendMap is the request it answers.
 */
public class PubDataList {
	private String code;
	private List<Map<String, Object>> data;
	private Page page;
	private Map<String, Object> sendMap;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Map<String, Object>> getData() {
		return data;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public Map<String, Object> getSendMap() {
		return sendMap;
	}

	public void setSendMap(Map<String, Object> sendMap) {
		this.sendMap = sendMap;
	}
}
