/*
 * Carries one job's definition as JobDetailRepository reads it from Quartz: the job class as its
 * name and the parameters as a plain map.
 */
package com.lc.ibps.common.quartz.vo;

import java.util.Map;

/**
 * 定时任务：名称、分组、任务类、描述和参数。
 */
public class JobDetailVo {

	private String jobName;
	private String group;
	/**
	 * The class name from getName, the same form JobDetail passes to Class.forName.
	 */
	private String jobClass;
	private String description;
	private Map<String, Object> jobDataMap;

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

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map<String, Object> getJobDataMap() {
		return jobDataMap;
	}

	public void setJobDataMap(Map<String, Object> jobDataMap) {
		this.jobDataMap = jobDataMap;
	}

}
