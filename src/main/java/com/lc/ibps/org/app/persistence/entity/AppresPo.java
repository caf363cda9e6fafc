/*
 * Carries one IBPS_APP_RES row between the repository, the domain service and the XML export and
 * import. name, alias, sn, isFolder, resourceType and defaultUrl are the properties listed in
 * AppresRepository.XML_ATTRS.
 */
package com.lc.ibps.org.app.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 移动端资源（菜单），表 IBPS_APP_RES；树的根节点 id 为 0，不存库；checked 为角色或租户是否拥有，不存库。
 */
public class AppresPo {

	private String id;
	private String name;
	private String alias;
	private String systemId;
	private String parentId;
	/**
	 * Null means not yet assigned; Appres.save then computes the next value under the parent.
	 */
	private Integer sn;
	/**
	 * The tree root built by the repository uses "Y" here.
	 */
	private String isFolder;
	private String resourceType;
	private String defaultUrl;
	/**
	 * The CHECKED query fills this with the string 'true' or 'false', not a boolean.
	 */
	private String checked;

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

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(String isFolder) {
		this.isFolder = isFolder;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		// The JSON form of all properties, checked included.
		return JacksonUtil.toJsonString(this);
	}

}
