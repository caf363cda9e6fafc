/*
 * Serves lookup endpoints that give clients the platform's fixed constant sets, each wrapped in an
 * APIResult: structure types, client statuses, scopes, grant types and notice statuses. Every
 * method follows one pattern. It creates an empty result, fills its data from the constant type,
 * and on any exception records a StateEnum error code and text through the inherited
 * setExceptionResult, returning the result instead of throwing. systemInfo is the one method that
 * combines sources, merging a configured upload limit with the info map returned by the BPM info
 * service.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICommonInfoService;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.constant.StruType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Api(tags = "常量信息", value = "常量信息")
@Service
public class CommonInfoProvider extends GenericProvider implements ICommonInfoService {
	@ApiOperation(value = "获取结构类型", notes = "获取结构类型")
	@Override
	public APIResult<StruType[]> findCategoryType() {
		APIResult<StruType[]> result = new APIResult<StruType[]>();
		try {
			// values() yields a new array holding every StruType constant in declaration order.
			StruType[] types = StruType.values();
			result.setData(types);
		} catch (Exception e) {
			// Only this lookup reports the category-type code; the five auth-related lookups below
			// all share the system-auth code, so a caller cannot tell which of them failed from
			// the code alone.
			this.setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取第三方状态类型", notes = "获取第三方状态类型")
	@Override
	public APIResult<List<ClientStatus>> findClientStatus() {
		APIResult<List<ClientStatus>> result = new APIResult<List<ClientStatus>>();
		try {
			List<ClientStatus> clientStatus = ClientStatus.getValidStatuses();
			result.setData(clientStatus);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取第三方授权作用域枚举值", notes = "获取第三方授权作用域枚举值")
	@Override
	public APIResult<List<Scope>> findScopes() {
		APIResult<List<Scope>> result = new APIResult<List<Scope>>();
		try {
			List<Scope> scopeStatuses = Scope.getValidStatuses();
			result.setData(scopeStatuses);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
	@ApiOperation(value = "获取第三方授权授权类型", notes = "获取第三方授权授权类型")
	@Override
	public APIResult<List<GrantType>> findGrantTypes() {
		APIResult<List<GrantType>> result = new APIResult<List<GrantType>>();
		try {
			List<GrantType> grantTypes = GrantType.getValidStatuses();
			result.setData(grantTypes);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取API授权类型", notes = "获取API授权类型")
	@Override
	public APIResult<List<ApiGrantType>> findApiGrantTypes() {
		APIResult<List<ApiGrantType>> result = new APIResult<List<ApiGrantType>>();
		try {
			// The API grant and scope constants are read through list(), not getValidStatuses() as
			// in the three lookups above.
			List<ApiGrantType> grantTypes = ApiGrantType.list();
			result.setData(grantTypes);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取Api授权类型", notes = "获取第三方授权授权类型")
	@Override
	public APIResult<List<ApiScope>> findApiScope() {
		APIResult<List<ApiScope>> result = new APIResult<List<ApiScope>>();
		try {
			List<ApiScope> apiScopes = ApiScope.list();
			result.setData(apiScopes);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_AUTH.getCode(), StateEnum.ERROR_SYSTEM_AUTH.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取公告状态", notes = "获取公告状态")
	@Override
	public APIResult<List<NewsStatus>> findNewsStatus() {
		APIResult<List<NewsStatus>> result = new APIResult<List<NewsStatus>>();
		try {
			List<NewsStatus> grantTypes = NewsStatus.getValidStatuses();
			result.setData(grantTypes);
		} catch (Exception e) {
			// Notice statuses report failures with the news error code rather than the auth code.
			this.setExceptionResult(result, StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取系统参数", notes = "获取系统参数")
	@Override
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		try {
			Map<String, Object> info = new HashMap<String, Object>();
			// This entry is put first, so a maxUploadSize key in the BPM service's map would
			// replace it during putAll below.
			info.put("maxUploadSize", AppUtil.getProperty("file.maxUploadSize", Long.class));

			// The BPM info service is fetched from the application context on every call instead
			// of being injected into this provider.
			IBpmInfoService bpmInfoService = AppUtil.getBean(IBpmInfoService.class);
			APIResult<Map<String, Object>> infoResult = bpmInfoService.systemInfo();
			// A failed BPM result is skipped, so the response still succeeds with only the local
			// entries. A successful result with null data would make HashMap.putAll throw and land
			// in the catch below.
			if(infoResult.isSuccess()){
				info.putAll(infoResult.getData());
			}
			result.setData(info);
		} catch (Exception e) {
			// Because setData was never reached, an error result here carries no partial map, only
			// the system-resources code and text.
			this.setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
}
