/*
 * Holds one node of the party tree that organizations, positions, roles, user groups and employees
 * share: its type, parent, path, depth and sort number. Equality and hash code depend only on id,
 * and toString renders the object as JSON through JacksonUtil. Subclasses add per-type columns but
 * keep this identity rule, so two subclass objects of different types with the same id are equal.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.Date;
import java.util.Objects;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 参与者，表 IBPS_PARTY_ENTITY：组织、岗位、角色、用户组和员工共用的树；根节点 id 为 0，不存库。
 */
public class PartyEntityPo implements com.lc.ibps.api.base.model.PartyEntity {

	private String id;
	private String name;
	private String alias;
	/**
	 * Type value that PartyEntityRepository compares with PartyType values to choose the
	 * membership rule and to filter queries.
	 */
	private String partyType;
	/**
	 * First-level nodes carry the virtual root id here, which is how findTreeByTypePid loads the
	 * first level.
	 */
	private String parentId;
	/**
	 * PartyEntityRepository finds descendants by matching this column as a prefix with LIKE, so a
	 * node's path must begin with its ancestor's path.
	 */
	private String path;
	/**
	 * Tree queries sort by depth first, so parents come before their children.
	 */
	private Integer depth;
	/**
	 * Second sort key after depth, which orders siblings.
	 */
	private Integer sn;
	private Date createTime;
	private String subSystemId;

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 角色所属的子系统
	 */
	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}

	@Override
	public boolean equals(Object o) {
		// Any PartyEntityPo subclass with the same id is equal, and two objects whose ids are both
		// null also count as equal.
		return o instanceof PartyEntityPo && Objects.equals(id, ((PartyEntityPo) o).id);
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, which keeps it consistent with equals.
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		// The JSON is built from the bean's properties, so subclass fields appear too.
		return JacksonUtil.toJsonString(this);
	}

}
