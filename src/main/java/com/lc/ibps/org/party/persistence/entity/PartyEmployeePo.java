/*
 * Bean for one employee, exposed through the PartyEmployee model interface. Besides stored columns
 * it carries display fields that builders fill, such as the role source, and a derived pinyin
 * initials getter. PartyEmployee writes positions as a comma list and sets createTime and a
 * default status when creating an employee.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.Date;
import java.util.Map;

import com.lc.ibps.api.base.model.PartyEmployee;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 员工，表 IBPS_PARTY_EMPLOYEE；GROUP_ID_ 为主组织，POSITIONS_ 为所属岗位（逗号分隔）。
 */
public class PartyEmployeePo implements PartyEmployee {

	/**
	 * Shared with the party entity and login user rows of the same employee.
	 */
	private String id;
	private String name;
	/**
	 * Not read when the entity alias is built; the alias comes from the login user's account.
	 */
	private String account;
	private String gender;
	private String email;
	private String mobile;
	/**
	 * Defaults to the active value at creation; unlock and disable overwrite it.
	 */
	private String status;
	/**
	 * Compared with role holder ids to find roles that reach the employee through the org;
	 * PartyEmployee.addOrgInfo and removeOrgInfo set and clear it.
	 */
	private String groupID;
	/**
	 * Position ids joined by "," with no spaces, or null when there are none, e.g. "p1,p2";
	 * matching wraps the list in commas, so an id must not contain a comma.
	 */
	private String positions;
	private String photo;
	private String address;
	private String wcAccount;
	private String wcOpenAccount;
	private String ddAccount;
	private Date createTime;
	/**
	 * Copied to the party entity's parentId on save.
	 */
	private String parentId;
	private String orgName;
	private String isMainPost;
	private String isPrincipal;
	/**
	 * Comma-joined labels set by PartyRoleBuilder; empty when no holder id of the role matches.
	 */
	private String source;
	private String mainPostName;
	private Map<String, String> attrs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWcAccount() {
		return wcAccount;
	}

	public void setWcAccount(String wcAccount) {
		this.wcAccount = wcAccount;
	}

	public String getWcOpenAccount() {
		return wcOpenAccount;
	}

	public void setWcOpenAccount(String wcOpenAccount) {
		this.wcOpenAccount = wcOpenAccount;
	}

	public String getDdAccount() {
		return ddAccount;
	}

	public void setDdAccount(String ddAccount) {
		this.ddAccount = ddAccount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getIsMainPost() {
		return isMainPost;
	}

	public void setIsMainPost(String isMainPost) {
		this.isMainPost = isMainPost;
	}

	public String getIsPrincipal() {
		return isPrincipal;
	}

	public void setIsPrincipal(String isPrincipal) {
		this.isPrincipal = isPrincipal;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * 主岗位名
	 */
	public String getMainPostName() {
		return mainPostName;
	}

	public void setMainPostName(String mainPostName) {
		this.mainPostName = mainPostName;
	}

	/**
	 * 姓名的拼音首字母
	 */
	public String getPinYinHeadChar() {
		// Computed from name on each call and not stored.
		return StringUtil.getPinYinHeadChar(name);
	}

	public Map<String, String> getAttrs() {
		return attrs;
	}

	public void setAttrs(Map<String, String> attrs) {
		this.attrs = attrs;
	}

	@Override
	public String toString() {
		// Builds JSON through JacksonUtil on every call, so logging the object also serializes
		// attrs.
		return JacksonUtil.toJsonString(this);
	}

}
