/*
 * Base-repository access to IBPS_JOB_LOG, which JobLog uses to create rows and delete them by id.
 */
package com.lc.ibps.common.quartz.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;

/**
 * 定时计划日志仓库。
 */
@Repository
public class JobLogRepository extends AbstractRepository<JobLogPo> {

	public JobLogRepository() {
		super(JobLogPo.class, "IBPS_JOB_LOG");
	}

}
