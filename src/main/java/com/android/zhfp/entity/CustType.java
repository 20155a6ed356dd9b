/*
 * Plain holder for one customer record, with each value kept as a String field and read or written
 * through its own getter and setter. Date columns and the attachment column are held as text too.
 * No accessor checks or converts anything. saveUrl and Mid sit alongside the row values to mark
 * where the record is kept locally and its place in the intranet.
 */
package com.android.zhfp.entity;

/**
 * Has no constructor besides the default one, so every field starts null until its setter is
 * called.
 */
public class CustType {
	//客户移动地址
	//ID	ID	VARCHAR2(32)	主键标识
	private String ID; 
	//END_TIME	END_TIME	DATE	
	private String END_TIME; 
	//START_TIME	START_TIME	DATE	
	private String START_TIME; 
	//STORESNAME	STORESNAME	VARCHAR2(64)	商铺名称
	private String STORESNAME; 
	//CUSTTYPE	CUSTTYPE	VARCHAR2(128)	客户类型
	private String CUSTTYPE; 
	//TEL	TEL	VARCHAR2(64)	电话
	private String TEL; 
	//ANNXBYTE	ANNXBYTE	BLOB	附件内容
	private String ANNXBYTE; 
	//ANNXTYPE	ANNXTYPE	VARCHAR2(16)	附件类型
	private String ANNXTYPE; 
	//ANNXDESC	ANNXDESC	VARCHAR2(512)	附件描述
	private String ANNXDESC; 
	//CREATETIME	CREATETIME	DATE	
	private String CREATETIME; 
	//ATTRVALUENAME属性值名字
	private String ATTRVALUENAME; 
	//ATTRVALUE属性值对应码
	private String ATTRVALUE;
	// OPERDATE实勘日期
		private String OPERDATE;
	//SaveUrl 用来标记 本地保存地址
		private String saveUrl; 
		//Mid 用来标记 在内网中的位置
		private String Mid; 
		/**
		 * Each accessor stores and returns the reference exactly as given, with no null, length or
		 * format check. Date values such as END_TIME and CREATETIME go in and come out as plain
		 * text.
		 */
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getEND_TIME() {
			return END_TIME;
		}
		public void setEND_TIME(String eND_TIME) {
			END_TIME = eND_TIME;
		}
		public String getSTART_TIME() {
			return START_TIME;
		}
		public void setSTART_TIME(String sTART_TIME) {
			START_TIME = sTART_TIME;
		}
		public String getSTORESNAME() {
			return STORESNAME;
		}
		public void setSTORESNAME(String sTORESNAME) {
			STORESNAME = sTORESNAME;
		}
		public String getCUSTTYPE() {
			return CUSTTYPE;
		}
		public void setCUSTTYPE(String cUSTTYPE) {
			CUSTTYPE = cUSTTYPE;
		}
		public String getTEL() {
			return TEL;
		}
		public void setTEL(String tEL) {
			TEL = tEL;
		}
		/**
		 * The attachment content is a String even though its column comment says BLOB. Any
		 * encoding of the bytes into text is left to whoever calls the setter.
		 */
		public String getANNXBYTE() {
			return ANNXBYTE;
		}
		public void setANNXBYTE(String aNNXBYTE) {
			ANNXBYTE = aNNXBYTE;
		}
		public String getANNXTYPE() {
			return ANNXTYPE;
		}
		public void setANNXTYPE(String aNNXTYPE) {
			ANNXTYPE = aNNXTYPE;
		}
		public String getANNXDESC() {
			return ANNXDESC;
		}
		public void setANNXDESC(String aNNXDESC) {
			ANNXDESC = aNNXDESC;
		}
		public String getCREATETIME() {
			return CREATETIME;
		}
		public void setCREATETIME(String cREATETIME) {
			CREATETIME = cREATETIME;
		}
		public String getATTRVALUENAME() {
			return ATTRVALUENAME;
		}
		public void setATTRVALUENAME(String aTTRVALUENAME) {
			ATTRVALUENAME = aTTRVALUENAME;
		}
		public String getATTRVALUE() {
			return ATTRVALUE;
		}
		public void setATTRVALUE(String aTTRVALUE) {
			ATTRVALUE = aTTRVALUE;
		}
		public String getOPERDATE() {
			return OPERDATE;
		}
		public void setOPERDATE(String oPERDATE) {
			OPERDATE = oPERDATE;
		}
		/**
		 * Mid and saveUrl use different name casing from the column fields, so their accessors are
		 * getMid and getSaveUrl rather than upper-case names.
		 */
		public String getMid() {
			return Mid;
		}
		public void setMid(String mid) {
			Mid = mid;
		}
		public String getSaveUrl() {
			return saveUrl;
		}
		public void setSaveUrl(String saveUrl) {
			this.saveUrl = saveUrl;
		}
	
}
