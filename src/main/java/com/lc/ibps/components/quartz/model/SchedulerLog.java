/*
 * Holds one scheduled run as BaseJob fills it; state takes one of the two constants below, and
 * runTime comes from the start and end times.
 */
package com.lc.ibps.components.quartz.model;

import java.util.Date;

/**
 * 定时任务的一次运行记录。
 */
public class SchedulerLog {

	/**
	 * BaseJob sets this, with a fixed content text, when executeJob returns normally.
	 */
	public static final String STATE_SUCCESS = "success";
	/**
	 * BaseJob sets this when executeJob throws, with the exception message as content.
	 */
	public static final String STATE_FAIL = "fail";

	private String jobName;
	private String trigName;
	private String group;
	private Date startTime;
	private Date endTime;
	/**
	 * The success text or the exception message, which may be null.
	 */
	private String content;
	/**
	 * Set by BaseJob as end time minus start time; null until then.
	 */
	private Long runTime;
	private String state;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getTrigName() {
		return trigName;
	}

	public void setTrigName(String trigName) {
		this.trigName = trigName;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 运行时长（毫秒）
	 */
	public Long getRunTime() {
		return runTime;
	}

	public void setRunTime(Long runTime) {
		this.runTime = runTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
