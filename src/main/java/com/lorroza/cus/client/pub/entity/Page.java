package com.lorroza.cus.client.pub.entity;

/**
 * Paging of a request and of its reply; every number is kept as a String.
 */
public class Page {
	private String currentPage;
	private String pageRecordCount;
	private String allRecordCount;
	private String pageCount;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageRecordCount() {
		return pageRecordCount;
	}

	public void setPageRecordCount(String pageRecordCount) {
		this.pageRecordCount = pageRecordCount;
	}

	public String getAllRecordCount() {
		return allRecordCount;
	}

	public String getPageCount() {
		return pageCount;
	}
}
