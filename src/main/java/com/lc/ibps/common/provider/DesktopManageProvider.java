/*
 * Serves desktop management records through the desktop manage service interfaces, with paged
 * queries, a per-user list, layout lookup, get by id, save and batch delete. Reads use the manage
 * repository, and list and single-record reads are passed through
 * DesktopManageHelper.fillGroupName before they are returned. Save and delete go through the
 * DesktopManage domain bean. Every method builds its own APIResult. A caught exception becomes the
 * desktop system error code and text on that result rather than propagating to the caller.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDesktopManageMgrService;
import com.lc.ibps.common.api.IDesktopManageService;
import com.lc.ibps.common.desktop.domain.DesktopManage;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;
import com.lc.ibps.common.desktop.repository.DesktopManageRepository;
import com.lc.ibps.common.desktop.util.DesktopManageHelper;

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

/**
 *
 * 桌面布局 管理
 * 
 *
 */
@Api(tags ="桌面布局 管理",value="桌面布局 管理")
@Service
public class DesktopManageProvider extends GenericProvider implements IDesktopManageService, IDesktopManageMgrService {

	@Resource @Lazy
	private DesktopManageRepository desktopManageRepository;
	/**
	 * Domain bean used only by save and remove. In getLayout and get, a local variable with the
	 * same name hides this field.
	 */
	@Resource @Lazy
	private DesktopManage desktopManage;

	@ApiOperation(value = "桌面布局管理列表(分页条件查询)数据", notes = "桌面布局管理列表(分页条件查询)数据")
	public APIResult<APIPageList<DesktopManagePo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			 @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<DesktopManagePo>> result = new APIResult<APIPageList<DesktopManagePo>>();
		try {
			// The request is turned into a QueryFilter by the inherited helper, so filtering and
			// paging come from the caller.
			QueryFilter queryFilter = getQueryFilter(request);
			List<DesktopManagePo> list = desktopManageRepository.query(queryFilter);
			// Group names are filled on the list before it is wrapped into the page, so every
			// record in the page carries them.
			DesktopManageHelper.fillGroupName(list);
			APIPageList<DesktopManagePo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			// Exceptions are caught and recorded on the result with ERROR_SYSTEM_DESKTOP's code
			// and text, so the method returns normally on failure.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "桌面布局管理列表(分页条件查询)数据", notes = "桌面布局管理列表(分页条件查询)数据")
	public APIResult<APIPageList<DesktopManagePo>> queryList(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			 @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<DesktopManagePo>> result = new APIResult<APIPageList<DesktopManagePo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// Unlike query, this passes the current user's id from ContextUtil to the repository
			// as well, so the result can depend on who is calling and not only on the filter.
			List<DesktopManagePo> list = desktopManageRepository.queryList(queryFilter, ContextUtil.getCurrentUserId());
			// Gets the same group-name fill as query before paging.
			DesktopManageHelper.fillGroupName(list);
			APIPageList<DesktopManagePo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取布局管理信息", notes = "获取布局管理信息")
	public APIResult<DesktopManagePo> getLayout(
			@ApiParam(name = "desktopManageId", value = "桌面栏目id", required = true)
			 @RequestParam(name="desktopManageId", required = true)
			 String desktopManageId,
			@ApiParam(name = "columnList", value = "栏目信息列表", required = true)
			 @RequestParam(name="columnList", required = true)
			 List<DesktopColumnPo> columnList) {
		APIResult<DesktopManagePo> result = new APIResult<>();
		try {
			// Both the id and the caller's column list go to the repository. This local hides the
			// injected desktopManage field for the rest of the method, and its result is returned
			// without a group-name fill.
			DesktopManagePo desktopManage = desktopManageRepository.getLayout(desktopManageId, columnList);
			result.setData(desktopManage);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询布局管理信息", notes = "根据传入id查询，并返回桌面布局管理信息")
	public APIResult<DesktopManagePo> get(
			@ApiParam(name = "desktopManageId", value = "桌面布局管理id", required = true)
			 @RequestParam(name="desktopManageId", required = true)
			 String desktopManageId) {
		APIResult<DesktopManagePo> result = new APIResult<>();
		try {
			// This local also hides the desktopManage field, so the next lines act on the fetched
			// record and not on the domain bean.
			DesktopManagePo desktopManage = desktopManageRepository.get(desktopManageId);
			// The single-record overload of fillGroupName is applied so a lone record gets the
			// same group names as records from the list queries.
			DesktopManageHelper.fillGroupName(desktopManage);
			result.setData(desktopManage);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存", notes = "保存桌面布局管理", extensions = @Extension(properties = {
			@ExtensionProperty(name= "submitCtrl", value="Y") }))
	@Signature
	public APIResult<Void> save(
			@ApiParam(name = "desktopManagePo", value = "布局管理对象", required = true)
			 @RequestBody(required = true)
			 DesktopManagePo desktopManagePo) {
		APIResult<Void> result = new APIResult<>();
		try {
			// The write goes through the domain bean rather than the repository the read methods
			// use.
			desktopManage.save(desktopManagePo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopManageProvider.save"));
			// The id is read after save returns, so any id set during saving is what the caller
			// gets back in the "id" variable.
			result.addVariable("id",desktopManagePo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除", notes = "删除桌面布局管理", extensions = @Extension(properties = {
			@ExtensionProperty(name= "submitCtrl", value="Y") }))
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "desktopManageIds", value = "桌面管理id数组", required = true)
			 @RequestParam(name="desktopManageIds", required = true)
			 String[] desktopManageIds) {
		APIResult<Void> result = new APIResult<>();
		try {
			// The full id array is passed in a single call, and the localized success message
			// below is set only if the call completes without an exception.
			desktopManage.deleteByIds(desktopManageIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopManageProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		// On failure the result holds the error code and text set in the catch block, and no
		// success message.
		return result;
	}
}
