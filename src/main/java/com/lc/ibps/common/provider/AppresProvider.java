/*
 * Serves the mobile-side resource menu tree held under system id "app" (the default or fixed value
 * throughout). It covers editing, per-role grants, XML import and export, ordering and moves,
 * favourite menus and per-tenant checked views. Reads go straight to AppresRepository, and writes
 * go through the injected domain beans appres, roleResource, appResFavorites and authAppApi. Each
 * public method catches its own exceptions: those returning APIResult put an error state on it,
 * and exportXml logs and sets HTTP 500. Many responses append the node whose parent id is "0" as
 * the tree root, and favourites stored under owner "-1" are system-level rather than per-user. The
 * private tenant helper switches tenant and data source per call and always restores both in its
 * finally block.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringEscaper;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.util.ExceptionUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.QueryFilterUtil;
import com.lc.ibps.common.api.IAppresMgrService;
import com.lc.ibps.common.api.IAppresService;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.app.domain.AppResFavorites;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppResFavoritesRepository;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.domain.RoleResource;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service bean that also implements both resource-service interfaces. Each endpoint follows
 * the same shape: build a result, optionally log, delegate, set an i18n message and convert any
 * failure into an error code from StateEnum.
 */
@Api(tags = "移动端系统资源管理", value = "移动端系统资源管理")
@Service
public class AppresProvider extends GenericProvider implements IAppresService, IAppresMgrService {
	@Resource
	@Lazy
	private AppresRepository appresRepository;
	@Resource
	@Lazy
	private DefaultPartyRoleRepository partyRoleRepository;
	@Resource
	@Lazy
	private RoleResourceRepository roleResourceRepository;
	@Resource
	@Lazy
	private AppResFavoritesRepository appResFavoritesRepository;
	@Lazy
	@Resource
	private AuthAppApiRepository authAppApiRepository;
	/**
	 * Used only by updateResource to push a role's granted resource aliases out to third-party
	 * applications.
	 */
	@Resource
	@Lazy
	private AuthAppApi authAppApi;
	/**
	 * Domain object through which resource writes run: save, delete, import, sort, move and type
	 * updates.
	 */
	@Resource
	@Lazy
	private Appres appres;
	/**
	 * Persists, removes and reorders favourite menus; the owner id passed in is either the current
	 * user or "-1".
	 */
	@Resource
	@Lazy
	private AppResFavorites appResFavorites;
	/**
	 * Writes role-to-resource grants for both updateResource and updateResources.
	 */
	@Resource
	@Lazy
	private RoleResource roleResource;

	/**
	 * Saves a resource after two uniqueness checks; a non-zero count from either throws
	 * OrgException, which the catch turns into an error result, so appres.save is reached only
	 * when both counts are 0.
	 */
	@ApiOperation(value = "保存移动端资源菜单", notes = "保存移动端资源菜单", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "appresPo", value = "app资源信息对象", required = true) @RequestBody(required = true) AppresPo appresPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.save()--->appresPo: {}", appresPo.toString());
			}
			// Alias is checked before sn, so a record clashing on both reports the alias message.
			int rtn = appresRepository.isAliasExists(appresPo);
			if (rtn > 0) throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save.ex.alias"));

			int rtn2 = appresRepository.isSnExists(appresPo);
			if (rtn2 > 0) throw new OrgException(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save.ex.sn"));
				
			appres.save(appresPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.save"));
			// The id is read after appres.save has run, so the result carries the id as it stands
			// once saving is done.
			result.addVariable("id", appresPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Returns every resource of the system as a flat list ordered by sn_, with the root record
	 * appended last so a client can assemble the whole tree.
	 */
	@ApiOperation(value = "获取移动端资源菜单", notes = "获取移动端资源菜单")
	@Override
	public APIResult<List<AppresPo>> getTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "app",name = "systemId") String systemId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->systemId: {}", systemId);
			}
			QueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.addFilterWithRealValue("system_id_", systemId, systemId, QueryOP.EQUAL);
			// A null page makes the query return all matching rows rather than one page.
			queryFilter.setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>() ;
			fieldSorts.add(new DefaultFieldSort("sn_")) ;
			queryFilter.setFieldSortList(fieldSorts);
			List<AppresPo> appResQueryServiceList = appresRepository.query(queryFilter);
			// Appended after the sorted rows, so the root sits at the end of the list regardless
			// of its own sn.
			AppresPo parent = appresRepository.getParentResourcesByParentId(systemId, "0");
			appResQueryServiceList.add(parent);
			result.setData(appResQueryServiceList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getTreeData"));

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Unlike getTreeData this returns a single level: the direct children of resourceId, whose
	 * default "0" yields the top-level entries; no root record is added.
	 */
	@ApiOperation(value = "获取移动端资源菜单", notes = "获取移动端资源菜单")
	@Override
	public APIResult<List<AppresPo>> findTreeData(@ApiParam(name = "systemId", value = "所属子系统Id", required = false) @RequestParam(required = false, defaultValue = "app",name = "systemId") String systemId
												,@ApiParam(name = "resourceId", value = "菜单Id", required = false) @RequestParam(required = false, defaultValue = "0",name = "resourceId") String resourceId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.findTreeData()--->systemId: {}, resourceId: {}", systemId, resourceId);
			}
			DefaultQueryFilter queryFilter = new DefaultQueryFilter() ;
			queryFilter.addFilterWithRealValue("system_id_", systemId, systemId, QueryOP.EQUAL);
			// Filtering on parent_id_ as well as system_id_ is what restricts the result to one
			// level.
			queryFilter.addFilterWithRealValue("parent_id_", resourceId, resourceId, QueryOP.EQUAL);
			queryFilter.setPage(null);
			List<FieldSort> fieldSorts = new ArrayList<FieldSort>() ;
			fieldSorts.add(new DefaultFieldSort("sn_")) ;
			queryFilter.setFieldSortList(fieldSorts);
			List<AppresPo> appResQueryServiceList = appresRepository.query(queryFilter);
			result.setData(appResQueryServiceList);
			// Reuses the getTreeData message key for this response.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getTreeData"));

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Fetches one resource by id; no message is set on success.
	 */
	@ApiOperation(value = "获取移动端资源", notes = "获取移动端资源")
	@Override
	public APIResult<AppresPo> get(@ApiParam(name = "appresId", value = "移动端资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId) {
		APIResult<AppresPo> result = new APIResult<AppresPo>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->appresId: {}", appresId);
			}
			AppresPo appresPo = appresRepository.get(appresId);
			result.setData(appresPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		
		return result;
	}
	
	@ApiOperation(value = "删除移动端资源", notes = "删除移动端资源", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "appresId", value = "菜单资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId
								,@ApiParam(name = "cascade", value = "是否级联删除下级节点", required = false) @RequestParam(required = false, defaultValue = "false",name = "cascade") boolean cascade) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getTreeData()--->appresId: {}, cascade: {}", appresId, cascade);
			}
			// cascade defaults to false when the request omits it; what is removed beyond the node
			// itself is decided inside deleteById.
			appres.deleteById(appresId, cascade);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Hidden variant of findRolResTreeChecked with the system fixed to "app".
	 */
	@ApiOperation(value = "根据角色获取选中的移动端资源", notes = "根据角色获取选中的移动端资源", hidden = true)
	@Override
	public APIResult<List<AppresPo>> getRolResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getRolResTreeChecked()--->roleId: {}", roleId);
			}
			String systemId = "app";
			// A fresh list is filled so that a null or empty repository result still yields a list
			// holding just the root.
			List<AppresPo> resourcesList = new ArrayList<AppresPo>();
			List<AppresPo> resourcesList_ = appresRepository.findRoleResTreeChecked(roleId, systemId);
			if (BeanUtils.isNotEmpty(resourcesList_)) {
				resourcesList.addAll(resourcesList_) ;
			}
			AppresPo root = appresRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Returns the resources the role holds in the given system, with the root record appended;
	 * when the role holds none, the list contains only the root.
	 */
	@ApiOperation(value = "根据角色获取选中的移动端资源", notes = "根据角色获取选中的移动端资源")
	@Override
	public APIResult<List<AppresPo>> findRolResTreeChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId
			,@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked()--->roleId: {}", roleId);
			}
			List<AppresPo> resourcesList = new ArrayList<AppresPo>();
			List<AppresPo> resourcesList_ = appresRepository.findRoleResTreeChecked(roleId, systemId);
			if (BeanUtils.isNotEmpty(resourcesList_)) {
				resourcesList.addAll(resourcesList_) ;
			}
			AppresPo root = appresRepository.getParentResourcesByParentId(systemId, "0");
			resourcesList.add(root);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Returns checked state for one subtree level under resourceId (default "0") straight from the
	 * repository; no root record is appended, and the message key is shared with
	 * findRolResTreeChecked.
	 */
	@ApiOperation(value = "根据角色获取选中的移动端资源", notes = "根据角色获取选中的移动端资源")
	@Override
	public APIResult<List<AppresPo>> findRoleResDataChecked(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId
															,@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId
															,@ApiParam(name = "resourceId", value = "资源Id", required = false) @RequestParam(name = "resourceId", required = false, defaultValue = "0") String resourceId) {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.findRolResDataChecked()--->roleId: {}, systemId: {}, resourceId: {}", roleId, systemId, resourceId);
			}
			List<AppresPo> resourcesList = appresRepository.findRoleResDataChecked(roleId, systemId, resourceId);
			result.setData(resourcesList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findRolResTreeChecked"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Replaces the role's grants in the system with resIds, then mirrors them to third-party
	 * applications as resource aliases keyed by the role alias.
	 */
	@ApiOperation(value = "更新角色移动端资源", notes = "更新角色移动端资源", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> updateResource(@ApiParam(name = "roleId", value = "角色Id", required = true) @RequestParam(name = "roleId", required = true) String roleId 
			,@ApiParam(name = "systemId", value = "系统Id", required = false) @RequestParam(name = "systemId", required = false, defaultValue = "app") String systemId
			,@ApiParam(name = "resIds", value = "资源Id数组", required = true) @RequestParam(name = "resIds", required = true) String[] resIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResource()--->roleId={}, systemId={}, resIds={}", roleId, systemId, resIds);
			}
			
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(roleId);
			po.setSystemId(systemId);
			
			// This write happens before the role and resource lookups below, so a failure in those
			// later steps still produces an error result even though updateRoleRes has already
			// been called.
			roleResource.updateRoleRes(resIds, po);
			
			//同步角色资源到第三方应用
			//第一步获取角色别名
			DefaultPartyRolePo role = partyRoleRepository.get(roleId);
			String roleAlias = role.getRoleAlias();
			//第二步获取角色绑定资源的grantKey
			List<String> grantKeys = new ArrayList<String>();
			// Id "0" is the tree root and has no grant key; for example resIds ["0","a","b"]
			// produce the aliases of a and b only.
			for (String id : resIds) {
				if(!"0".equals(id)){
					AppresPo appresPo = appresRepository.get(id);
					String alias = appresPo.getAlias();
					grantKeys.add(alias);
				}
			}
			
			//第三步同步到第三方
			if(!grantKeys.isEmpty()){
				authAppApi.resSynToRole(roleAlias, grantKeys);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateResource"));
		} catch (Exception e) {
			// Failures here use the ERROR_SYSTEM_RESOURCES code rather than ERROR_SYSTEM_APPRES.
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	/**
	 * Streams the XML of a resource subtree as a file download; it writes to the HTTP response
	 * instead of returning a result.
	 */
	@ApiOperation(value = "导出移动端资源", notes = "导出移动端资源")
	@Override
	public void exportXml	(@ApiParam(name = "appresId", value = "资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId
							,@ApiParam(name = "systemId", value = "子系统Id", required = true) @RequestParam(name = "systemId", required = true) String systemId) {
		try {
			// With either id empty the method returns without writing anything to the response.
			if(BeanUtils.isEmpty(appresId) || BeanUtils.isEmpty(systemId)){
				return;
			}
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.exportXml()--->appresId: {}, systemId: {}", appresId, systemId);
			}
			// A fixed default download name, replaced by the resource's own name when the record
			// is found.
			String fileName = "菜单资源";
			AppresPo app = appresRepository.get(appresId);
			if (BeanUtils.isNotEmpty(app)) {
				fileName=app.getName();
			}
			String strXml = appresRepository.loadXml(systemId, appresId);
			
			getResponse().setContentType("application/octet-stream");
			// The name is passed through StringEscaper.changeEncode with GBK and ISO-8859-1
			// because HTTP header values are carried as ISO-8859-1, so a non-ASCII name has to be
			// converted before it goes into Content-Disposition.
			getResponse().setHeader("Content-Disposition", StringUtil.build("attachment;filename=", StringEscaper.changeEncode(fileName,"GBK","ISO-8859-1"), ".xml"));
			
			getResponse().getWriter().write(strXml);
			
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch (Exception e) {
			// The error is only logged and reported as status 500; no body is written from here.
			logger.error("/auth/appres/exportXml", e);
			getResponse().setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Imports a resource XML upload beneath appresId in system "app"; cover defaults to false and
	 * is passed through to importRes.
	 */
	@ApiOperation(value = "导入移动端资源", notes = "导入移动端资源", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> importXml(@ApiParam(name = "appresId", value = "资源Id", required = true) @RequestParam(name = "appresId", required = true) String appresId
								,@ApiParam(name = "cover", value = "是否覆盖", required = false) @RequestParam(required = false, defaultValue = "false",name = "cover") Boolean cover
								,@ApiParam(name = "file", value = "文件", required = true) MultipartFile file) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.importXml()--->appresId: {}, cover: {}", appresId, cover);
			}
			String subSysId = "app";
			// The upload is parsed before anything is imported, so a malformed file fails here and
			// importRes is never called.
			Document doc = Dom4jUtil.loadXml(file.getInputStream());

			// The parsed document is turned back into a string with asXML because importRes takes
			// XML text.
			appres.importRes(doc.asXML(), subSysId, appresId, cover);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		
		return result;
	}

	@ApiOperation(value = "保存移动端资源排序", notes = "保存移动端资源排序", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> sortSave(@ApiParam(name = "appresIds", value = "app菜单资源id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.sortSave()--->appresIds: {}", ArrayUtil.toString(appresIds));
			}
			// The order of appresIds in the request is the order handed to saveSort.
			appres.saveSort(appresIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortSave"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "保存移动端资源移动", notes = "保存移动端资源移动", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> saveMove(@ApiParam(name = "appresId", value = "资源id", required = true) @RequestParam(name = "appresId", required = true)String appresId
							 ,@ApiParam(name = "destinationId", value = "目标资源id", required = true) @RequestParam(name = "destinationId", required = true)String destinationId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.saveMove()--->appresIds: {}, destinationId: {}", appresId, destinationId);
			}
			// The stored record is loaded and its system id forced to "app" before it is moved
			// under destinationId.
			AppresPo appresPo = appresRepository.get(appresId);
			appresPo.setSystemId("app");
			appres.move(destinationId, appresPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveMove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}
	
	/**
	 * Adds favourite menus: sign "sys" stores them under owner "-1" as system-level, and any other
	 * value, including null, stores them for the current user.
	 */
	@ApiOperation(value = "菜单收藏", notes = "菜单资源", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	public APIResult<Void> saveFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name = "sign", required = false) String sign	
							  ,@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>() ;

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.saveFavorites()--->appresIds={}", ArrayUtil.toString(appresIds));
			}
			// "sys".equals(sign) is null-safe, so an omitted sign falls to the personal branch.
			if("sys".equals(sign)){
				appResFavorites.saveFavorites("-1", appresIds);
			}else {
				appResFavorites.saveFavorites(ContextUtil.getCurrentUserId(),appresIds);
			}
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.saveFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}

		return result ;
	}
	
	/**
	 * Mirror of saveFavorites: the same sign-to-owner rule decides whose favourites lose
	 * appresIds.
	 */
	@Override
	public APIResult<Void> removeFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestParam(name = "sign", required = false) String sign	
								  ,@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds) {
		APIResult<Void> result = new APIResult<Void>() ;

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.removeFavorites()--->appresIds={}", ArrayUtil.toString(appresIds));
			}
			if("sys".equals(sign)){
				appResFavorites.removeFavorites("-1", appresIds);
			}else {
				appResFavorites.removeFavorites(ContextUtil.getCurrentUserId(), appresIds);
			}
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.removeFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}

		return result ;
	}
	
	/**
	 * Reorders favourites of the current user only; there is no sign parameter, and sort defaults
	 * to "up".
	 */
	@ApiOperation(value = "常用菜单排序", notes = "常用菜单排序", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> sortFavorites(@ApiParam(name = "appresIds", value = "菜单资源Id数组", required = true) @RequestParam(name = "appresIds", required = true) String[] appresIds
										,@ApiParam(name = "sort", value = "排序", required = false) @RequestParam(required = false, defaultValue = "up",name = "sort") String sort) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ResourcesProvider.sortFavorites()--->appresIds={}, sort={}", ArrayUtil.toString(appresIds), sort);
			}
			appResFavorites.sortFavorites(ContextUtil.getCurrentUserId(), sort, appresIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.sortFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Back-fills the type on resources returned by findNullType: folders flagged "Y" become "dir"
	 * and everything else becomes "menu".
	 */
	@ApiOperation(value = "更新移动端资源", notes = "更新移动端资源", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> updateNode() {
		APIResult<Void> result = new APIResult<Void>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.saveMove()");
			}
			List<AppresPo> resList = appresRepository.findNullType();
			for (AppresPo po : resList) {
				// Any isFolder value other than exactly "Y", null included, is treated as a menu.
				if("Y".equals(po.getIsFolder())){
					po.setResourceType("dir");
				}else{
					po.setResourceType("menu");
				}
				// Each record is updated on its own, so an exception part way through leaves the
				// earlier records already passed to update.
				appres.update(po);
			}
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateNode"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取移动端菜单的数据", notes = "获取移动端菜单的数据")
	@Override
	public APIResult<List<AppresPo>> getMenuData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			// Returns the repository's menu data as is, with no message set.
			List<AppresPo> appresPoList = appresRepository.findMenuData();
			result.setData(appresPoList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}
		
		return result;
	}

	@ApiOperation(value = "获取系统移动端常用菜单的数据", notes = "获取系统移动端常用菜单的数据")
	@Override
	public APIResult<List<AppresPo>> findSysMenuFavoritesData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			// "-1" together with "sys" selects the system-level favourites, the same owner id
			// saveFavorites uses for sign "sys".
			List<AppresPo> appresPoList = appresRepository.findMenuData("-1", "sys");
			
			result.setData(appresPoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findSysMenuFavoritesData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}

		return result;
	}
	
	@ApiOperation(value = "获取个人移动端常用菜单的数据", notes = "获取个人移动端常用菜单的数据")
	@Override
	public APIResult<List<AppresPo>> findPersonalMenuFavoritesData() {
		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();

		try {
			// Favourites are always those of the logged-in user; no user id is taken from the
			// request.
			String userId = ContextUtil.getCurrentUserId();
			List<AppresPo> appresPoList = appresRepository.findMenuData(userId, "personal");
			
			result.setData(appresPoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.findPersonalMenuFavoritesData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_APPRES.getCode(), StateEnum.ERROR_SYSTEM_APPRES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Paged query of favourite menus in system "app"; the request's "sign" parameter picks
	 * system-level or personal favourites.
	 */
	@ApiOperation(value = "获取常用菜单资源", notes = "获取常用菜单资源")
	@Override
	public APIResult<APIPageList<AppresPo>> getMenuFavorites(@ApiParam(name = "sign", value = "常用菜单级别;'sys'为系统级常用菜单标识;'personal'为个人常用菜单标识") @RequestBody(required = false) APIRequest request) {
		APIResult<APIPageList<AppresPo>> result = new APIResult<APIPageList<AppresPo>>();

		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.AppresProvider.getMenuFavorites()--->request={}", request);
			}
			DefaultQueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.setPage(QueryFilterUtil.getQueryFilterPage(request.getRequestPage()));
			List<APIRequestParameter> params = request.getParameters();
			// Every request parameter, "sign" included, goes through the generic field filter
			// builder before the loop below reads "sign".
			QueryFilterUtil.getFieldLogicFull(queryFilter, params);
			
			for (APIRequestParameter apiRequestParameter : params) {
				if("sign".equals(apiRequestParameter.getKey())){
					String paramValue = apiRequestParameter.getValue();
					// "sys" maps to owner "-1" and "personal" to the current user; any other sign
					// value adds no owner filter.
					if("sys".equals(paramValue)){
						queryFilter.addParamsFilter("favoritesUserId", "-1");
					}else if("personal".equals(paramValue)){
						queryFilter.addParamsFilter("favoritesUserId",ContextUtil.getCurrentUserId());
					}
				}
			}
			// The caller's super-user flag is passed to the query as a parameter alongside the
			// filters.
			queryFilter.addParamsFilter("isSuper", ContextUtil.isSuper());
			// The "AR." prefix qualifies the column for the favourites query; only system "app"
			// rows are returned.
			queryFilter.addFilterWithRealValue("AR.SYSTEM_ID_", "app", "app", QueryOP.EQUAL);
			List<AppresPo> listData = appresRepository.queryByFavorites(queryFilter);
			APIPageList<AppresPo> pageList = getAPIPageList(listData);
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.getMenuFavorites"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}

		return result;
	}
	
	/**
	 * Marks which resources a tenant holds: each listed resource gets checked "true" if its id
	 * appears in the tenant's own resource set, else "false". For example, with candidates {a,b,c}
	 * and tenant resources {a,b}, a and b are "true" and c is "false". The root record is appended
	 * in every case.
	 */
	@Override
	public APIResult<List<AppresPo>> findResTreeCheckedOfTenant(@RequestParam(name = "tenantId", required = false) String tenantId) {

		APIResult<List<AppresPo>> result = new APIResult<List<AppresPo>>();
		List<AppresPo> appresPos = new ArrayList<AppresPo>();
		try {

			// Portal users compare every "app" resource in the current data source against the
			// tenant; tenant admins compare their own tenant's resources instead; for any other
			// user the list stays empty and only the root is returned.
			if (TenantContext.isPortalUser()) {
				// 平台管理员
				// 查询所有的资源
				appresPos = appresRepository.findCheckedByTenant("app");
				// A blank tenantId yields an empty set here, so every candidate is marked "false".
				List<AppresPo> _appresPos = getResourcesPos(tenantId);
				Set<String> set = new HashSet<String>();
				_appresPos.forEach(appresPo -> set.add(appresPo.getId()));
				for (AppresPo appresPo : appresPos) {
					if (set.contains(appresPo.getId())) {
						appresPo.setChecked("true");
					} else {
						appresPo.setChecked("false");
					}
				}
			} else if(TenantContext.isTenantAdmin()){
				// 租户管理员
				Object tenants = TenantContext.getTenants();
				// Only the first tenant in the context list is used as the admin's own tenant.
				List<Map> pos = (List<Map>) tenants;
				Map tenant = pos.get(0);
				String _tenantId = tenant.get("id").toString();
				appresPos = getResourcesPos(_tenantId);
				List<AppresPo> _appresPos = getResourcesPos(tenantId);
				Set<String> set = new HashSet<String>();

				_appresPos.forEach(appresPo -> set.add(appresPo.getId()));
				for (AppresPo appresPo : appresPos) {
					if (set.contains(appresPo.getId())) {
						appresPo.setChecked("true");
					} else {
						appresPo.setChecked("false");
					}
				}
			}
			AppresPo root = appresRepository.getParentResourcesByParentId("app", "0");

			appresPos.add(root);
			result.setData(appresPos);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}

	/**
	 * Reads the "app" resources as seen by one tenant, by temporarily forcing that tenant into the
	 * context and pointing the thread at its data source; a blank id returns an empty list without
	 * touching either.
	 */
	private List<AppresPo> getResourcesPos(String tenantId) throws Exception {
		List<AppresPo> appresPos = new ArrayList<>();
		// 默认返回空
		if (StringUtil.isBlank(tenantId)) {
			return appresPos;
		}
		try {
			TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
			String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, TenantUtil.getProviderId());
			// When no tenant-specific data source alias is found, the query runs on the current
			// data source with only the tenant context forced.
			if (StringUtil.isNotBlank(dsAlias)) {
				DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
			}

			appresPos = appresRepository.findCheckedByTenant("app");
		} catch (Exception e) {
			// The exception is reclassified and rethrown; the calling endpoint catches it and
			// turns it into an error result.
			throw ExceptionUtil.classificationReturn(e);
		} finally {
			// Both resets run whether or not the data source was switched, so the per-thread
			// tenant and data source settings do not carry over into later work on the same
			// thread.
			DbContextHolder.clearDataSource();
			TenantContext.clearForceTenantObject();
		}
		return appresPos;
	}
	
	/**
	 * Applies explicit additions and removals to a role's grants in one call; unlike
	 * updateResource it does not sync to third-party applications.
	 */
	@ApiOperation(value = "更新角色资源", notes = "更新角色资源", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl",value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> updateResources(@ApiParam(name = "resourceVo", value = "角色对象", required = true) @RequestBody(required = false) ResourceVo resourceVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.common.provider.ResourcesProvider.updateResources()--->roleId={}, systemId={}, resIds={}, removeResIds={}", resourceVo.getRoleId(), resourceVo.getSystemId(), resourceVo.getResIds(), resourceVo.getRemoveResIds());
			}
			
			RoleResourcePo po = new RoleResourcePo();
			po.setRoleId(resourceVo.getRoleId());
			po.setSystemId(resourceVo.getSystemId());
			
			roleResource.updateRoleRes(resourceVo.getResIds(), resourceVo.getRemoveResIds(), po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.AppresProvider.updateResource"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	/**
	 * Two modes: when sn is absent the result carries getMaxSn's value under variable "sn" and the
	 * data stays unset; when sn is given the data is true if isSnExists counts any match for the
	 * probe built below.
	 */
	@ApiOperation(value = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否重复，没有传递顺序值时直接返回下一个可用顺序值")
	@Override
	public APIResult<Boolean> checkSn(@RequestParam(name = "systemId", required = true) String systemId					
								,@RequestParam(name = "parentId", required = true) String parentId
								,@RequestParam(name = "appresId", required = false) String appresId	
								,@RequestParam(name = "sn", required = false) Integer sn){
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// A null sn selects the first mode.
			if (BeanUtils.isEmpty(sn)) {//返回最大顺序值
				Map<String, Object> resultMap = new HashMap<String, Object>();
				int maxSn = appresRepository.getMaxSn(systemId, parentId);
				
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			} else {
				// The probe carries the same fields save relies on for its sn check: id, system,
				// parent and sn.
				AppresPo po = new AppresPo();
				po.setId(appresId);
				po.setSystemId(systemId);
				po.setParentId(parentId);
				po.setSn(sn);
				Integer snExists = appresRepository.isSnExists(po);
				result.setData(snExists>0);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
	
	/**
	 * Reports whether isAliasExists counts any match for the alias in the given system; appresId
	 * is optional and is placed on the probe as its id.
	 */
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	@Override
	public APIResult<Boolean> check(@RequestParam(name = "systemId", required = true) String systemId
								,@RequestParam(name = "appresId", required = false) String appresId
								,@RequestParam(name = "alias", required = true) String alias){
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			AppresPo po = new AppresPo();
			po.setId(appresId);
			po.setSystemId(systemId);
			po.setAlias(alias);
			Integer aliasExists = appresRepository.isAliasExists(po);
			result.setData(aliasExists>0);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RESOURCES.getCode(), StateEnum.ERROR_SYSTEM_RESOURCES.getText(), e);
		}
		return result;
	}
}
