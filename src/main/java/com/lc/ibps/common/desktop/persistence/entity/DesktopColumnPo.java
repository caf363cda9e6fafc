/*
 * Plain bean for a desktop column row, resolved from request values by DesktopColumnConverter
 * through id or alias.
 */
package com.lc.ibps.common.desktop.persistence.entity;

/**
 * 桌面栏目，表 IBPS_DESKTOP_COLUMN：数据来源为 bean 名.方法名（无参方法），模板为 FreeMarker，其中 data 为数据。
 */
public class DesktopColumnPo {

	private String id;
	private String name;
	/**
	 * DesktopColumnConverter looks a column up by this alias when the request value matches no id.
	 */
	private String alias;
	private String catalog;
	private String dataFrom;
	/**
	 * FreeMarker template rendered with the data fetched through dataFrom.
	 */
	private String templateHtml;
	private String isEnabled;
	private Integer sn;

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

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getTemplateHtml() {
		return templateHtml;
	}

	public void setTemplateHtml(String templateHtml) {
		this.templateHtml = templateHtml;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

}
