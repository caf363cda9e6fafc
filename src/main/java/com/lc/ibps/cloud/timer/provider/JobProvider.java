/*
 * Exposes management of scheduled job definitions as a service: paged listing filtered by name and
 * group, single lookup, group names, create, update, removal, immediate execution, and a check
 * that a class can serve as a job. Reads go through the job detail repository and changes through
 * the job detail domain object. Create and update first ask the repository whether the name and
 * group pair exists. Each operation wraps its outcome in an APIResult and converts any exception
 * into an ERROR_TIMER result through setExceptionResult. Failures, including the explicit
 * existence checks, are therefore reported in the result rather than thrown.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.quartz.domain.JobDetail;
import com.lc.ibps.common.quartz.repository.JobDetailRepository;
import com.lc.ibps.common.quartz.vo.JobDetailVo;
import com.lc.ibps.components.quartz.BaseJob;
import com.lc.ibps.timer.api.IJobMgrService;
import com.lc.ibps.timer.api.IJobService;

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

@Api(tags = "定时任务管理", value = "定时任务")
@Service
@SuppressWarnings("unused")
public class JobProvider extends GenericProvider implements IJobService, IJobMgrService {

    /**
     * Lazily injected: the repository serves reads and existence checks, while the domain object
     * performs create, update, remove and execute.
     */
    @Resource
    @Lazy
    private JobDetailRepository jobDetailRepository;
    @Resource
    @Lazy
    private JobDetail jobDetailDomain;

    @ApiOperation(value = "定时任务列表", notes = "根据传入参数查询，并返回定时任务列表")
    @Override
    public APIResult<APIPageList<JobDetailVo>> query(@ApiParam(name = "jobName", value = "任务名", required = false) @RequestParam(name = "jobName", required = false) String jobName,
                                                     @ApiParam(name = "group", value = "分组", required = false) @RequestParam(name = "group", required = false) String group,
                                                     @ApiParam(name = "page", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequestPage page) {
        APIResult<APIPageList<JobDetailVo>> result = new APIResult<APIPageList<JobDetailVo>>();
        try {
            // Paging from the request is converted into a Page, while jobName and group are
            // optional and passed on as given, possibly null.
            Page dpage = QueryFilterUtil.getQueryFilterPage(page);
            List<JobDetailVo> data = jobDetailRepository.query(jobName, group, dpage);
            APIPageList<JobDetailVo> apiPageData = getAPIPageList(data);
            result.setData(apiPageData);
            // The message is a localized text looked up by key, one key per operation.
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.query"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "定时任务对象", notes = "根据传入参数查询，并返回定时任务对象")
    @Override
    public APIResult<JobDetailVo> get(@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
                                      @ApiParam(name = "group", value = "分组", required = true) @RequestParam(name = "group", required = true) String group) {
        APIResult<JobDetailVo> result = new APIResult<JobDetailVo>();
        try {
            // A job is identified by the pair of name and group, both required here.
            JobDetailVo data = jobDetailRepository.getByJobNameAndGroup(jobName, group);
            result.setData(data);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.get"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "定时任务分组列表", notes = "返回定时任务分组列表")
    @Override
    public APIResult<java.util.List<String>> groups() {
        APIResult<java.util.List<String>> result = new APIResult<java.util.List<String>>();
        try {
            // Group names come straight from the repository with no paging or filtering.
            result.setData(jobDetailRepository.getAllGroups());
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.groups"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }


    @ApiOperation(value = "定时任务创建", notes = "根据传入数据，保存定时任务", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
    public APIResult<String> create(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job) {
        APIResult<String> result = new APIResult<String>();
        try {
            // The existence check keeps create from overwriting a job with the same name and
            // group. A duplicate throws, and the catch below turns that into the error result.
            boolean isExist = jobDetailRepository.isExists(job.getJobName(), job.getGroup());
            if (isExist) {
                throw new BaseException(StateEnum.ERROR_TIMER_EXIST_UPDATE.getCode(), StateEnum.ERROR_TIMER_EXIST_UPDATE.getText());
            }
            logger.debug("jobDataMap ==> {}", job.getJobDataMap());
            // The job data map is serialized to a JSON string before it reaches the domain, which
            // receives it as text along with the class name and description.
            jobDetailDomain.create(job.getJobName(), job.getGroup(), job.getJobClass(), JacksonUtil.toJsonString(job.getJobDataMap()), job.getDescription());
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.create"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "定时任务编辑", notes = "根据传入数据，保存定时任务", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
    public APIResult<String> update(@ApiParam(name = "jobDetail", value = "定时任务对象", required = true) @RequestBody(required = true) JobDetailVo job) {
        APIResult<String> result = new APIResult<String>();
        try {
            // Update is the mirror of create: the job must already exist, otherwise the not-exist
            // exception is thrown and reported through the catch.
            boolean isExist = jobDetailRepository.isExists(job.getJobName(), job.getGroup());
            if (!isExist) {
                throw new BaseException(StateEnum.ERROR_TIMER_NOT_EXIST.getCode(), StateEnum.ERROR_TIMER_NOT_EXIST.getText());
            }
            jobDetailDomain.update(job.getJobName(), job.getGroup(), job.getJobClass(), JacksonUtil.toJsonString(job.getJobDataMap()), job.getDescription());
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.update"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "定时任务删除", notes = "删除定时任务", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
    public APIResult<Void> remove(@ApiParam(name = "jobNames", value = "任务名数组", required = true) @RequestParam(name = "jobNames", required = true) String[] jobNames,
                                  @ApiParam(name = "groups", value = "分组名数组", required = true) @RequestParam(name = "groups", required = true) String[] groups) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // Both arrays go to the domain in one call, with no length or pairing check here.
            jobDetailDomain.remove(jobNames, groups);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "定时任务执行", notes = "执行定时任务", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
    public APIResult<Void> execute(@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
                                   @ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // Execution is delegated to the domain object by name and group, and only an exception
            // from it changes the result.
            jobDetailDomain.execute(jobName, group);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.execute"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "验证类", notes = "验证类")
    @Override
    public APIResult<Void> validClass(@ApiParam(name = "jobClass", value = "完整类名", required = true) @RequestParam(name = "jobClass", required = true) String jobClass) throws Exception {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // Because of the &&, Class.forName is attempted only when validClass reports that the
            // class exists. For example, java.lang.String exists but is not a BaseJob subtype, so
            // it gets the failure message, while RevokeServiceJob passes both checks.
            boolean exist = BeanUtils.validClass(jobClass);
            boolean spClass = exist && BeanUtils.isInherit(Class.forName(jobClass), BaseJob.class);
            // Success and failure differ only in the message, and neither branch sets data or a
            // state here.
            if (exist && spClass) {
                result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.validClass.success"));
            } else {
                result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.JobProvider.validClass.failure"));
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
        }
        return result;
    }

}
