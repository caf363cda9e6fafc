/*
 * Carries one trigger as TriggerRepository reads it from Quartz.
 */
package com.lc.ibps.common.quartz.vo;

import java.util.Date;

/**
 * 定时计划：名称、所属任务、分组、cron 表达式、状态和下次触发时间。
 */
public class TriggerVo {

	private String trigName;
	private String jobName;
	private String group;
	/**
	 * Null for triggers that are not cron triggers.
	 */
	private String cron;
	/**
	 * Name of the Quartz TriggerState.
	 */
	private String state;
	/**
	 * As Quartz reports it; null when the trigger will not fire again.
	 */
	private Date nextFireTime;

	public String getTrigName() {
		return trigName;
	}

	public void setTrigName(String trigName) {
		this.trigName = trigName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getNextFireTime() {
		return nextFireTime;
	}

	public void setNextFireTime(Date nextFireTime) {
		this.nextFireTime = nextFireTime;
	}

}
