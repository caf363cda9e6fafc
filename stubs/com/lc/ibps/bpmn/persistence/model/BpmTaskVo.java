/*
 * 替身：流程服务器（bpmn）的实体，只有本服务用到的属性。
 */
package com.lc.ibps.bpmn.persistence.model;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 待办任务，带流程实例的发起人。
 */
public class BpmTaskVo extends BpmTaskPo {

	private String instCreateBy;
	private String instCreator;
	private String instCreatorPhoto;

	public String getInstCreateBy() {
		return instCreateBy;
	}

	public void setInstCreateBy(String instCreateBy) {
		this.instCreateBy = instCreateBy;
	}

	public String getInstCreator() {
		return instCreator;
	}

	public void setInstCreator(String instCreator) {
		this.instCreator = instCreator;
	}

	public String getInstCreatorPhoto() {
		return instCreatorPhoto;
	}

	public void setInstCreatorPhoto(String instCreatorPhoto) {
		this.instCreatorPhoto = instCreatorPhoto;
	}

}
