/*
 * Exposes the timer's job-run logs as a service: paged listing, lookup by id, deletion by ids, and
 * saving a new log entry. Reads go through the log repository, deletes through the log domain
 * object, and saves through the scheduler log persistence component. Each operation builds an
 * APIResult and, on success, fills in data or a localized message. On any exception it hands the
 * result to setExceptionResult with the ERROR_TIMER code instead of throwing, so callers receive a
 * result object either way.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.quartz.domain.JobLog;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;
import com.lc.ibps.common.quartz.repository.JobLogRepository;
import com.lc.ibps.components.quartz.ISchedulerLogPersistence;
import com.lc.ibps.components.quartz.model.SchedulerLog;
import com.lc.ibps.timer.api.IJobLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "定时计划日志管理", value = "定时计划日志")
@Service
public class JobLogProvider extends GenericProvider implements IJobLogService {

    /**
     * All three collaborators are injected lazily, so each is resolved on first use rather than
     * when this service is created.
     */
    @Resource
    @Lazy
    private JobLogRepository jobLogRepository;
    @Resource
    @Lazy
    private JobLog jobLog;
    @Resource
    @Lazy
    private ISchedulerLogPersistence schedulerLogPersistence;

    @ApiOperation(value = "定时计划日志列表", notes = "根据传入参数查询，并返回定时计划日志列表")
    @Override
    public APIResult<APIPageList<JobLogPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<JobLogPo>> result = new APIResult<APIPageList<JobLogPo>>();
        try {
            // The request's filter and paging settings are turned into a QueryFilter, and
            // getAPIPageList then wraps the returned rows for the response.
            QueryFilter queryFilter = getQueryFilter(request);
            List<JobLogPo> data = jobLogRepository.query(queryFilter);
            APIPageList<JobLogPo> apiPageData = getAPIPageList(data);
            result.setData(apiPageData);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobLogProvider.query"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "根据id定时计划日志", notes = "根据传入id查询，并返回定时计划日志")
    @Override
    public APIResult<JobLogPo> get(@ApiParam(name = "id", value = "传入查询请求id", required = true) @RequestParam(name = "id", required = true) String id) {
        APIResult<JobLogPo> result = new APIResult<JobLogPo>();
        try {
            // The id goes straight to the repository with no existence check here, so whatever the
            // repository returns for an unknown id is set as data.
            JobLogPo data = jobLogRepository.get(id);
            result.setData(data);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobLogProvider.get"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "定时计划日志删除", notes = "删除定时计划日志", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "ids", value = "定时计划日志id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // Removal is delegated to the log domain object with the full id array in one call.
            jobLog.deleteByIds(ids);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobLogProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    /**
     * 保存定时器日志
     */
    @ApiOperation(value = "保存定时器日志", notes = "保存定时器日志", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    public APIResult<Void> save(@ApiParam(name = "schedulerLog", value = "定时器日志对象", required = true) @RequestBody(required = true) JobLogPo jobLogPo) {
        // Only a failure sets anything on this result; a successful save returns it with no data
        // or message.
        APIResult<Void> result = new APIResult<Void>();
        try {
            // The debug guard avoids building the record's string form when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.common.provider.JobLogProvider.save()--->jobLogPo: {}", jobLogPo.toString());
            }
            // The log object comes from the persistence component rather than a constructor. The
            // eight fields of the incoming record are copied onto it, and then addLog stores it.
            SchedulerLog schedulerLog = schedulerLogPersistence.getSchedulerLog();
            schedulerLog.setJobName(jobLogPo.getJobName());
            schedulerLog.setTrigName(jobLogPo.getTrigName());
            schedulerLog.setGroup(jobLogPo.getGroup());
            schedulerLog.setEndTime(jobLogPo.getEndTime());
            schedulerLog.setStartTime(jobLogPo.getStartTime());
            schedulerLog.setContent(jobLogPo.getContent());
            schedulerLog.setRunTime(jobLogPo.getRunTime());
            schedulerLog.setState(jobLogPo.getState());
            schedulerLogPersistence.addLog(schedulerLog);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

}
