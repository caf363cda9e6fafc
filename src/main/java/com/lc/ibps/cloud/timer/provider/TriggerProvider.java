/*
 * Serves the plan (trigger) operations of the timer API: listing, saving, removing, starting and
 * stopping triggers identified by trigger name and group. Reads go through the TriggerRepository,
 * and changes go through the Trigger domain bean; both are injected lazily. Every method builds
 * its own APIResult and sets a localized success message keyed by class and method name. On any
 * exception it passes the result to setExceptionResult with the timer error code and text, so
 * callers get a result object rather than an exception.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.quartz.domain.Trigger;
import com.lc.ibps.common.quartz.repository.TriggerRepository;
import com.lc.ibps.common.quartz.vo.TriggerVo;
import com.lc.ibps.timer.api.ITriggerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Service
@Api(tags = { "定时计划管理" }, value = "定时计划")
public class TriggerProvider extends GenericProvider implements ITriggerService {

	
	// Used for reads only: the paged query and the existence check before saving.
	@Resource
	@Lazy
	private TriggerRepository triggerRepository;
	// Carries out create, remove, start and stop. It is an injected bean rather than one built per
	// request, and each call here passes all its inputs as arguments.
	@Resource
	@Lazy
	private Trigger triggerDomain;
	
	@ApiOperation(value = "定时计划列表", notes = "根据传入参数查询，并返回定时计划列表")
	@Override
	public APIResult<APIPageList<TriggerVo>> query(
			@ApiParam(name = "jobName", value = "任务名", required = false) @RequestParam(name = "jobName", required = false) String jobName,
			@ApiParam(name = "group", value = "分组", required = false) @RequestParam(name = "group", required = false) String group,
			@ApiParam(name = "page", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequestPage page) {
		APIResult<APIPageList<TriggerVo>> result = new APIResult<APIPageList<TriggerVo>>();
		try {
			// Turns the required request body into the Page object that the repository query
			// takes; jobName and group are optional filters beside it.
			Page dpage = QueryFilterUtil.getQueryFilterPage(page);
			
			List<TriggerVo> data = this.triggerRepository.query(jobName, group, dpage);
			// The repository list is wrapped into the page-list shape of the API response by
			// getAPIPageList from GenericProvider.
			APIPageList<TriggerVo> apiPageData = this.getAPIPageList(data);
			result.setData(apiPageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.query"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	// @Signature and the submitCtrl extension mark save, remove, start and stop, the methods that
	// change state, while query carries neither.
	@Signature
	@ApiOperation(value = "定时计划保存", notes = "根据传入数据，保存定时计划", 
		extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<String> save(
			@ApiParam(name = "jobName", value = "任务名", required = true) @RequestParam(name = "jobName", required = true) String jobName,
			@ApiParam(name = "group", value = "分组", required = true) @RequestParam(name = "group", required = true) String group,
			@ApiParam(name = "triggerName", value = "计划名称", required = true) @RequestParam(name = "triggerName", required = true) String triggerName,
			@ApiParam(name = "dataMap", value = "参数", required = false) @RequestBody(required = false) Map<String, String> dataMap) {
		APIResult<String> result = new APIResult<String>();
		try {
			//校验对应的计划是否已存在
			boolean isExist = this.triggerRepository.isExists(triggerName, group);
			// A duplicate name within the same group is not an exception. The result gets the
			// ERROR_TIMER_EXIST state and a cause looked up under the key "state." followed by
			// that code, and nothing is created.
			if(isExist) {
				result.setState(StateEnum.ERROR_TIMER_EXIST.getCode());
				result.setCause(I18nUtil.getMessage(StringUtil.build("state.", StateEnum.ERROR_TIMER_EXIST.getCode())));
			}else {
				// The argument order differs from this method's parameters: job name, trigger
				// name, the dataMap serialized to a JSON string, then group. dataMap is optional
				// in the request.
				this.triggerDomain.create(jobName, triggerName, JacksonUtil.toJsonString(dataMap), group);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.save"));
			}
			
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@Signature
	@ApiOperation(value = "定时计划删除", notes = "删除定时计划", 
		extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "triggerNames", value = "计划名数组", required = true) @RequestParam(name = "triggerNames", required = true) String[] triggerNames,
			@ApiParam(name = "groups", value = "分组名数组", required = true) @RequestParam(name = "groups", required = true) String[] groups) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Both arrays go to the domain unchanged in a single call; pairing triggerNames with
			// groups is handled there.
			this.triggerDomain.remove(triggerNames, groups);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.remove"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@Signature
	@ApiOperation(value = "定时计划启动", notes = "启动定时计划", 
		extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> start(
			@ApiParam(name = "triggerName", value = "计划名", required = true) @RequestParam(name = "triggerName", required = true) String triggerName,
			@ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Start and stop act on one trigger identified by name and group, unlike remove, which
			// takes arrays.
			this.triggerDomain.start(triggerName, group);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.start"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	@Signature
	@ApiOperation(value = "定时计划停止", notes = "停止定时计划", 
		extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	@Override
	public APIResult<Void> stop(
			@ApiParam(name = "triggerName", value = "计划名", required = true) @RequestParam(name = "triggerName", required = true) String triggerName,
			@ApiParam(name = "group", value = "分组名", required = true) @RequestParam(name = "group", required = true) String group) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Stop mirrors start, with the same name-and-group key and the same error handling.
			this.triggerDomain.stop(triggerName, group);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.TriggerProvider.stop"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

	

}
