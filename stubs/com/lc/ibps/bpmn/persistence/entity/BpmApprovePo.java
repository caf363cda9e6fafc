/*
 * 替身：流程服务器（bpmn）的实体，只有本服务用到的属性。
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;

/**
 * 审批记录（已办任务）。
 */
public class BpmApprovePo {

	private String id;
	private String taskName;
	private String subject;
	private String procInstId;
	private String auditor;
	private String status;
	private Date completeTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}

}
