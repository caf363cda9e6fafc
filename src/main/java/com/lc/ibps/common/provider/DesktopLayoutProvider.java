/*
 * Serves desktop layout records through the desktop layout service interfaces, with paged query,
 * list-all, lookup by id, save and batch delete. Reads go straight to the layout repository, while
 * save and delete go through the layout domain bean. Each method builds its own APIResult and
 * fills it inside a try block. Any exception is turned into the desktop system error code and text
 * on that result, so callers always get a result object rather than a thrown exception.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDesktopLayoutMgrService;
import com.lc.ibps.common.api.IDesktopLayoutService;
import com.lc.ibps.common.desktop.domain.DesktopLayout;
import com.lc.ibps.common.desktop.persistence.entity.DesktopLayoutPo;
import com.lc.ibps.common.desktop.repository.DesktopLayoutRepository;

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
 * 桌面布局 管理
 * 
 *
 */
@Api(tags ="桌面布局",value="桌面布局 ")
@Service
public class DesktopLayoutProvider extends GenericProvider implements IDesktopLayoutService, IDesktopLayoutMgrService {
	@Resource @Lazy
	private DesktopLayoutRepository desktopLayoutRepository;
	/**
	 * Domain bean that performs the writes (save and deleteByIds), kept apart from the repository
	 * used for reads.
	 */
	@Resource @Lazy
	private DesktopLayout desktopLayout;

	@ApiOperation(value = "【桌面布局】列表(分页条件查询)数据", notes = "【桌面布局】列表(分页条件查询)数据")
	public APIResult<APIPageList<DesktopLayoutPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			 @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<DesktopLayoutPo>> result = new APIResult<APIPageList<DesktopLayoutPo>>();
		try {
			// The inherited helper turns the request into a QueryFilter, so the repository query
			// gets its conditions and paging from the caller's request.
			QueryFilter queryFilter = getQueryFilter(request);
			List<DesktopLayoutPo> list = desktopLayoutRepository.query(queryFilter);
			// The repository list is wrapped by the inherited getAPIPageList helper before it is
			// returned, so the caller receives the page structure and not a bare list.
			APIPageList<DesktopLayoutPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			// Errors are caught rather than rethrown, and ERROR_SYSTEM_DESKTOP's code and text are
			// attached to the result together with the exception.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询所有桌面布局信息", notes = "查询所有桌面布局信息")
	public APIResult<List<DesktopLayoutPo>> findAll() {
		APIResult<List<DesktopLayoutPo>> result = new APIResult<List<DesktopLayoutPo>>();
		try {
			// Takes no filter, so the whole set the repository returns is sent back without
			// paging.
			List<DesktopLayoutPo> layoutList = desktopLayoutRepository.findAll();
			result.setData(layoutList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询桌面布局信息", notes = "根据传入id查询，并返回桌面布局信息")
	public APIResult<DesktopLayoutPo> get(
			@ApiParam(name = "desktopLayoutId", value = "桌面布局id", required = true)
			 @RequestParam(name="desktopLayoutId", required = true)
			 String desktopLayoutId) {
		APIResult<DesktopLayoutPo> result = new APIResult<DesktopLayoutPo>();
		try {
			// The repository result is passed on unchanged, with no check for a missing record
			// before it is set as data.
			DesktopLayoutPo desktopLayoutPo = desktopLayoutRepository.get(desktopLayoutId);
			result.setData(desktopLayoutPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存桌面布局", notes = "保存桌面布局", extensions = @Extension(properties = {
			@ExtensionProperty(name= "submitCtrl", value="Y") }))
	@Signature
	public APIResult<Void> save(
			@ApiParam(name = "desktopLayoutPo", value = "桌面布局对象", required = true)
			 @RequestBody(required = true)
			 DesktopLayoutPo desktopLayoutPo) {
		APIResult<Void> result = new APIResult<>();
		try {
			// The write is done by the domain bean and not the repository, which the read methods
			// use.
			desktopLayout.save(desktopLayoutPo);
			// The success message is fetched through I18nUtil under this class and method's key.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopLayoutProvider.save"));
			// The id is read only after save returns, so any id set on the object during saving is
			// what the caller receives as the "id" variable.
			result.addVariable("id",desktopLayoutPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "批量删除", notes = "批量删除桌面栏目", extensions = @Extension(properties = {
			@ExtensionProperty(name= "submitCtrl", value="Y") }))
	@Signature
	public APIResult<Void> remove(
			@ApiParam(name = "desktopLayoutIds", value = "桌面栏目id数组", required = true)
			 @RequestParam(name="desktopLayoutIds", required = true)
			 String[] desktopLayoutIds) {
		APIResult<Void> result = new APIResult<>();
		try {
			// The whole id array is handed to the domain bean in a single call, and the success
			// message is set only if that call does not throw.
			desktopLayout.deleteByIds(desktopLayoutIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopLayoutProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP
					.getText(), e);
		}
		return result;
	}
}
