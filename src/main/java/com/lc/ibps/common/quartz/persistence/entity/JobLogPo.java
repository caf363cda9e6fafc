/*
 * Log row of IBPS_JOB_LOG: the fields inherited from SchedulerLog plus the id that JobLog assigns
 * before storing.
 */
package com.lc.ibps.common.quartz.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时计划日志，表 IBPS_JOB_LOG。
 */
public class JobLogPo extends SchedulerLog {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return JacksonUtil.toJsonString(this);
	}

}
