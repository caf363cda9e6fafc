/*
 * Plain bean for a layout template row, read and written through DesktopLayoutRepository.
 */
package com.lc.ibps.common.desktop.persistence.entity;

/**
 * 桌面布局模板，表 IBPS_DESKTOP_LAYOUT：设计 HTML 中的 <div data-column="栏目别名"></div> 为栏目的位置。
 */
public class DesktopLayoutPo {

	private String id;
	private String name;
	private String cols;
	private String templateHtml;
	private String memo;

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

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

	public String getTemplateHtml() {
		return templateHtml;
	}

	public void setTemplateHtml(String templateHtml) {
		this.templateHtml = templateHtml;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
