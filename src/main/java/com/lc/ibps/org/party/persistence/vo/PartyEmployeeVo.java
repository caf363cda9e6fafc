/*
 * Gathers everything saved together for one employee: the employee record, its login user,
 * extended attribute values, positions, roles, user groups and user rights. Each list is held as
 * given and stays null unless set. PartyAttrValueRepository.getAttrValueByVo turns the attribute
 * list into a key-to-value map and treats a null list as empty. Position entries reuse
 * PartyPositionPo, whose isMainPost and isPrincipal strings carry the main-post and principal
 * marks.
 */
package com.lc.ibps.org.party.persistence.vo;

import java.util.List;

import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;

/**
 * 员工的保存：员工、登录用户、扩展属性、岗位（可标主岗位、负责人）、角色、用户组和用户权限。
 */
public class PartyEmployeeVo {

	private PartyEmployeePo partyEmployeePo;
	/**
	 * PartyEmployeeRepository joins IBPS_PARTY_USER on the same ID_, so the login user and the
	 * employee share one id.
	 */
	private PartyUserPo user;
	/**
	 * When two entries carry the same key, the later value wins, because getAttrValueByVo puts
	 * them into one map in list order.
	 */
	private List<AttrValueVo> attrValueVoList;
	private List<PartyPositionPo> positionVoList;
	private List<PartyRolePo> roleVoList;
	private List<PartyUserGroupPo> userGroupPoList;
	private List<PartyUserRightsPo> userRightsPoList;

	public PartyEmployeePo getPartyEmployeePo() {
		return partyEmployeePo;
	}

	public void setPartyEmployeePo(PartyEmployeePo partyEmployeePo) {
		this.partyEmployeePo = partyEmployeePo;
	}

	public PartyUserPo getUser() {
		return user;
	}

	public void setUser(PartyUserPo user) {
		this.user = user;
	}

	public List<AttrValueVo> getAttrValueVoList() {
		return attrValueVoList;
	}

	public void setAttrValueVoList(List<AttrValueVo> attrValueVoList) {
		this.attrValueVoList = attrValueVoList;
	}

	public List<PartyPositionPo> getPositionVoList() {
		return positionVoList;
	}

	public void setPositionVoList(List<PartyPositionPo> positionVoList) {
		this.positionVoList = positionVoList;
	}

	public List<PartyRolePo> getRoleVoList() {
		return roleVoList;
	}

	public void setRoleVoList(List<PartyRolePo> roleVoList) {
		this.roleVoList = roleVoList;
	}

	public List<PartyUserGroupPo> getUserGroupPoList() {
		return userGroupPoList;
	}

	public void setUserGroupPoList(List<PartyUserGroupPo> userGroupPoList) {
		this.userGroupPoList = userGroupPoList;
	}

	public List<PartyUserRightsPo> getUserRightsPoList() {
		return userRightsPoList;
	}

	public void setUserRightsPoList(List<PartyUserRightsPo> userRightsPoList) {
		this.userRightsPoList = userRightsPoList;
	}

}
