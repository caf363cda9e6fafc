/*
 * Serves the current user's desktop layouts through REST-style endpoints. Reads go to the layout
 * repository and writes go to the DesktopMyLayout domain bean. Some endpoints first turn the
 * subsystem id in the request header into a subsystem alias through getSystemId. Every endpoint
 * builds an APIResult, catches any exception, and reports it with the desktop error code instead
 * of throwing, so callers must check the result state rather than expect an exception.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.form.sql.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.context.RequestContext;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDesktopMyLayoutMgrService;
import com.lc.ibps.common.api.IDesktopMyLayoutService;
import com.lc.ibps.common.desktop.domain.DesktopMyLayout;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.persistence.entity.DesktopMyLayoutPo;
import com.lc.ibps.common.desktop.repository.DesktopMyLayoutRepository;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
* <pre>
* 描述：我的桌面布局管理 服务实现类
* </pre>
*/
@Api(tags ="我的桌面布局管理",value = "我的桌面布局管理 ")
@Service
public class DesktopMyLayoutProvider extends GenericProvider implements IDesktopMyLayoutService, IDesktopMyLayoutMgrService {


	@Resource
	@Lazy
	private DesktopMyLayoutRepository desktopMyLayoutRepository;
	
	/**
	 * Used only by getSystemId to map the header's subsystem id to its alias.
	 */
	@Resource
	@Lazy
	private SubSystemRepository subSystemRepository;
	
	/**
	 * Write side: save, saveLayout, deleteLayout and remove all pass through this domain bean
	 * rather than the repository.
	 */
	@Resource
	@Lazy
	private DesktopMyLayout desktopMyLayout;
	
	/**
	* 我的桌面布局列表(分页条件查询)数据
	*/
	@Override
	@ApiOperation(value = "我的桌面布局列表(分页条件查询)数据", notes = "我的桌面布局列表(分页条件查询)数据")
	public APIResult<APIPageList<DesktopMyLayoutPo>> query(
			@ApiParam(name="request", value="传入查询请求json字符串", required=true)
			@RequestBody(required=true) APIRequest request) {
		// The result is created before the try so the catch block can still fill in error details
		// on the same object and return it.
		APIResult<APIPageList<DesktopMyLayoutPo>> result = new APIResult<APIPageList<DesktopMyLayoutPo>>();
		try {
	        // getQueryFilter, inherited from GenericProvider, builds the filter from the request,
	        // and getAPIPageList wraps the returned list as the page payload.
	        QueryFilter queryFilter = getQueryFilter(request);
			List<DesktopMyLayoutPo> list = desktopMyLayoutRepository.query(queryFilter);
	        APIPageList<DesktopMyLayoutPo> pageList = getAPIPageList(list);
	        result.setData(pageList);
		} catch (Exception e) {
			// Any failure is swallowed here; the result gets the desktop error code and text, and
			// its data stays unset.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	/**
	* 查询我的桌面布局信息
	*/
	@Override
	@ApiOperation(value = "查询我的桌面布局信息", notes = "根据传入id查询，并返回我的桌面布局信息")
	public APIResult<DesktopMyLayoutPo> get(
			@ApiParam(name="desktopMyLayoutId", value="我的桌面布局id", required=true)
			@RequestParam(name="desktopMyLayoutId", required=true) String desktopMyLayoutId) {
		APIResult<DesktopMyLayoutPo> result = new APIResult<DesktopMyLayoutPo>();
		try {
			// Whatever the repository returns for the id is set as data with no check here, so an
			// unknown id is reported exactly as the repository reports it.
			DesktopMyLayoutPo desktopMyLayout = desktopMyLayoutRepository.get(desktopMyLayoutId);
	        result.setData(desktopMyLayout);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	/**
	* 获取我的桌面布局信息
	*/
	@Override
	@ApiOperation(value = "获取我的桌面布局信息", notes = "根据传入栏目信息列表查询，返回我的桌面布局信息")
	public APIResult<DesktopMyLayoutPo> getLayout(
			@ApiParam(name="columnList", value="栏目信息列表", required=true)
			@RequestParam(name="columnList", required=true) List<DesktopColumnPo> columnList) {
		APIResult<DesktopMyLayoutPo> result = new APIResult<DesktopMyLayoutPo>();
		try {
			// If the context has no current user, user.getUserId() throws inside the try and the
			// call ends in the desktop error result rather than a data response.
			User user = ContextUtil.getCurrentUser();
			// The alias comes from the request header and may be null when the header names no
			// known subsystem; it is passed on unchanged.
			String systemAlias = getSystemId();
			DesktopMyLayoutPo desktopMyLayout = desktopMyLayoutRepository.getLayout(systemAlias,user.getUserId(),columnList);
	        result.setData(desktopMyLayout);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	/**
	* 保存我的桌面布局
	*/
	@Override
	@Signature
	@ApiOperation(value = "保存我的桌面布局", notes = "保存我的桌面布局", extensions =    @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	public APIResult<Void> save(
			@ApiParam(name="desktopMyLayoutPo", value="我的桌面布局对象", required=true)
			@RequestBody(required=true) DesktopMyLayoutPo desktopMyLayoutPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			desktopMyLayout.save(desktopMyLayoutPo);
			// The save has already run at this point; only the success message depends on the
			// template. If either the BeanUtils or the JacksonUtil emptiness check finds it empty,
			// the ".save.empty" message is used instead of ".save".
			if (BeanUtils.isEmpty(desktopMyLayoutPo.getTemplateHtml()) || JacksonUtil.isEmpty(desktopMyLayoutPo.getTemplateHtml())) {
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.save.empty"));
			} else {
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.save"));
			}
			// getId() is read after the save call, so the "id" variable reports whatever id the
			// object holds once saving is done.
			result.addVariable("id", desktopMyLayoutPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	/**
	 * Unlike save, this overwrites any caller-supplied sysAlias with the alias from the request
	 * header, possibly null, before saving, and always returns the same message.
	 */
	@Override
	@Signature
	@ApiOperation(value = "保存首页布局", notes = "保存首页布局", extensions = @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	public APIResult<Void> saveLayout(
		@ApiParam(name="desktopMyLayoutPo", value="我的桌面布局对象", required=true)
		@RequestBody(required=true) DesktopMyLayoutPo desktopMyLayoutPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			String systemAlias = getSystemId();
			desktopMyLayoutPo.setSysAlias(systemAlias);
			desktopMyLayout.save(desktopMyLayoutPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.saveLayout"));
			result.addVariable("id", desktopMyLayoutPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	/**
	 * 基于当前请求头中的子系统ID获取当前子系统别名
	 * @return 子系统别名，子系统不存在时为null
	 */
	private String getSystemId(){
	 	// Depends on the current thread's servlet request, so it only works within a
	 	// request-handling context.
	 	HttpServletRequest request = RequestContext.getHttpServletRequest();
	 	// If the header is missing, systemId is null and is passed to the repository as is.
	 	String systemId = request.getHeader("X-Authorization-systemid");
	 	SubSystemPo  system = subSystemRepository.get(systemId);
	 	// When no subsystem matches, the method returns null instead of failing. Callers therefore
	 	// save or look up layouts with a null alias.
	 	if(BeanUtils.isNotEmpty(system)){
	 		return system.getAlias();
	 	}
	 	return null;
	}

	/**
	* 删除我的桌面布局
	*/
	@Override
	@Signature
	@ApiOperation(value = "删除我的桌面布局", notes = "删除我的桌面布局", extensions =    @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	public APIResult<Void> deleteLayout(
			@ApiParam(name="desktopMyLayoutId", value="我的桌面布局id", required=true)
			@RequestParam(name="desktopMyLayoutId", required=true) String desktopMyLayoutId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Removes one layout by id through the domain bean; the success message is set only if
			// the delete does not throw.
			desktopMyLayout.delete(desktopMyLayoutId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.deleteLayout"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}
	
	/**
	* 删除(批量)
	*/
	@Override
	@Signature
	@ApiOperation(value = "删除(批量)", notes = "删除我的桌面布局", extensions =    @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }))
	public APIResult<Void> remove(
			@ApiParam(name="desktopMyLayoutIds", value="我的桌面布局ids", required=true)
			@RequestParam(name="desktopMyLayoutIds", required=true) String[] desktopMyLayoutIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The whole id array goes to the domain bean in one call, so any exception during it
			// makes the result an error without per-id detail.
			desktopMyLayout.deleteByIds(desktopMyLayoutIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	/**
	* 获取我的桌面布局信息
	*/
	@ApiOperation(value="我的桌面布局信息", notes = "根据当前用户，子系统返回我的桌面布局信息")
	@Override
	public APIResult<String> getMyDesktop(@ApiParam(name = "systemAlias", value = "子系统别名", required = true) @RequestParam(name = "systemAlias", required = true) String systemAlias) {
		APIResult<String> result = new APIResult<String>();
		try {
			// The alias here is the caller's parameter, not the header-derived value used by
			// getLayout and saveLayout; the user is always the current one from context.
			String html = desktopMyLayoutRepository.getMyDesktop(systemAlias, ContextUtil.getCurrentUserId());
			result.setData(html);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.getMyDesktop"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	/**
	 * Returns the whole layout object for the current user and given alias, whereas getMyDesktop
	 * returns only a string; the systemAlias parameter carries no binding annotation in this
	 * class.
	 */
	@ApiOperation(value="我的桌面布局信息【个人桌面布局】", notes = "根据当前用户，子系统返回我的桌面布局信息")
	@Override
	public APIResult<DesktopMyLayoutPo> getMyLayout(String systemAlias) {
		APIResult<DesktopMyLayoutPo> result = new APIResult<DesktopMyLayoutPo>();
		try {
			DesktopMyLayoutPo po = desktopMyLayoutRepository.getMyLayout(systemAlias, ContextUtil.getCurrentUserId());
			result.setData(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopMyLayoutProvider.getMyLayout"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

}
