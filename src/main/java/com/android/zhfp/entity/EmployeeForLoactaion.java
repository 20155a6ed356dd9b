/*
 * Serializable value object for one employee, holding ID, ORDERINDEX, FID, name, work position,
 * company name, phone and PATH, all as Strings. It is filled either through the seven-argument
 * constructor or through the no-argument constructor followed by setters. Because it is
 * Serializable, it can be written out and read back whole.
 */
package com.android.zhfp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a field makes instances serialized earlier unreadable.
 */
public class EmployeeForLoactaion implements Serializable {


	// ID ID VARCHAR2(32) 
    private  String ID; 
    // ORDERINDEX ORDER INDEX NUMBER(18)
    private  String ORDERINDEX; 
    // FID FID VARCHAR2(32)
    private  String FID; 
    // FNAME FNAME VARCHAR2(128) 
    private  String NAME; 
    //   WORKPOSITION	WORKPOSITION	VARCHAR2(32)	工作岗位
    private String WORKPOSITION;
    //    COMPANYNAME	COMPANYNAME	VARCHAR2(32)	公司名字
    private String COMPANYNAME;
    //    EMPTEL	EMPTEL	VARCHAR2(32)	手机号码
    private String EMPTEL;
    /**
     * PATH has no column comment. It is left null by both constructors and is set only through
     * setPATH.
     */
    private String PATH;

    public EmployeeForLoactaion(String iD, String oRDERINDEX, String fID,
			String nAME, String wORKPOSITION, String cOMPANYNAME, String eMPTEL) {
		super();
		ID = iD;
		ORDERINDEX = oRDERINDEX;
		FID = fID;
		NAME = nAME;
		WORKPOSITION = wORKPOSITION;
		COMPANYNAME = cOMPANYNAME;
		EMPTEL = eMPTEL;
	}

	/**
	 * Leaves every field null, for callers that fill the object field by field through the
	 * setters.
	 */
	public EmployeeForLoactaion() {
		super();
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getORDERINDEX() {
		return ORDERINDEX;
	}

	public void setORDERINDEX(String oRDERINDEX) {
		ORDERINDEX = oRDERINDEX;
	}

	public String getFID() {
		return FID;
	}

	public void setFID(String fID) {
		FID = fID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getWORKPOSITION() {
		return WORKPOSITION;
	}

	public void setWORKPOSITION(String wORKPOSITION) {
		WORKPOSITION = wORKPOSITION;
	}

	public String getCOMPANYNAME() {
		return COMPANYNAME;
	}

	public void setCOMPANYNAME(String cOMPANYNAME) {
		COMPANYNAME = cOMPANYNAME;
	}

	public String getEMPTEL() {
		return EMPTEL;
	}

	public void setEMPTEL(String eMPTEL) {
		EMPTEL = eMPTEL;
	}

	public String getPATH() {
		return PATH;
	}

	public void setPATH(String pATH) {
		PATH = pATH;
	}
    
	/**
	 * Lists the seven constructor fields and leaves out PATH. Two objects that differ only in PATH
	 * therefore print the same.
	 */
	@Override
	public String toString() {
		return "EmployeeForLoactaion [ID=" + ID + ", ORDERINDEX=" + ORDERINDEX
				+ ", FID=" + FID + ", NAME=" + NAME + ", WORKPOSITION="
				+ WORKPOSITION + ", COMPANYNAME=" + COMPANYNAME + ", EMPTEL="
				+ EMPTEL + "]";
	}


    
     
}
