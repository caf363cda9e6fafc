/*
 * Exposes desktop column operations as service endpoints: paged queries, per-user column lookups,
 * HTML and data rendering, saving, deleting, enabling and alias checks. Read paths delegate to
 * DesktopColumnRepository, while writes (save, remove, initTemplate, setEnable) go through the
 * DesktopColumn domain bean. Each method builds a fresh APIResult and fills in data or a localized
 * message on success. On any exception it calls setExceptionResult with the ERROR_SYSTEM_DESKTOP
 * code and text instead of throwing, so callers always receive a result object. The two injected
 * beans are the only shared state, and no call order is required between methods.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.form.sql.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.api.IDesktopColumnMgrService;
import com.lc.ibps.common.api.IDesktopColumnService;
import com.lc.ibps.common.desktop.domain.DesktopColumn;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.repository.DesktopColumnRepository;
import com.lc.ibps.common.desktop.util.DesktopUtil;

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

@SuppressWarnings("serial")
@Api(tags = "桌面栏目管理",value="桌面栏目管理")
@Service
public class DesktopColumnProvider extends GenericProvider implements IDesktopColumnService,IDesktopColumnMgrService {

	/**
	 * Lazy injection gives this field a proxy that resolves the repository on first use, so this
	 * provider can be created before the repository bean is ready.
	 */
	@Resource
	@Lazy
	private DesktopColumnRepository desktopColumnRepository;

	/**
	 * Domain bean used for every mutating operation; it is injected lazily for the same reason as
	 * the repository.
	 */
	@Resource
	@Lazy
	private DesktopColumn desktopColumn;


	//查询条件
    @ApiOperation(value = "桌面栏目列表(分页条件查询)数据", notes = "桌面栏目列表(分页条件查询)数据")
	public APIResult<APIPageList<DesktopColumnPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true) @RequestBody(required=true) APIRequest request){
		APIResult<APIPageList<DesktopColumnPo>> result = new APIResult<APIPageList<DesktopColumnPo>>();
		try {
		    // Both the filter conversion and the page wrapping are inherited helpers. The
		    // repository only sees the QueryFilter, and its plain list is turned into the paged
		    // response afterwards.
		    QueryFilter queryFilter = getQueryFilter(request);
		    List<DesktopColumnPo> list = desktopColumnRepository.query(queryFilter);
		    APIPageList<DesktopColumnPo> pageList =  getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "获取桌面栏目信息", notes = "根据是否管理员，当前用户id获取相关授权的桌面栏目信息")
	public APIResult<List<DesktopColumnPo>> findDesktopColumnData(@ApiParam(name="request",value="传入请求json字符串",required=true) @RequestBody(required=true)APIRequest request) {
		APIResult<List<DesktopColumnPo>> result = new APIResult<List<DesktopColumnPo>>();
		try {
			// The user id and the super-user flag both come from the current security context
			// rather than from the request body.
			String userId = ContextUtil.getCurrentUserId();
			boolean isAdmin = ContextUtil.isSuper();
			// Parameters are read from the current HTTP request obtained through the superclass,
			// not from the APIRequest argument.
			Map<String,Object> params = DesktopUtil.getParameterValueMap(super.getRequest());
			// An empty user id is converted to null, so the repository receives either a real id
			// or null, never a blank string.
			List<DesktopColumnPo> columnList = desktopColumnRepository.getDesktopColumnData(params, isAdmin, StringUtil.isNotEmpty(userId) ? userId : null);
			result.setData(columnList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "查询桌面栏目信息", notes = "根据传入id查询，并返回桌面栏目信息")
	public APIResult<DesktopColumnPo> get(@ApiParam(name="desktopColumnId",value="桌面栏目id",required=true) @RequestParam(name="desktopColumnId",required=true)String desktopColumnId) {
		APIResult<DesktopColumnPo> result = new APIResult<DesktopColumnPo>();
		try {
			// Whatever the repository returns for the id becomes the result data unchanged,
			// including when nothing matches.
			DesktopColumnPo desktopColumnPo=desktopColumnRepository.get(desktopColumnId);
			result.setData(desktopColumnPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "获取页面布局的html信息", notes = "根据页面设计html和栏目信息列表获取页面布局的html信息")
	public APIResult<String> parserDesignHtml(@ApiParam(name="designHtml",value="页面设计html",required=true) @RequestParam(name="designHtml",required=true) String designHtml,
			@ApiParam(name="columnList",value="栏目信息列表",required=true) @RequestParam(name="columnList",required=true) List<DesktopColumnPo> columnList) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Pure delegation: the repository merges the design HTML with the supplied columns,
			// and the provider only wraps the returned string.
			String parserDesignHtml=desktopColumnRepository.parserDesignHtml(designHtml,columnList);
			result.setData(parserDesignHtml);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "获取栏目分类对象列表", notes = "通过栏目列表获取栏目分类Map对象列表")
	public APIResult<Map<String, List<DesktopColumnPo>>> getColumnMap(
			@ApiParam(name="columnList",value="栏目信息列表",required=true) @RequestParam(name="columnList",required=true) List<DesktopColumnPo> columnList) {
		APIResult<Map<String, List<DesktopColumnPo>>> result = new APIResult<Map<String, List<DesktopColumnPo>>>();
		try {
			// The grouping of columns into map keys is done entirely by the repository; this
			// method adds nothing beyond error wrapping.
			Map<String, List<DesktopColumnPo>> columnMap=desktopColumnRepository.getColumnMap(columnList);
			result.setData(columnMap);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "保存桌面栏目信息", notes = "保存桌面栏目信息", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
	public APIResult<Void> save(@ApiParam(name="desktopColumnPo",value="桌面栏目对象",required=true) @RequestBody(required=true) DesktopColumnPo desktopColumnPo){
		APIResult<Void> result =new APIResult<Void>();
		try {
			// The id is read from the same object after save returns, so any id assigned during
			// saving is what the caller gets in the "id" variable.
			desktopColumn.save(desktopColumnPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.save"));
			result.addVariable("id", desktopColumnPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "批量删除桌面栏目信息", notes = "批量删除桌面栏目信息", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
	public APIResult<Void> remove(@ApiParam(name="desktopColumnIds",value="桌面栏目id数组",required=true) @RequestParam(name="desktopColumnIds",required=true) String[]desktopColumnIds){
		APIResult<Void> result =new APIResult<Void>();
		try {
			// All ids are passed in one call; the success message is set only if deleteByIds
			// returns without throwing.
			desktopColumn.deleteByIds(desktopColumnIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "初始化桌面栏目", notes = "初始化桌面栏目", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
	public APIResult<Void> initTemplate(){
		APIResult<Void> result =new APIResult<Void>();
		try {
			// Initialisation runs through the domain bean with the flag set to true; the result
			// carries only a localized message, no data.
			desktopColumn.initDesktopColumn(true);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.initTemplate"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
}

	@ApiOperation(value = "首页栏目明细页面", notes = "首页栏目明细页面")
	public APIResult<String> preview(@ApiParam(name="request",value="传入请求json字符串",required=true) @RequestBody(required=true) APIRequest request){
		APIResult<String> result = new APIResult<String>();
		try {
			// A missing desktopColumnId falls back to an empty string rather than null before the
			// repository lookup.
			String desktopColumnId=RequestUtil.getString(request, "desktopColumnId", "");
			// The extra parameters for rendering are taken from the APIRequest here, unlike
			// findDesktopColumnData, which reads the raw HTTP request.
			Map<String,Object> parameterValueMap =DesktopUtil.getParameterValueMap(request);
			String html=desktopColumnRepository.getHtmlById(desktopColumnId,parameterValueMap);
			result.setData(html);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "首页栏目明细页面", notes = "首页栏目明细页面")
	public APIResult<String> getData(@ApiParam(name="request",value="传入请求json字符串",required=true) @RequestBody(required=true) APIRequest request){
		APIResult<String> result = new APIResult<String>();
		try {
			// Same flow as preview, but the column is looked up by alias, and the repository
			// returns its data as a string instead of HTML.
			String alias=RequestUtil.getString(request, "alias", "");
			Map<String,Object> parameterValueMap =DesktopUtil.getParameterValueMap(request);
			String data=desktopColumnRepository.getColumnDataByAlias(alias,parameterValueMap);
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "获取首页栏目选项的值", notes = "获取首页栏目选项的值")
	public APIResult<String> getOptionData(@ApiParam(name="request",value="传入请求json字符串",required=true) @RequestBody(required=true) APIRequest request) {
		APIResult<String> result = new APIResult<String>();
		try {
			String alias=RequestUtil.getString(request, "alias", "");
			Map<String,Object> parameterValueMap =DesktopUtil.getParameterValueMap(request);
			// The repository may return any object type, so the result is normalized to a string
			// before being sent back.
			Object o=desktopColumnRepository.getOptionDataByAlias(alias,parameterValueMap);
			String data="";
			// A String passes through as is; anything else is serialized with Jackson. For
			// example, a list holding one map {"k":1} becomes the text [{"k":1}].
			if (o instanceof String) {
				data=(String)o;
			} else {
				data=JacksonUtil.toJsonString(o);
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "设置 流程代理 启用/禁用", notes = "设置 流程代理 启用/禁用", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
	@Override
	public APIResult<Void> setEnable(@ApiParam(name="desktopColumnId",value="桌面栏目id",required=true) @RequestParam(name="desktopColumnId",required=true) String desktopColumnId,
			@ApiParam(name="isEnabled",value="是否启用",required=true) @RequestParam(name="isEnabled",required=true) String isEnabled) {
		APIResult<Void> result = new APIResult<Void>();
		// The prefix is chosen before the try block, and only the exact value "Y" picks the enable
		// text. "y", "true" or any other value picks the disable text, even though isEnabled is
		// forwarded to the domain bean unchanged.
		String prfix="Y".equals(isEnabled) ?  I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.enable") :  I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.disable");
		try {
			desktopColumn.setEnable(desktopColumnId, isEnabled);
			// The final message is the enable or disable prefix joined with the common setEnable
			// message.
			result.setMessage(StringUtil.build(prfix, I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.setEnable")));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "获取有权限的栏目", notes = "获取有权限的栏目")
	public APIResult<List<DesktopColumnPo>> findHashRightsColumn() {
		APIResult<List<DesktopColumnPo>> result = new APIResult<List<DesktopColumnPo>>();
		try {
			// Filtering is done only by the current user's id from the context; no super-user
			// bypass is applied here, unlike findDesktopColumnData.
			List<DesktopColumnPo> list=desktopColumnRepository.findByUserIdFilter(ContextUtil.getCurrentUserId());
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "检查是否重复标识", notes = "检查是否重复标识")
	public APIResult<Boolean> checkCode(@ApiParam(name="alias",value="桌面栏目别名",required=true) @RequestParam(name="alias",required=true) String alias) {
		APIResult<Boolean> result = new APIResult<>();
		try {
			DesktopColumnPo po = desktopColumnRepository.getByAlias(alias);
			// The data is true when the alias is free to use. For example, if a column with alias
			// "news" exists, the data is false and the message includes "news".
			if (BeanUtils.isNotEmpty(po)) {
				result.setData(false);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DesktopColumnProvider.checkCode.exist", alias));
			}
			else {
				// No message is set in the free case; callers should rely on the boolean, not on
				// the message.
				result.setData(true);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_DESKTOP.getCode(),StateEnum.ERROR_SYSTEM_DESKTOP.getText(), e);
		}
		return result;
	}

}
