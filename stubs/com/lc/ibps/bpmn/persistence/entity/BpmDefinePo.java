/*
 * 替身：流程服务器（bpmn）的实体，只有本服务用到的属性。
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程定义。
 */
public class BpmDefinePo {

	private String id;
	private String name;
	private String defKey;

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

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

}
