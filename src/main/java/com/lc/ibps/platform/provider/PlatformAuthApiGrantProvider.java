/*
 * Exposes REST checks that answer whether an API address may be called anonymously or by a given
 * client or account. The two short overloads fill in null for the parameters they lack and hand
 * off to the full versions. Each full version creates a result defaulting to false and starts a
 * per-call stopwatch keyed by a fresh unique id. It then lets ApiGrantService write the answer
 * into that result, maps any exception to the system-auth error state, and always stops and prints
 * the stopwatch.
 */
package com.lc.ibps.platform.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.platform.api.IAuthApiGrantService;
import com.lc.ibps.platform.service.ApiGrantService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.event.Level;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 接口授权认证服务接口REST API
 *
 */
@Api(tags = "接口授权管理", value = "接口授权管理 ")
@Service
public class PlatformAuthApiGrantProvider extends GenericProvider implements  IAuthApiGrantService {

	/**
	 * Injected through Spring's lazy proxy, so the real service bean is resolved on first use
	 * rather than when this provider is built.
	 */
	@Resource
	@Lazy
	private ApiGrantService apiGrantService;

	@ApiOperation(value = "判断接口是否匿名访问", notes = "根据传入接口地址，判断是否存在接口授权匿名")
	@Override
	public APIResult<Boolean> hasAnonymousApiGrant(
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri) {
		// Passes null for appKey, httpMethod and apiPrefix, so the check depends only on the uri.
		return hasAnonymousApiGrant(null, uri, null, null);
	}

	@ApiOperation(value = "判断接口授权", notes = "根据传入接口地址，判断是否存在接口授权。应用接入标识、用户账号至少必填一个参数.")
	@Override
	public APIResult<Boolean> hasApiGrant(
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account) {
		// Passes null for appKey, httpMethod and apiPrefix while keeping clientId and account.
		return hasApiGrant(null, uri, clientId, account, null, null);
	}

	@ApiOperation(value = "判断接口是否匿名访问", notes = "根据传入接口地址，判断是否存在接口授权匿名")
	@Override
	public APIResult<Boolean> hasAnonymousApiGrant(
			@ApiParam(name = "appKey", value = "应用ID", required = true) @RequestParam(name = "appKey", required = true) String appKey,
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "httpMethod", value = "HTTP请求类型", required = false) @RequestParam(name = "httpMethod", required = false) String httpMethod,
			@ApiParam(name = "apiPrefix", value = "接口前缀", required = false) @RequestParam(name = "apiPrefix", required = false) String apiPrefix) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		// Defaults to false, so a caller sees no grant unless the service sets the data to true.
		result.setData(false);
		String step = "hasAnonymousApiGrant";
		// A fresh id per request keeps concurrent calls' stopwatches apart.
		String stepId = UniqueIdUtil.getId();
		StopWatchUtil.initAndStartLocal(stepId, Level.DEBUG, step, "authApiRepository.getByApiMethodPrefixUri");
		try {
			// The service writes its answer into result instead of returning it; step and stepId
			// are passed along with it.
			apiGrantService.hasAnonymousApiGrant(appKey, uri, httpMethod, apiPrefix, result, step, stepId);
		} catch (Exception e) {
			// Marks the result with the ERROR_SYSTEM_AUTH code and text; the data keeps whatever
			// value it held when the exception was thrown.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
			// Returning here still runs the finally block, so the stopwatch is stopped on failure
			// too.
			return result;
		} finally {
			StopWatchUtil.stopAndPrintLocal(stepId, step);
		}
		return result;
	}

	@ApiOperation(value = "判断接口授权", notes = "根据传入接口地址，判断是否存在接口授权。应用接入标识、用户账号至少必填一个参数.")
	@Override
	public APIResult<Boolean> hasApiGrant(
			@ApiParam(name = "appKey", value = "应用ID", required = true) @RequestParam(name = "appKey", required = true) String appKey,
			@ApiParam(name = "uri", value = "接口地址", required = true) @RequestParam(name = "uri", required = true) String uri,
			@ApiParam(name = "clientId", value = "应用接入标识", required = false) @RequestParam(name = "clientId", required = false) String clientId,
			@ApiParam(name = "account", value = "用户账号", required = false) @RequestParam(name = "account", required = false) String account,
			@ApiParam(name = "httpMethod", value = "HTTP请求类型", required = false) @RequestParam(name = "httpMethod", required = false) String httpMethod,
			@ApiParam(name = "apiPrefix", value = "接口前缀", required = false) @RequestParam(name = "apiPrefix", required = false) String apiPrefix) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		result.setData(false);
		// Both lists start empty and are handed to the service to fill; this method reads neither
		// after the call.
		List<AuthApiGrantPo> userAuthApiGrants = new ArrayList<AuthApiGrantPo>();
		List<AuthApiGrantPo> clientAuthApiGrants = new ArrayList<AuthApiGrantPo>();
		String step = "hasApiGrant";
		String stepId = UniqueIdUtil.getId();
		// The first timed task is labelled "AppUtil.getProperty".
		StopWatchUtil.initAndStartLocal(stepId, Level.DEBUG, step, "AppUtil.getProperty");
		try {
			apiGrantService.hasApiGrant(appKey, uri, clientId, account, httpMethod, apiPrefix, result, userAuthApiGrants,
					clientAuthApiGrants, step, stepId);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
			return result;
		} finally {
			// Stops and prints the stopwatch under the same step name it was started with, on both
			// the success and the failure path.
			StopWatchUtil.stopAndPrintLocal(stepId, step);
		}
		return result;
	}
}
