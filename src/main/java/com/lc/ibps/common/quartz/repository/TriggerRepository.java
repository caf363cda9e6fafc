/*
 * Reads triggers straight from the Quartz scheduler, turning each one into a TriggerVo with its
 * job, cron expression, state and next fire time. The query filters, sorts and pages in memory.
 */
package com.lc.ibps.common.quartz.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.common.quartz.vo.TriggerVo;

/**
 * 定时计划仓库，从 Quartz 调度器读取。
 */
@Repository
public class TriggerRepository {

	@Resource
	private Scheduler scheduler;

	/**
	 * 按所属任务名和分组（相等）查询，分页为空时返回全部。
	 */
	public List<TriggerVo> query(String jobName, String group, Page page) throws SchedulerException {
		// An empty group matches every trigger group.
		GroupMatcher<TriggerKey> matcher = StringUtil.isEmpty(group) ? GroupMatcher.anyTriggerGroup() : GroupMatcher.triggerGroupEquals(group);
		List<TriggerVo> list = new ArrayList<TriggerVo>();
		for (TriggerKey key : scheduler.getTriggerKeys(matcher)) {
			Trigger trigger = scheduler.getTrigger(key);
			// Unlike the job query's containment match, jobName must equal the trigger's job name
			// exactly.
			if (StringUtil.isEmpty(jobName) || jobName.equals(trigger.getJobKey().getName())) {
				TriggerVo vo = new TriggerVo();
				vo.setTrigName(key.getName());
				vo.setGroup(key.getGroup());
				vo.setJobName(trigger.getJobKey().getName());
				// Only cron triggers have an expression; other trigger kinds get null.
				vo.setCron(trigger instanceof CronTrigger ? ((CronTrigger) trigger).getCronExpression() : null);
				// The state name comes from Quartz, such as NORMAL or PAUSED, and is read
				// separately for each trigger.
				vo.setState(scheduler.getTriggerState(key).name());
				vo.setNextFireTime(trigger.getNextFireTime());
				list.add(vo);
			}
		}
		// getTriggerKeys returns a set with no fixed order, so sorting on group.name keeps pages
		// stable. The page is then cut from the full list.
		list.sort((a, b) -> (a.getGroup() + "." + a.getTrigName()).compareTo(b.getGroup() + "." + b.getTrigName()));
		return page == null ? list : PageUtil.buildList(list, page.getPageNo(), page.getPageSize(), list.size());
	}

	public boolean isExists(String trigName, String group) throws SchedulerException {
		return scheduler.checkExists(TriggerKey.triggerKey(trigName, group));
	}

}
