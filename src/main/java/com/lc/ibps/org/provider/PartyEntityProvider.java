/*
 * Serves party-entity lookups and changes as API operations, covering party types such as
 * employee, org, position, role and group, and wraps each answer in an APIResult. Reads go to the
 * injected repositories. Saves, attribute additions and deletions go through the PartyEntity
 * domain bean. Each public method either catches every exception and turns it into an error result
 * via setExceptionResult, or delegates to a method that does; position-tree methods report
 * ERROR_POSITION and the rest report ERROR_ENTITY. Optional "QA^"-prefixed attribute filters are
 * applied by starting from every id of a party type and intersecting with the ids matching each
 * attribute value. The resulting id list then narrows tree or id queries.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEmployee;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.domain.PartyEntity;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.ExceptRelationVo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.util.PartyTransferUtil;
import com.lc.ibps.org.utils.ExtractUtil;
import com.lc.ibps.org.utils.PartyTransUtil;
import com.lc.ibps.org.vo.ExtractUserVo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.org.vo.PartyEntityAttrVo;
import com.lc.ibps.org.vo.PartyEntityCheckVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 参与者的相关接口实现
 */
@Api(tags = "参与者管理", value = "参与者数据")
@Service
public class PartyEntityProvider extends GenericProvider implements IPartyEntityService {

    @Resource
    @Lazy
    private PartyEntityRepository partyEntityRepository;
    @Resource
    @Lazy
    private PartyOrgRepository partyOrgRepository;
    @Resource
    @Lazy
    private PartyUserRepository partyUserRepository;
    @Resource
    @Lazy
    private PartyEmployeeRepository partyEmployeeRepository;
    @Resource
    @Lazy
    private PartyPositionRepository partyPositionRepository;
    @Resource
    @Lazy
    private DefaultPartyRoleRepository defaultPartyRoleRepository;
    /**
     * Domain bean used for the write operations (save, addAttr, deleteByIds), while the
     * repositories above serve the read paths.
     */
    @Resource
    @Lazy
    private PartyEntity partyEntity;

    /** 参与者的查询 */
    @ApiOperation(value = "根据拓展属性查询参与者id", notes = "根据拓展属性查询参与者id")
    public APIResult<List<String>> findByAttrKeyValue(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        // Any exception from parameter handling or the repository lands in the catch below, so
        // callers always get an APIResult back, with data left unset on error.
        APIResult<List<String>> result = new APIResult<List<String>>();
        List<APIRequestParameter> parameters = request.getParameters();
        try {
            // handleParameter starts from all employee ids and narrows them per "QA^" parameter,
            // so a request with no usable parameters returns every employee id.
            List<String> entityIds = handleParameter(parameters);
            result.setData(entityIds);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者类型获取：用于左树展示 */
    @ApiOperation(value = "左树数据展示", notes = "左树数据展示")
    public APIResult<List<PartyEntityTreePo>> findTreeByType(
            @ApiParam(name = "partyType", value = "参与者类型", required = false) @RequestParam(name = "partyType", required = false, defaultValue = "employee") String partyType) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            // partyType falls back to "employee" when the request omits it, through the
            // defaultValue on the parameter binding.
            List<PartyEntityTreePo> groupTreeList = partyEntityRepository.getTreeByType(partyType);
            result.setData(groupTreeList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者类型、id获取数据 */
    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    public APIResult<PartyEntityPo> getByIdPartyType(
            @ApiParam(name = "entityId", value = "参与者id", required = true) @RequestParam(name = "entityId", required = true) String entityId,
            @ApiParam(name = "partyType", value = "参与者类型", required = false) @RequestParam(name = "partyType", required = false) String partyType) {
        APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
        try {
            // partyType is optional and forwarded unchanged, so an omitted type reaches the
            // repository as null.
            PartyEntityPo po = partyEntityRepository.getByIdPartyType(entityId, partyType);
            result.setData(po);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者类型、id获取数据 */
    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByIds(
            @ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            // The id list is passed straight through with no type or emptiness check, unlike
            // findByIdsPartyType below.
            List<PartyEntityPo> data = partyEntityRepository.findByIds(idKeyVo.getIds());
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者类型、idkey获取数据 */
    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByAliasPartyType(
            @ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            String partyType = idKeyVo.getPartyType();
            // These checks throw inside the try, so a blank type or empty alias list is caught
            // below and returned as an ERROR_ENTITY result with the localized message, not
            // propagated. The type is checked before the aliases.
            if (StringUtil.isBlank(partyType)) {
                throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.partyType"));
            }
            List<String> aliases = idKeyVo.getKeys();
            if (BeanUtils.isEmpty(aliases)) {
                throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.alias"));
            }
            // The aliases are matched only within the given partyType.
            List<PartyEntityPo> data = partyEntityRepository.findByAliasPartyType(aliases, partyType);
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者类型、id获取数据 */
    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByIdsPartyType(
            @ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            String partyType = idKeyVo.getPartyType();
            // Same validation order as findByAliasPartyType: a blank type is reported before an
            // empty id list.
            if (StringUtil.isBlank(partyType)) {
                throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.partyType"));
            }
            List<String> ids = idKeyVo.getIds();
            if (BeanUtils.isEmpty(ids)) {
                throw new NotRequiredI18nException(StateEnum.ERROR_ENTITY.getCode(), I18nUtil.getMessage("com.lc.ibps.org.entityId"));
            }
            // The ids are matched only within the given partyType.
            List<PartyEntityPo> data = partyEntityRepository.findByIdPartyType(ids, partyType);
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    @Deprecated
    public APIResult<PartyEntityPo> getByAlias(
            @ApiParam(name = "alias", value = "参与者标识", required = true) @RequestParam(name = "alias", required = true) String alias) {
        APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
        try {
            PartyEntityPo po = partyEntityRepository.getByAliasPartyType(alias, null);
            result.setData(po);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据用户ID获取参与者数据 */
    @ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByUserId(
            @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            List<PartyEntityPo> res = new ArrayList<PartyEntityPo>();
            List<PartyEntityPo> entitys = new ArrayList<PartyEntityPo>();
            // Loads the entities related to the user through the three-argument overload with both
            // extra arguments null. These direct relations come first in the list, and findByUser
            // appends orgs, positions and roles after them.
            entitys = partyEntityRepository.findByRelEntityIdRelType(userId, null, null);
            if (BeanUtils.isNotEmpty(entitys)) {
                res.addAll(entitys);
            }
            // findByUser mutates res in place, so it must run after the relation entities are
            // added for its remove-then-add to see them.
            findByUser(userId, res);
            result.setData(res);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 合并用户所属的组织、岗位、角色 */
    private void findByUser(String userId, List<PartyEntityPo> res) {
        // Merges the user's orgs, then positions, then roles into res. Each membership's id is
        // reloaded as a full PartyEntityPo through partyEntityRepository.get.
        List<PartyOrgPo> orgs = partyOrgRepository.findByUserId(userId);
        if (BeanUtils.isNotEmpty(orgs)) {
            for (Iterator<PartyOrgPo> it = orgs.iterator(); it.hasNext();) {
                PartyOrgPo org = it.next();
                PartyEntityPo org_ = partyEntityRepository.get(org.getId());
                // List.remove(Object) drops the first element equal to org_, and add appends it.
                // An equal entry already in res is therefore moved to the end instead of
                // duplicated, as far as PartyEntityPo's equals matches them.
                res.remove(org_);
                res.add(org_);
            }
        }
        // Positions go through the same remove-then-add, so they follow the orgs in the final
        // order.
        List<PartyPositionPo> poses = partyPositionRepository.findByUserId(userId);
        if (BeanUtils.isNotEmpty(poses)) {
            for (Iterator<PartyPositionPo> it = poses.iterator(); it.hasNext();) {
                PartyPositionPo pos = it.next();
                PartyEntityPo pos_ = partyEntityRepository.get(pos.getId());
                res.remove(pos_);
                res.add(pos_);
            }
        }
        // Roles come from the role repository's user-role lookup and are merged last with the same
        // remove-then-add step.
        List<DefaultPartyRolePo> roles = defaultPartyRoleRepository.findUserRolesByUserId(userId);
        if (BeanUtils.isNotEmpty(roles)) {
            for (Iterator<DefaultPartyRolePo> it = roles.iterator(); it.hasNext();) {
                DefaultPartyRolePo role = it.next();
                PartyEntityPo role_ = partyEntityRepository.get(role.getId());
                res.remove(role_);
                res.add(role_);
            }
        }

    }

    /** 根据用户ID获取参与者数据 */
    @ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByUserIdExceptRelation(
            @ApiParam(name = "exceptRelationVo", value = "exceptRelationVo", required = true) @RequestBody(required = true) ExceptRelationVo exceptRelationVo) {
        // Unpacks the VO so callers sending a JSON body share the request-parameter implementation
        // below.
        return findByUserIdExceptRel(exceptRelationVo.getUserId(), exceptRelationVo.getExceptPartyRel());
    }

    /** 根据用户ID获取参与者数据 */
    @ApiOperation(value = "根据用户ID获取参与者数据", notes = "根据用户ID获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByUserIdExceptRel(
            @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true) String userId,
            @ApiParam(name = "exceptPartyRel", value = "需要排除的关系数组", required = false) @RequestParam(name = "exceptPartyRel", required = false) String[] exceptPartyRel) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            List<PartyEntityPo> res = new ArrayList<PartyEntityPo>();
            List<PartyEntityPo> entitys = new ArrayList<PartyEntityPo>();
            // 对关联关系进行过滤
            entitys = partyEntityRepository.findByRelEntityIdRelType(userId, BeanUtils.isEmpty(exceptPartyRel) ? null : Arrays.asList(exceptPartyRel));
            if (BeanUtils.isNotEmpty(entitys)) {
                res.addAll(entitys);
            }
            // Orgs, positions and roles are appended whatever exclusions were given, because
            // findByUser does not receive exceptPartyRel.
            findByUser(userId, res);
            result.setData(res);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据参与者类型、等级ID获取参与者数据 */
    @ApiOperation(value = "根据参与者类型、等级ID获取参与者数据", notes = "根据参与者类型、等级ID获取参与者数据")
    public APIResult<List<PartyEntityPo>> findChildren(
            @ApiParam(name = "alias", value = "参与者标识", required = true) @RequestParam(name = "alias", required = true) String alias,
            @ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = false) String partyType,
            @ApiParam(name = "descendants", value = "是否递归查询", required = false, defaultValue = "false") @RequestParam(name = "descendants", required = false, defaultValue = "false") boolean descendants) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            // Resolves the parent node by alias and type. If nothing is found the method returns
            // early with no data and no error.
            PartyEntityPo byAliasPartyType = partyEntityRepository.getByAliasPartyType(alias, partyType);
            if (BeanUtils.isEmpty(byAliasPartyType)) {
                return result;
            }
            List<PartyEntityPo> list = null;
            // descendants=true selects by the parent's path, covering every level below it. false
            // selects only entities whose parentId is the parent's id.
            if (descendants) {
                list = partyEntityRepository.findByPathPartyType(((com.lc.ibps.api.base.model.PartyEntity) byAliasPartyType).getPath(), partyType);
            } else {
                list = partyEntityRepository.findByParentIdPartyType(((com.lc.ibps.api.base.model.PartyEntity) byAliasPartyType).getId(), partyType);
            }
            result.setData(list);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据用户账号获取参与者数据 */
    @ApiOperation(value = "根据用户账号获取参与者数据", notes = "根据用户账号获取参与者数据")
    public APIResult<List<PartyEntityPo>> findByAccount(
            @ApiParam(name = "account", value = "用户账号", required = true) @RequestParam(name = "account", required = true) String account) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            // If no user has this account the result comes back empty without an error.
            PartyUserPo user = partyUserRepository.getByAccount(account);
            if (BeanUtils.isEmpty(user)) {
                return result;
            }
            // The user's userId field, not the account, drives the lookup. findByUserId builds its
            // own APIResult, which is returned directly.
            return findByUserId(user.getUserId());
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者类型、id获取数据 */
    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    public APIResult<Map<String, Object>> getSelectorInfo(
            @ApiParam(name = "entityIds", value = "参与者id数组", required = true) @RequestParam(name = "entityIds", required = true) String[] entityIds,
            @ApiParam(name = "type", value = "参与者类型", required = true) @RequestParam(name = "type", required = true) String type) {
        APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
        try {
            // The value "user" is normalised to the employee party type value.
            if ("user".equals(type)) {
                type = PartyType.EMPLOYEE.getValue();
            }
            StringBuilder name = new StringBuilder();
            // An empty or null id array skips everything here, leaving the result data unset
            // rather than an empty map.
            if (BeanUtils.isNotEmpty(entityIds)) {
                for (String entityId : entityIds) {
                    // Each id is looked up with a null type, and ids with no entity are skipped
                    // silently.
                    PartyEntityPo po = partyEntityRepository.getByIdPartyType(entityId, null);
                    if (po != null) {
                        name.append(po.getName()).append(",");
                    }
                }
                // Removes the trailing comma. For ids a, b, c where b is not found and the names
                // are A and C, the builder holds "A,C," and becomes "A,C". If none are found it
                // stays empty.
                if (name.length() > 0) {
                    name.setLength(name.length() - 1);
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // "id" echoes the input array as given, including ids whose names were not found.
                // So "id" and "name" need not line up one-to-one.
                map.put("id", entityIds);
                map.put("name", name.toString());
                result.setData(map);
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据(分级)组织id获取组织树 */
    @ApiOperation(value = "根据(分级)组织id获取组织树", notes = "根据(分级)组织id获取组织树")
    public APIResult<List<PartyEntityTreePo>> findOrgTreeByPid(
            @ApiParam(name = "orgIds", value = "组织id数组", required = true) @RequestParam(name = "orgIds", required = true) String[] orgIds,
            @ApiParam(name = "entityIds", value = "参与者id数组", required = false) @RequestParam(name = "entityIds", required = false) String[] entityIds) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            List<PartyEntityTreePo> entityTreeList = new ArrayList<PartyEntityTreePo>();
            List<PartyEntityTreePo> tmp = null;
            int idx = 0;
            // Collects the subtree of each org id in turn and concatenates them in request order,
            // with no merging of overlapping subtrees.
            for (String orgId : orgIds) {
                // The boolean passed is true only for the first org id (idx 0) and false for every
                // later one.
                tmp = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, idx == 0);
                if (BeanUtils.isNotEmpty(tmp)) {
                    entityTreeList.addAll(tmp);
                }
                idx++;
            }
            // 传入entityIds时按其处理树节点
            if (entityIds != null && entityTreeList.size() > 0) {
                entityTreeList = filterByIds(Arrays.asList(entityIds), entityTreeList);
            }
            result.setData(entityTreeList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据(分级)组织id获取组织树 */
    @ApiOperation(value = "根据(分级)组织id获取组织树", notes = "根据(分级)组织id获取组织树")
    public APIResult<List<PartyEntityTreePo>> findPositionTreeByOid(
            @ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = false) String orgId,
            @ApiParam(name = "entityIds", value = "参与者ID数组", required = true) @RequestParam(name = "entityIds", required = true) String[] entityIds) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            List<PartyEntityTreePo> entityTreeList;
            // With an org id the position tree is limited to that org. Without one, positions of
            // every org are considered; entityIds is passed to the repository in both cases.
            if (StringUtil.isNotEmpty(orgId)) {
                entityTreeList = partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, Arrays.asList(entityIds));
            } else {
                entityTreeList = partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), Arrays.asList(entityIds));
            }
            result.setData(entityTreeList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "获取所有参与者", notes = "获取所有参与者")
    public APIResult<List<PartyEntityPo>> findAll() {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            // Returns every party entity, of every type, with no paging.
            List<PartyEntityPo> entitys = partyEntityRepository.findAll();
            result.setData(entitys);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 保存参与者 */
    @ApiOperation(value = "保存", notes = "保存参与者", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    public APIResult<Void> save(
            @ApiParam(name = "partyEntityPo", value = "参与者对象", required = true) @RequestBody(required = true) PartyEntityPo partyEntityPo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            if (logger.isDebugEnabled()) {
                // partyEntityPo.toString() is built only when debug logging is on, keeping the
                // cost off the normal path.
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.save()--->partyEntityPo: {}", partyEntityPo.toString());
            }
            // An empty parentId is replaced by "0", the value this code uses for a root node,
            // before saving.
            if (StringUtil.isEmpty(partyEntityPo.getParentId())) {
                // 父节点为空时设为根节点
                partyEntityPo.setParentId("0");
            }
            // The id is read only after save returns, so any id that call sets on the object is
            // what the caller receives in the "id" variable.
            partyEntity.save(partyEntityPo);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.save"));
            result.addVariable("id", partyEntityPo.getId());
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 保存参与者扩展属性 */
    @ApiOperation(value = "保存参与者扩展属性", notes = "保存参与者扩展属性", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    public APIResult<Void> addAttr(
            @ApiParam(name = "partyEntityAttrVo", value = "参与者属性vo", required = true) @RequestBody(required = true) PartyEntityAttrVo partyEntityAttrVo) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            if (logger.isDebugEnabled()) {
                // A null or empty attribute list is logged as "[]" so the debug line never calls
                // toString on null.
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.addAttr()--->attrValueVoList: {}",
                        BeanUtils.isEmpty(partyEntityAttrVo.getAttrValueVoList()) ? "[]" : partyEntityAttrVo.getAttrValueVoList().toString());
            }
            // Entity id and attribute values are passed as given, and any validation happens
            // inside PartyEntity.addAttr.
            partyEntity.addAttr(partyEntityAttrVo.getEntityId(), partyEntityAttrVo.getAttrValueVoList());
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.addAttr"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 删除参与者 */
    @ApiOperation(value = "删除", notes = "删除参与者", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    public APIResult<Void> remove(
            @ApiParam(name = "entityIds", value = "参与者ID数组", required = true) @RequestParam(name = "entityIds", required = true) String[] entityIds) {
        APIResult<Void> result = new APIResult<Void>();
        try {
            // The whole id array goes to the domain bean in one call, and any failure is reported
            // as a single ERROR_ENTITY result.
            partyEntity.deleteByIds(entityIds);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.remove"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 用户特殊处理 */
    private List<String> handleParameter(List<APIRequestParameter> parameters) {
        // Starts from the ids of all employee entities. Each matching parameter below can only
        // shrink this list, never add to it.
        List<String> entityIds = getIds(partyEntityRepository.findByPartyType(PartyType.EMPLOYEE.getValue()));
        if (BeanUtils.isNotEmpty(parameters)) {
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findByAttrKeyValue()--->params={}", parameters.toString());
            }
            List<PartyEntityPo> tmp = null;
            for (APIRequestParameter parameter : parameters) {
                String key = parameter.getKey();
                // Only keys of the form "QA^attrKey" count. Other keys, and parameters with empty
                // values, are skipped.
                if (!key.startsWith("QA^")) {
                    continue;
                }
                String value = parameter.getValue();
                if (StringUtil.isEmpty(value)) {
                    continue;
                }
                // The key is split on '^'. "QA^deptCode" gives ["QA", "deptCode"] and is used,
                // while "QA^a^b" gives three parts and is skipped.
                String[] aryParaKey = key.split("\\^");
                if (aryParaKey.length != 2) {
                    continue;
                }
                String attrKey = aryParaKey[1];
                if (StringUtils.isNotEmpty(value)) {
                    tmp = partyEntityRepository.findByAttrKeyValue(attrKey, value, PartyType.EMPLOYEE.getValue());
                    // retainAll keeps the intersection. With ids [e1, e2, e3] and a match of [e2,
                    // e3, e9], the list becomes [e2, e3]. Once empty it stays empty for the
                    // remaining parameters.
                    entityIds.retainAll(getIds(tmp));
                }
            }
        }
        return entityIds;
    }

    /**
     * Maps entities to their ids in list order. A null or empty input yields a new empty list,
     * never null.
     */
    private List<String> getIds(List<PartyEntityPo> list) {
        List<String> ids = new ArrayList<String>();
        if (BeanUtils.isNotEmpty(list)) {
            for (PartyEntityPo po : list) {
                ids.add(po.getId());
            }
        }
        return ids;
    }

    /** 根据ids过滤掉左树中不必要的元素 */
    private List<PartyEntityTreePo> filterByIds(List<String> ids, List<PartyEntityTreePo> partyEntityList) {
        // Keeps a node if its id is in ids, or if its parentId is null. Every other node is
        // dropped. An empty id list returns the input list itself untouched.
        List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
        if (BeanUtils.isNotEmpty(ids)) {
            for (PartyEntityTreePo partyEntityPo : partyEntityList) {
                if (ids.contains(partyEntityPo.getId())) {
                    result.add(partyEntityPo);
                } else if (partyEntityPo.getParentId() == null) {
                    result.add(partyEntityPo);
                }
            }
            // Every kept node with a non-null parentId gets parentId "0", which flattens the
            // selection to one level under the root. For nodes b (parent a) and c (parent b), both
            // end up with parent "0".
            for (PartyEntityTreePo partyEntityPo : result) {
                if (partyEntityPo.getParentId() == null) {
                    continue;
                }
                // This mutates the tree objects from the input list, not copies, so the change is
                // visible to anyone still holding them.
                partyEntityPo.setParentId("0");
            }
        }else{
            result = partyEntityList;
        }
        return result;
    }

    /** 根据用户id、参与者类型获取数据 */
    @ApiOperation(value = "根据用户Id和类型查询数据", notes = "根据用户Id和类型查询数据")
    public APIResult<List<PartyEntityPo>> findByUserIdPartyType(
            @ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId,
            @ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            List<PartyEntityPo> entitys = null;
            // Role and group lookups by user are rejected. The thrown BaseException is caught just
            // below, so the caller gets an error result, not an exception.
            if (partyType.equals(PartyType.ROLE.getValue())) {
            	throw new BaseException(StateEnum.ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY.getCode(), StateEnum.ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY.getText());
            }
            if (partyType.equals(PartyType.GROUP.getValue())) {
            	throw new BaseException(StateEnum.ERROR_ROLE_NOT_SUPPORT.getCode(), StateEnum.ERROR_ROLE_NOT_SUPPORT.getText());
            }
            // Only types other than role and group reach the repository.
            entitys = partyEntityRepository.findByUserIdPartyType(userId, partyType);
            result.setData(entitys);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 获取所有上级节点 */
    @ApiOperation(value = "获取用户组的父节点", notes = "获取用户组的父节点")
    public APIResult<List<PartyEntityPo>> findParents(
            @ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias,
            @ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            // Walks upward from the alias's entity. If the alias is unknown, the result is
            // returned with no data.
            PartyEntityPo entity = partyEntityRepository.getByAliasPartyType(alias, partyType);
            if (BeanUtils.isEmpty(entity)) {
                return result;
            }
            List<PartyEntityPo> list = new ArrayList<PartyEntityPo>();
            String entityId = null;
            // Each step reads parentId and loads it with the same partyType. The walk stops on an
            // empty parentId or when the lookup finds nothing, such as a root parentId of "0" with
            // no matching entity.
            while (StringUtil.isNotEmpty(entityId = entity.getParentId())) {
                entity = partyEntityRepository.getByIdPartyType(entityId, partyType);
                if (BeanUtils.isEmpty(entity)) {
                    break;
                }
                // Parents are added nearest first. For c → b → a the result is [b, a], and the
                // starting entity is never included.
                list.add(entity);
            }
            result.setData(list);
            return result;
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据别名类型获取参与者数据 */
    @ApiOperation(value = "根据别名类型获取参与者数据", notes = "根据别名类型获取参与者数据")
    public APIResult<PartyEntityPo> getByAliasPartyType(
            @ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias,
            @ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType) {
        APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
        try {
            // A missing alias and type combination leaves data null rather than raising an error.
            PartyEntityPo po = partyEntityRepository.getByAliasPartyType(alias, partyType);
            result.setData(po);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 获取岗位树 */
    @ApiOperation(value = "获取岗位树", notes = "查询岗位树")
    public APIResult<List<PartyEntityTreePo>> findPosTreeData(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            // type chooses the scope: 0 or 1 by organization, 2 the current user's positions, 3
            // the positions listed in partyId.
            String type = RequestUtil.getString(request, "type"); // 范围：0/1按组织查询，2当前用户所在岗位，3指定岗位
            String orgId = RequestUtil.getString(request, "orgId"); // 组织id，用于查询该组织下的岗位
            boolean hasSub = RequestUtil.getBoolean(request, "includeSub");// 是否包含子节点 true包括，false不包括
            String actionEntry = RequestUtil.getString(request, "actionEntry");// 入口标识，为selector时按组织过滤
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            // When "QA^" attribute parameters exist they are resolved to matching position ids
            // first. No match short-circuits to an empty list, and a non-empty match limits every
            // branch below through ids.
            if (BeanUtils.isNotEmpty(attrParams)) {
                List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
                if(BeanUtils.isEmpty(data)){
                    result.setData(new ArrayList<PartyEntityTreePo>());
                    return result;
                }
                ids = data;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData()--->orgId={}, type={}", orgId, type);
            }
            List<PartyEntityTreePo> data = null;
            int range = 0;
            // A missing or non-numeric type leaves range at 0, so it is handled like the
            // org-scoped case.
            if (StringUtil.isNumeric(type)) {
                range = Integer.parseInt(type);
            }
            switch (range) {
                case 0:
                case 1:
                    // Three cases: org id without actionEntry, neither one, or actionEntry
                    // "selector" without an org id. Any other mix, such as an org id together with
                    // an actionEntry, leaves data null.
                    if (StringUtil.isNotEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
                        data = partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, ids);
                    } else if (StringUtil.isEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
                        data = partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), ids);
                    } else if(StringUtil.isEmpty(orgId) && StringUtil.isNotEmpty(actionEntry) && "selector".equals(actionEntry)){
                		data = partyEntityRepository.findTreeByTypeAndFliterOrgJson(PartyType.POSITION.getValue(), ids);
                	}
                    break;
                case 2:
                    // The current user's employee record holds position ids as a comma-separated
                    // string. No record, or a blank value, returns an empty list.
                    String userId = ContextUtil.getCurrentUserId();
                    PartyEmployee employee = partyEmployeeRepository.get(userId);
                    if (BeanUtils.isEmpty(employee)||StringUtil.isBlank(employee.getPositions())) {
                        result.setData(new ArrayList<PartyEntityTreePo>());
                        return result;
                    }
                    // Copied into an ArrayList because the list from Arrays.asList is fixed-size,
                    // and retainAll would throw when it needs to remove an element.
                    List<String> posIds = new ArrayList<String>(Arrays.asList(employee.getPositions().split(",")));
                    if (ids != null) {
                        // ids is null when no attribute filter was sent, so the intersection only
                        // applies when one was.
                        posIds.retainAll(ids);
                    }
                    // hasSub is passed to the repository together with the position ids and type.
                    data = partyEntityRepository.getTreeByType(posIds, PartyType.POSITION.getValue(), hasSub);
                    break;
                case 3:
                    // If partyId comes back null, the split throws and the catch below reports
                    // ERROR_POSITION.
                    String partyId = RequestUtil.getString(request, "partyId");
                    List<String> partyIdList = new ArrayList<String>(Arrays.asList(partyId.split(",")));
                    if (ids != null) {
                        partyIdList.retainAll(ids);
                    }
                    // With includeSub true, the positions are found by path; otherwise only the
                    // listed positions are loaded as tree nodes.
                    if (hasSub) {
                        data = partyEntityRepository.findByPath(partyIdList, PartyType.POSITION.getValue());
                    } else {
                        data = partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
                    }
                    break;
                // A numeric type outside 0 to 3 leaves data null.
                default:
                    break;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() --->data={}", data != null ? Arrays.toString(data.toArray()) : "");
            }
            result.setData(data);
        } catch (Exception e) {
            // Failures here use the position error code instead of the entity one used by most
            // other methods.
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }

    /** 获取所有岗位树 */
    @ApiOperation(value = "获取所有岗位树", notes = "查询所有岗位树")
    public APIResult<List<PartyEntityTreePo>> findPosTreeDataByAll(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            String orgId = RequestUtil.getString(request, "orgId"); // 组织id，用于查询该组织下的岗位
            String actionEntry = RequestUtil.getString(request, "actionEntry");// 入口标识，为selector时按组织过滤
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            // Same attribute prefilter as findPosTreeData, except that no match returns without
            // setting data at all, not an empty list.
            if (BeanUtils.isNotEmpty(attrParams)) {
                List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
                if(BeanUtils.isEmpty(data)){
                    return result;
                }
                ids = data;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() ---> orgId={}", orgId);
            }
            List<PartyEntityTreePo> data = null;
            // Same three-way branching as cases 0 and 1 of findPosTreeData. Other combinations
            // leave data null.
            if (StringUtil.isNotEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
                data = partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, ids);
            } else if (StringUtil.isEmpty(orgId) && StringUtil.isEmpty(actionEntry)) {
                data = partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), ids);
            } else if(StringUtil.isEmpty(orgId) && StringUtil.isNotEmpty(actionEntry) && "selector".equals(actionEntry)){
            	data = partyEntityRepository.findTreeByTypeAndFliterOrgJson(PartyType.POSITION.getValue(), ids);
            	}
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }

    /** 获取所在岗位树 */
    @ApiOperation(value = "获取所在岗位树", notes = "查询所在岗位树")
    public APIResult<List<PartyEntityTreePo>> findPosTreeDataByThePos(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            // Super users skip the per-user narrowing and get the full position tree through
            // findPosTreeDataByAll with the same request.
            if (ContextUtil.isSuper()) {
                return findPosTreeDataByAll(request);
            }
            String orgId = RequestUtil.getString(request, "orgId"); // 组织id，用于查询该组织下的岗位
            boolean hasSub = RequestUtil.getBoolean(request, "includeSub");// 是否包含子节点 true包括，false不包括
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            if (BeanUtils.isNotEmpty(attrParams)) {
                List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
                if(BeanUtils.isEmpty(data)){
                    result.setData(new ArrayList<PartyEntityTreePo>());
                    return result;
                }
                ids = data;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() ---> orgId={}", orgId);
            }
            // Non-super users see only their own positions, taken from the comma-separated list on
            // their employee record.
            String userId = ContextUtil.getCurrentUserId();
            PartyEmployee employee = partyEmployeeRepository.get(userId);
            if (BeanUtils.isEmpty(employee)||StringUtil.isBlank(employee.getPositions())) {
                result.setData(new ArrayList<PartyEntityTreePo>());
                return result;
            }
            // A mutable copy is needed so retainAll can remove ids not matched by the attribute
            // filter.
            List<String> posIds = new ArrayList<String>(Arrays.asList(employee.getPositions().split(",")));
            if (ids != null) {
                posIds.retainAll(ids);
            }
            List<PartyEntityTreePo> data = partyEntityRepository.getTreeByType(posIds, PartyType.POSITION.getValue(), hasSub);
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }

    /** 获取指定岗位树 */
    @ApiOperation(value = "获取指定岗位树", notes = "查询指定岗位树")
    public APIResult<List<PartyEntityTreePo>> findPosTreeDataByPos(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            String orgId = RequestUtil.getString(request, "orgId"); // 组织id，用于查询该组织下的岗位
            boolean hasSub = RequestUtil.getBoolean(request, "includeSub");// 是否包含子节点 true包括，false不包括
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            if (BeanUtils.isNotEmpty(attrParams)) {
                List<String> data = findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
                if(BeanUtils.isEmpty(data)){
                    result.setData(new ArrayList<PartyEntityTreePo>());
                    return result;
                }
                ids = data;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.org.provider.PartyEntityProvider.findPosTreeData() ---> orgId={}", orgId);
            }
            // The positions come from the comma-separated partyId parameter. A null value makes
            // the split throw, and the catch reports ERROR_POSITION.
            String partyId = RequestUtil.getString(request, "partyId");
            // Copied to an ArrayList so the retainAll below can remove elements.
            List<String> partyIdList = new ArrayList<String>(Arrays.asList(partyId.split(",")));
            if (ids != null) {
                partyIdList.retainAll(ids);
            }
            List<PartyEntityTreePo> data;
            // Same choice as case 3 of findPosTreeData: a path lookup when includeSub is true,
            // otherwise only the listed ids.
            if (hasSub) {
                data = partyEntityRepository.findByPath(partyIdList, PartyType.POSITION.getValue());
            } else {
                data = partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
            }
            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }

    /**
     * Starts from all ids of partyType and intersects them with each comma-separated value of each
     * attribute. For {"level": "A,B"}, only entities matching both level=A and level=B remain.
     */
    private List<String> findByAttrKeyValue(Map<String, Object> map, String partyType) {
        List<String> entitys = getIds(partyEntityRepository.findByPartyType(partyType));
        List<PartyEntityPo> tmp = null;
        String[] mapValue = null;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each map value is cast to String, so a non-string value throws ClassCastException
            // and the calling method's catch turns it into an error result.
            mapValue = ((String) entry.getValue()).split(",");
            for (String value : mapValue) {
                // Empty pieces, as in "A,,B", are skipped and do not empty the list.
                if (StringUtil.isNotEmpty(value)) {
                    tmp = partyEntityRepository.findByAttrKeyValue(entry.getKey(), value, partyType);
                    entitys.retainAll(getIds(tmp));
                }
            }
        }
        return entitys;
    }

    /** 获取用户组的直接父节点 */
    @ApiOperation(value = "获取用户组的直接父节点", notes = "获取用户组的直接父节点")
    public APIResult<PartyEntityPo> getDirectParent(
            @ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias,
            @ApiParam(name = "partyType", value = "参与者类型", required = true) @RequestParam(name = "partyType", required = true) String partyType) {
        APIResult<PartyEntityPo> result = new APIResult<PartyEntityPo>();
        try {
            // Unknown alias and type returns early with no data and no message.
            PartyEntityPo entity = partyEntityRepository.getByAliasPartyType(alias, partyType);
            if (BeanUtils.isEmpty(entity)) {
                return result;
            }
            String entityId = entity.getParentId();
            // The parent is loaded with the same partyType. A null or root parentId, or a parent
            // of another type, yields null data while the success message is still set.
            entity = partyEntityRepository.getByIdPartyType(entityId, partyType);
            result.setData(entity);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEntityProvider.getDirectParent"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 参与者数据转换 */
    @ApiOperation(value = "参与者数据转换", notes = "参与者数据转换")
    public APIResult<Map<String, Map<String, String>>> transfer(
            @ApiParam(name = "idKeyVo", value = "参与者id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
        APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
        try {
            // Builds id → {name, alias, partyType}. With no ids the data is an empty map, not
            // null.
            Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
            if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
                List<PartyEntityPo> entitys = partyEntityRepository.findByIds(idKeyVo.getIds());
                for (PartyEntityPo entity : entitys) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", entity.getName());
                    map.put("alias", entity.getAlias());
                    map.put("partyType", entity.getPartyType());
                    // Keyed by entity id, so if the repository returns the same id twice the later
                    // map replaces the earlier one.
                    mapData.put(entity.getId(), map);
                }
            }
            result.setData(mapData);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 通过ID转换为名称 */
    @ApiOperation(value = "通过ID转换为名称", notes = "通过ID转换为名称")
    public APIResult<PartyEntityTransResultVo> trans(@ApiParam(name = "transVo", value = "需要转换的VO对象", required = true) @RequestBody(
            required = true) PartyEntityTransVo transVo) {
        APIResult<PartyEntityTransResultVo> result = new APIResult<PartyEntityTransResultVo>();
        try {
            // The conversion is done entirely by PartyTransferUtil.transferForBpm, and this method
            // only wraps its result or its exception.
            PartyEntityTransResultVo resultVo = PartyTransferUtil.transferForBpm(transVo);
            result.setData(resultVo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 检查某用户ID是否在指定的范围 */
    @ApiOperation(value = "检查某用户ID是否在指定的范围", notes = "检查某用户ID是否在指定的范围")
    public APIResult<List<Boolean>> checkIfContain(@ApiParam(name = "checkVo", value = "VO对象", required = true) @RequestBody(
            required = true) PartyEntityCheckVo checkVo) {
        APIResult<List<Boolean>> result = new APIResult<List<Boolean>>();
        try {
            // Each source map yields one boolean in the same position. An empty or null source
            // returns with no data.
            List<Map<String, String>> source = checkVo.getSource();
            if (BeanUtils.isEmpty(source)) {
                return result;
            }
            List<Boolean> data = new ArrayList<Boolean>(source.size());

            String userId = checkVo.getUserId();
            // The label lets the inner loop jump to the next map on the first match, so each map
            // adds exactly one value.
            sourceLoop:
            for (Map<String, String> map : source) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String type = entry.getKey();
                    String value = entry.getValue();
                    // Each entry is a (type, value) pair checked against the user, and a map
                    // counts as true if any of its entries includes the user.
                    Boolean isInclude = ExtractUtil.isInclude(type, value, userId);
                    if (isInclude) {
                        data.add(true);
                        continue sourceLoop;
                    }
                }
                // Reached only when no entry matched, including an empty map, which yields false.
                data.add(false);
            }

            result.setData(data);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 分页查询参与者 */
    @ApiOperation(value = "参与者列表(分页)", notes = "根据传入参数查询，并返回参与者列表")
    public APIResult<APIPageList<PartyEntityPo>> query(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<PartyEntityPo>> result = new APIResult<APIPageList<PartyEntityPo>>();
        try {
            // The query filter, with paging and conditions, is built from the request by the
            // inherited getQueryFilter. The list is then wrapped for paging by getAPIPageList.
            QueryFilter queryFilter = getQueryFilter(request);
            List<PartyEntityPo> data = partyEntityRepository.query(queryFilter);
            APIPageList<PartyEntityPo> apiPageData = getAPIPageList(data);
            result.setData(apiPageData);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 计算抽取用户 */
    @ApiOperation(value = "计算抽取用户", notes = "根据传入参数查询用户")
    public APIResult<List<String>> extraUser(
            @ApiParam(name = "voList", value = "需要计算用户请求对象", required = true) @RequestBody(required = true) List<ExtractUserVo> voList) {
        APIResult<List<String>> result = new APIResult<List<String>>();
        try {
            List<String> userIds = new ArrayList<String>();
            // Each VO's comma-separated id string is resolved to users by its type. A null id
            // string throws and produces an error result.
            for (ExtractUserVo vo : voList) {
                String[] idArr = vo.getIdStr().split(",");
                userIds.addAll(ExtractUtil.getUserByType(vo.getType(), idArr));
            }
            
            // Passing through a HashSet removes duplicate user ids across VOs but also drops any
            // meaningful order.
            result.setData(new ArrayList<String>(new HashSet<String>(userIds)));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }

    /** 根据别名类型转换Id */
    @ApiOperation(value = "根据别名类型转换成Id", notes = "根据别名类型转换成Id")
    public APIResult<List<String>> transAlias2Id(
            @ApiParam(name = "voList", value = "需要计算用户请求对象", required = true) @RequestBody(required = true) List<ExtractUserVo> voList) {
        APIResult<List<String>> result = new APIResult<List<String>>();
        try {
            List<String> userIds = new ArrayList<String>();
            // Adds one string per VO in input order with no de-duplication, so the result list
            // matches voList index by index.
            for (ExtractUserVo vo : voList) {
                String[] aliasArr = vo.getKeyStr().split(",");
                // All aliases of one VO are converted together by PartyTransUtil.transAlias2Id,
                // which returns a single string.
                userIds.add(PartyTransUtil.transAlias2Id(vo.getType(), aliasArr));
            }
            result.setData(userIds);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
        }
        return result;
    }
}
