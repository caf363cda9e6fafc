/*
 * Stores one directed relation between two parties: mainPid is the main side, subPid the sub side
 * and biz the relation type. The repositories read superiors, subordinates and managers by
 * matching one side together with biz.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者关系，表 IBPS_PARTY_REL：主为组织、岗位或上级，从为用户，业务为关系类型。
 */
public class PartyRelPo {

	private String id;
	private String mainPid;
	private String subPid;
	private String biz;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMainPid() {
		return mainPid;
	}

	public void setMainPid(String mainPid) {
		this.mainPid = mainPid;
	}

	public String getSubPid() {
		return subPid;
	}

	public void setSubPid(String subPid) {
		this.subPid = subPid;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}

}
