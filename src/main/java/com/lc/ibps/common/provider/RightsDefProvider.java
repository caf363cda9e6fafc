/*
 * Exposes rights-definition management as a Spring service in which each method wraps one call in
 * an APIResult. Reads go through the rights-definition and rights-config repositories, while every
 * write (save, saveVo, remove, removeRights, removeByTypeIds) is delegated to the injected
 * RightsDef domain bean. Every method catches any exception and passes it to setExceptionResult
 * with the rights-definition error code, so callers inspect the returned result rather than
 * catching. The two cross methods share one path: load the rights config by entityType, default
 * its id column, turn its own-rights setting into rights types, and build a SQL string for the
 * given user. buildCrossIds additionally runs that SQL through the common DAO and flattens the
 * rows into one list of values.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.api.common.rights.entity.RightsContext;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.framework.table.ICommonDao;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IRightsDefService;
import com.lc.ibps.common.rights.builder.RightsDefBuilder;
import com.lc.ibps.common.rights.domain.RightsDef;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;
import com.lc.ibps.common.rights.repository.RightsConfigRepository;
import com.lc.ibps.common.rights.repository.RightsDefRepository;
import com.lc.ibps.common.rights.service.RightsSqlBuilder;
import com.lc.ibps.common.rights.vo.RightsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *
 * <pre> 
 * 描述：权限定义管理接口实现类
 * </pre>
 */
@Api(tags="权限定义管理" , value="权限定义管理")
@Service
public class RightsDefProvider extends GenericProvider implements IRightsDefService {

	/**
	 * Read side for rights definitions, used for paging queries, lookup by id, and lookup by
	 * entity type plus entity id.
	 */
	@Resource
	@Lazy
	private RightsDefRepository rightsDefRepository;
	/**
	 * Rights configuration keyed by entity type, and the source of both the rights types and the
	 * config that drives SQL building.
	 */
	@Resource
	@Lazy
	private RightsConfigRepository rightsConfigRepository;
	
	/**
	 * Generic DAO used only by buildCrossIds, to execute the generated SQL and return its rows.
	 */
	@Resource
	@Lazy
	private ICommonDao<?> commonDao;

	@Resource
	@Lazy
	private RightsDef rightDef;

	/**
	 * Turns the JSON request into a QueryFilter and wraps the repository's matches as a page list.
	 * Filtering and paging details come from the inherited helpers getQueryFilter and
	 * getAPIPageList.
	 */
	@ApiOperation(value = "权限定义列表(分页条件查询)数据", notes = "权限定义列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<RightsDefPo>> query(@ApiParam(name="request", value="传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<RightsDefPo>> result = new APIResult<APIPageList<RightsDefPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			List<RightsDefPo> listData = this.rightsDefRepository.query(queryFilter);
			APIPageList<RightsDefPo> pageList = getAPIPageList(listData);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}


	/**
	 * The result carries whatever the repository returns for the id, with no separate not-found
	 * handling in this method.
	 */
	@ApiOperation(value = "查询",notes="根据传入id查询，并返回权限定义信息")
	@Override
	public APIResult<RightsDefPo> get(@ApiParam(name="rightsDefId",value="权限定义id",required=true)@RequestParam(name="rightsDefId",required=true) String rightsDefId) {
		APIResult<RightsDefPo> result = new APIResult<RightsDefPo>();
		try {
			RightsDefPo rightsDefPo = this.rightsDefRepository.get(rightsDefId);
			result.setData(rightsDefPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Hands the rights as a raw JSON string, tied to one entity type and entity id, to
	 * RightsDef.save. On success the message is taken from the i18n key named after this method.
	 */
	@ApiOperation(value = "保存", notes = "保存权限定义信息", hidden = true, extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value="Y"))})
	@Override
	@Signature
	public APIResult<Void> save(@ApiParam(name="entityType", value="实体类型", required = true) @RequestParam(name="entityType", required = true) String entityType, @ApiParam(name="entityId", value="实体类型id", required = true) @RequestParam(name="entityId", required = true) String entityId,
								  @ApiParam(name="rights", value="RightsDefPo的json数据列表", required = true) @RequestParam(name="rights", required = true) String rights) {
		APIResult<Void> result = new APIResult<>();
		try {
			// The raw rights JSON is logged only when debug logging is enabled.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.RightsDefProvider.save()--->RightsDefPo: {}", rights);
			}
			rightDef.save(entityType, entityId, rights);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.RightsDefProvider.save"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Deletes rights definitions by their own ids, whereas removeByTypeIds selects them by entity
	 * type and entity ids.
	 */
	@ApiOperation(value = "删除", notes = "删除权限定义记录", extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value="Y"))})
	@Override	@Signature
	public APIResult<Void> remove(@ApiParam(name = "rightDefIds", value = "权限定义id数组",required = true) @RequestParam(name = "rightDefIds", required = true) String[] rightDefIds) {
		APIResult<Void> result = new APIResult<>();
		try {
			this.rightDef.deleteByIds(rightDefIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.RightsDefProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Performs the same lookup as findByEntityTypeId, but RightsDefBuilder.build turns the list
	 * into a single string instead of returning the objects.
	 */
	@ApiOperation(value = "根据类型和id获取权限配置数据", notes = "根据类型和id获取权限配置数据",hidden = true)
	@Override
	public APIResult<String> findByTypeId(@ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "entityType", required = true) String entityType, @ApiParam(name = "entityId", value = "权限配置Id", required = true) @RequestParam(name = "entityId", required = true) String entityId) {
		APIResult<String> result = new APIResult<>();
		try {
			List<RightsDefPo> rightsDefList = rightsDefRepository.getByTypeId(entityType, entityId);
			String rightsDefJson = RightsDefBuilder.build(rightsDefList);
			result.setData(rightsDefJson);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "根据类型和id获取权限配置数据", notes = "根据类型和id获取权限配置数据")
	@Override
	public APIResult<List<RightsDefPo>> findByEntityTypeId(@ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "entityType", required = true) String entityType, @ApiParam(name = "entityId", value = "权限配置Id", required = true) @RequestParam(name = "entityId", required = true) String entityId) {
		APIResult<List<RightsDefPo>> result = new APIResult<>();
		try {
			List<RightsDefPo> rightsDefList = rightsDefRepository.getByTypeId(entityType, entityId);
			result.setData(rightsDefList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Reads the rights types configured under the key entityType from the rights-config
	 * repository.
	 */
	@ApiOperation(value = "通过key获取权限类型", notes = "通过key获取权限类型")
	@Override
	public APIResult<List<RightsType>> findRightsTypeByKey(@ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "entityType", required = true) String entityType) {
		APIResult<List<RightsType>> result = new APIResult<>();
		try {
			List<RightsType> rightsTypeList = rightsConfigRepository.findRightsTypeByKey(entityType);
			result.setData(rightsTypeList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "通过key获取权限类型", notes = "通过key获取权限类型", extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value="Y"))})
	@Override@Signature
	public APIResult<Void> removeRights(@ApiParam(name = "entityId", value = "参与者Id", required = true) @RequestParam(name = "entityId", required = true) String entityId,
										  @ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "entityType", required = true) String entityType,
										  @ApiParam(name = "rightsIds", value = "权限id数组", required = true) @RequestParam(name = "rightsIds", required = true) String[] rightsIds,
										  @ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "rightsType", required = true) String rightsType) {
		APIResult<Void> result = new APIResult<>();
		try {
			// The parameters go into the RightsVo in the order entityId, entityType, rightsIds,
			// rightsType, and the fourth one is bound from the request parameter rightsType.
			RightsVo vo = new RightsVo(entityId,entityType,rightsIds,rightsType);
			this.rightDef.removeRights(vo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.RightsDefProvider.removeRights"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Builds, but does not run, the rights SQL for one user over the config registered under
	 * entityType. A missing config raises a BaseException whose text is formatted with entityType,
	 * and the catch below turns it into the error result.
	 */
	@ApiOperation(value = "构建权限sql", notes = "构建权限sql")
	@Override
	public APIResult<String> buildCrossSqls(@ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "entityType", required = true) String entityType, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<String> result = new APIResult<>();
		try {
			RightsConfigPo rightsConfig = this.rightsConfigRepository.getByKey(entityType);
			if (BeanUtils.isEmpty(rightsConfig)) {
				throw new BaseException(
						StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getCode(),
						String.format(StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getText(),
								entityType), entityType);
			}
			String idKey = rightsConfig.getEntityIdKey();
			if (StringUtil.isEmpty(idKey)) {
				// An empty entity id key falls back to the column name ID_. For example, a config
				// whose key is null yields a RightsContext whose id key is ID_.
				rightsConfig.setEntityIdKey("ID_");
			}
			if (BeanUtils.isEmpty(rightsConfig)) {
				throw new BaseException(
						StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getCode(),
						String.format(StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getText(),
								entityType), entityType);
			}
			// The config's own-rights setting decides which rights types feed the SQL. The context
			// ties those types to this user, the config key, the entity type and the id column.
			List<RightsType> rightTypes = RightsUtil.getOweRights(rightsConfig.getOwnRights());
			RightsContext rightsContext = new RightsContext(userId, rightsConfig.getKey(),
					rightsConfig.getEntityType(), rightsConfig.getEntityIdKey());
			// The SQL string itself is returned as the data, and buildCrossIds below builds and
			// runs the same string.
			String sql = RightsSqlBuilder.buildCrossSqls(rightTypes, rightsContext);
			result.setData(sql);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Repeats the config lookup and SQL build of buildCrossSqls, then executes that SQL to collect
	 * the matching values.
	 */
	@ApiOperation(value = "构建权限ID集合", notes = "构建权限ID集合")
	@Override
	public APIResult<List<Object>> buildCrossIds(@ApiParam(name = "entityType", value = "权限配置类型", required = true) @RequestParam(name = "entityType", required = true) String entityType, @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<List<Object>> result = new APIResult<>();
		try {
			RightsConfigPo rightsConfig = this.rightsConfigRepository.getByKey(entityType);
			if (BeanUtils.isEmpty(rightsConfig)) {
				throw new BaseException(
						StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getCode(),
						String.format(StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getText(),
								entityType), entityType);
			}
			String idKey = rightsConfig.getEntityIdKey();
			if (StringUtil.isEmpty(idKey)) {
				rightsConfig.setEntityIdKey("ID_");
			}
			if (BeanUtils.isEmpty(rightsConfig)) {
				throw new BaseException(
						StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getCode(),
						String.format(StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getText(),
								entityType), entityType);
			}
			List<RightsType> rightTypes = RightsUtil.getOweRights(rightsConfig.getOwnRights());
			RightsContext rightsContext = new RightsContext(userId, rightsConfig.getKey(),
					rightsConfig.getEntityType(), rightsConfig.getEntityIdKey());
			String sql = RightsSqlBuilder.buildCrossSqls(rightTypes, rightsContext);
			// When the query returns no rows, the data is this empty list rather than an error.
			List<Object> ids = new ArrayList<>();
			List<?> commonResult = commonDao.query(sql);
			if (BeanUtils.isNotEmpty(commonResult)) {
				Map<String, Object> map = null;
				for (Object common : commonResult) {
					// Each row is cast to a column-to-value map and all of its values are
					// appended. A row {ID_=7} adds 7, but if the SQL selects several columns every
					// column's value lands in the list, and duplicate rows give duplicate entries.
					map = (Map<String, Object>) common;
					ids.addAll(map.values());
				}
			}
			result.setData(ids);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * Body-based variant of save: the RightsVo supplies the entity type, entity id and rights
	 * string, and the same RightsDef.save does the work.
	 */
	@ApiOperation(value = "保存权限数据", notes = "保存权限数据", extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value="Y"))})
	@Override@Signature
	public APIResult<Void> saveVo(@ApiParam(name = "rightsVo", value = "权限对象", required = true) @RequestBody(required = true) RightsVo rightsVo) {
		APIResult<Void> result = new APIResult<>();
		try {
			rightDef.save(rightsVo.getEntityType(), rightsVo.getEntityId(), rightsVo.getRights());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.RightsDefProvider.saveVo"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

	/**
	 * entityIds is optional, so the domain bean may receive null. Unlike the other writes, no
	 * success message is set, so a success returns a result without one.
	 */
	@ApiOperation(value = "删除权限数据", notes = "删除权限数据", extensions = {@Extension(properties = @ExtensionProperty(name = "submitCtrl", value="Y"))})
	@Override@Signature
	public APIResult<Void> removeByTypeIds(@ApiParam(name = "entityType", value = "权限实体类型", required = true) @RequestParam(name = "entityType", required = true) String entityType, @ApiParam(name = "entityIds", value = "权限实体ID", required = false) @RequestParam(name = "entityIds", required = false)  String[] entityIds) {
		APIResult<Void> result = new APIResult<>();
		try {
			rightDef.delByIdType(entityType, entityIds);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

    /**
     * Maps each entity id to its rights definitions under entityType, making one repository lookup
     * per id.
     */
    @ApiOperation(value = "查找权限数据", notes = "查找权限数据")
	@Override
	public APIResult<Map<String,List<RightsDefPo>>> trans(@ApiParam(name = "entityType", value = "权限实体类型", required = true) @RequestParam(name = "entityType", required = true) String entityType, @ApiParam(name = "entityIds", value = "权限实体ID", required = false) @RequestParam(name = "entityIds", required = false)  String[] entityIds) {
		APIResult<Map<String,List<RightsDefPo>>> result = new APIResult<>();
		try {
			Map<String,List<RightsDefPo>> map =new HashMap<String,List<RightsDefPo>>(); 
			// nullToEmpty makes an absent entityIds produce an empty map. A repeated id is looked
			// up again and its entry overwritten, so ids [a, a] give a single key a.
			for(String entityId:ArrayUtils.nullToEmpty(entityIds)) {
				List<RightsDefPo> list=rightsDefRepository.getByTypeId(entityType, entityId);
				map.put(entityId, list);
			}
			result.setData(map);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(),StateEnum.ERROR_SYSTEM_RIGHTSDEF.getText(), e);
		}
		return result;
	}

}
