/*
 * Reads job definitions straight from the Quartz scheduler rather than from a table, turning each
 * JobDetail into a JobDetailVo. The query filters, sorts and pages in memory.
 */
package com.lc.ibps.common.quartz.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.common.quartz.vo.JobDetailVo;

/**
 * 定时任务仓库，从 Quartz 调度器读取。
 */
@Repository
public class JobDetailRepository {

	@Resource
	private Scheduler scheduler;

	/**
	 * 按分组（相等）和任务名（包含）查询，分页为空时返回全部。
	 */
	public List<JobDetailVo> query(String jobName, String group, Page page) throws SchedulerException {
		// An empty group matches every job group. For example, group null with jobName "sync"
		// lists jobs in all groups whose names contain sync.
		GroupMatcher<JobKey> matcher = StringUtil.isEmpty(group) ? GroupMatcher.anyJobGroup() : GroupMatcher.jobGroupEquals(group);
		List<JobDetailVo> list = new ArrayList<JobDetailVo>();
		for (JobKey key : scheduler.getJobKeys(matcher)) {
			if (StringUtil.isEmpty(jobName) || key.getName().contains(jobName)) {
				list.add(toVo(scheduler.getJobDetail(key)));
			}
		}
		// getJobKeys returns a set with no fixed order, so sorting on the text group.name gives
		// paging a stable order.
		list.sort((a, b) -> (a.getGroup() + "." + a.getJobName()).compareTo(b.getGroup() + "." + b.getJobName()));
		// Paging runs after the full list is built, so each call loads every matching job, and the
		// total passed is the full match count.
		return page == null ? list : PageUtil.buildList(list, page.getPageNo(), page.getPageSize(), list.size());
	}

	public JobDetailVo getByJobNameAndGroup(String jobName, String group) throws SchedulerException {
		JobDetail job = scheduler.getJobDetail(JobKey.jobKey(jobName, group));
		// Returns null when no job has that name and group.
		return job == null ? null : toVo(job);
	}

	public List<String> getAllGroups() throws SchedulerException {
		return scheduler.getJobGroupNames();
	}

	public boolean isExists(String jobName, String group) throws SchedulerException {
		return scheduler.checkExists(JobKey.jobKey(jobName, group));
	}

	private JobDetailVo toVo(JobDetail job) {
		JobDetailVo vo = new JobDetailVo();
		vo.setJobName(job.getKey().getName());
		vo.setGroup(job.getKey().getGroup());
		vo.setJobClass(job.getJobClass().getName());
		vo.setDescription(job.getDescription());
		vo.setJobDataMap(job.getJobDataMap().getWrappedMap());
		return vo;
	}

}
