/*
 * Stores scheduler run records as log rows. getSchedulerLog hands out an empty JobLogPo, and
 * addLog takes such an object back, gives it a fresh id and creates the row. deleteByIds removes
 * rows by id.
 */
package com.lc.ibps.common.quartz.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;
import com.lc.ibps.common.quartz.repository.JobLogRepository;
import com.lc.ibps.components.quartz.ISchedulerLogPersistence;
import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时计划日志：把定时任务的运行记录存为日志行，并可删除。
 */
@Service
public class JobLog implements ISchedulerLogPersistence {

	@Resource
	private JobLogRepository jobLogRepository;

	@Override
	public SchedulerLog getSchedulerLog() {
		return new JobLogPo();
	}

	@Override
	public void addLog(SchedulerLog schedulerLog) {
		// The cast holds only for JobLogPo instances, such as those made by getSchedulerLog; any
		// other SchedulerLog throws ClassCastException.
		JobLogPo po = (JobLogPo) schedulerLog;
		po.setId(UniqueIdUtil.getId());
		jobLogRepository.create(po);
	}

	public void deleteByIds(String... ids) {
		jobLogRepository.deleteByIds(ids);
	}

}
