/*
 * Exposes start, stop and status operations for the scheduling center by delegating to an
 * ISchedulerService and reporting each outcome in an APIResult. Every operation follows the same
 * pattern: it builds an empty result, calls the service and sets a localized success message. On
 * any exception it hands the result to setExceptionResult with the timer error code and text.
 */
package com.lc.ibps.cloud.timer.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.components.quartz.service.ISchedulerService;
import com.lc.ibps.timer.api.ISchedulerApiService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Api(tags = "调度管理", value = "调度中心")
public class SchedulerProvider extends GenericProvider implements ISchedulerApiService{

	@Resource(name="schedulerServiceImpl")
	@Lazy
	private ISchedulerService schedulerService;
	
	@ApiOperation(value = "启动调度中心", notes = "启动调度中心")
	@Override
	public APIResult<String> start() {
		APIResult<String> result = new APIResult<String>();		
		try {
			schedulerService.start();
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.SchedulerProvider.start"));			
		}catch(Exception e){
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "停止调度中心", notes = "停止调度中心")
	@Override
	public APIResult<String> stop() {
		APIResult<String> result = new APIResult<String>();		
		try {
			// Stopping maps to shutdown on the service, which status later reports through
			// isShutdown.
			schedulerService.shutdown();
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.SchedulerProvider.stop"));			
		}catch(Exception e){
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "调度中心是否启动状态", notes = "调度中心是否启动状态")
	@Override
	public APIResult<Void> status() {
		APIResult<Void> result = new APIResult<Void>();		
		try {
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.timer.provider.SchedulerProvider.status"));
			// Both flags are reported separately because not yet started and shut down are
			// different states. The message is set before the flags are read, so if either call
			// throws, the result given to setExceptionResult already carries it.
			result.addVariable("isStarted", this.schedulerService.isStarted());
			result.addVariable("isShutdown", this.schedulerService.isShutdown());
		}catch(Exception e){
			this.setExceptionResult(result, StateEnum.ERROR_TIMER.getCode(), StateEnum.ERROR_TIMER.getText(), e);
		}
		return result;
	}

}
