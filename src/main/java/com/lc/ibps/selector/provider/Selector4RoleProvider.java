/*
 * Serves role selector endpoints of two kinds. Paged role lists (all roles, the current user's
 * roles, or given ids) run a QueryFilter built from the request through queryWithSysBySysId. Role
 * trees place subsystem nodes and then role nodes in one flat list. The by-role and current-role
 * trees first prune the subsystem list through deleteNullSystem, so that pruning has to happen
 * before the subsystem nodes are built. Any exception becomes an error result carrying the
 * ERROR_ROLE code and text.
 */
package com.lc.ibps.selector.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;
import com.lc.ibps.org.party.builder.PartyRoleBaseBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRoleTreePo;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.selector.api.ISelector4RoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 角色服务提供者
 *
 */
@Api(tags = "选择器-角色相关",value = "选择器-角色相关")
@Service
public class Selector4RoleProvider extends GenericProvider implements ISelector4RoleService {

    @Resource
    @Lazy
    private PartyRoleRepository partyRoleRepository;
    @Resource
    @Lazy
    private SubSystemRepository subSystemRepository;

    /**
     * Pages every role that matches the request's QueryFilter. The list is wrapped by
     * getAPIPageList, and a localized query message is set on success.
     */
    @ApiOperation(value = "查询角色列表（全部）", notes = "查询角色列表（全部）")
    @Override
    public APIResult<APIPageList<PartyRolePo>> queryAll(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<PartyRolePo>> result = new APIResult<APIPageList<PartyRolePo>>();
        try {
            QueryFilter queryFilter = this.getQueryFilter(request);
            List<PartyRolePo> list = partyRoleRepository.queryWithSysBySysId(queryFilter);
            APIPageList<PartyRolePo> roleList = getAPIPageList(list);
            result.setData(roleList);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyRoleProvider.query"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "查询角色列表（当前角色）", notes = "查询角色列表（当前角色）")
    @Override
    public APIResult<APIPageList<PartyRolePo>> queryCurrent(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<PartyRolePo>> result = new APIResult<APIPageList<PartyRolePo>>();
        try {
            QueryFilter queryFilter = this.getQueryFilter(request);
            String userId = ContextUtil.getCurrentUserId();
            // The current user's roles supply the id list. A user with no roles gets a result
            // holding only the message and no data, so the query is never run with an empty id
            // list.
            List<PartyRolePo> roleList = partyRoleRepository.findRoleByUID(userId);
            List<String> idList = new ArrayList<String>();
            for (PartyRolePo po : roleList) {
                idList.add(po.getId());
            }
            if(BeanUtils.isEmpty(idList)) {
                result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyRoleProvider.query"));
                return result;
            }
            // The role ids are added as an ID_ IN condition on top of whatever the request's own
            // filter already holds, and the same list is passed as both value arguments.
            queryFilter.addFilterWithRealValue("ID_", idList, idList, QueryOP.IN);
            List<PartyRolePo> list = partyRoleRepository.queryWithSysBySysId(queryFilter);
            APIPageList<PartyRolePo> rolesList = getAPIPageList(list);
            result.setData(rolesList);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyRoleProvider.query"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "查询角色列表（全部）", notes = "查询角色列表（全部）;roleId角色id,多个值使用英文逗号隔开")
    @Override
    public APIResult<APIPageList<PartyRolePo>> queryAssign(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<APIPageList<PartyRolePo>> result = new APIResult<APIPageList<PartyRolePo>>();
        try {
            QueryFilter queryFilter = getQueryFilter(request);
            // The roleIds parameter holds the ids, for example "r1,r2". When it is blank, the
            // result is returned with neither data nor a message.
            String partyId = RequestUtil.getString(request,"roleIds");
            if(!StringUtil.isNotBlank(partyId)){
                return result;
            }
            // The comma-separated string itself is passed as the IN value; it is not split into a
            // list here.
            queryFilter.addFilterWithRealValue("ID_", partyId, partyId, QueryOP.IN);
            List<PartyRolePo> list = partyRoleRepository.queryWithSysBySysId(queryFilter);
            APIPageList<PartyRolePo> roleList = getAPIPageList(list);
            result.setData(roleList);
            result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyRoleProvider.query"));
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
        }
        return result;
    }

    /**
     * Takes no request. It combines every subsystem with every role from queryWithSys and does no
     * pruning, so subsystems without roles still get nodes.
     */
    @ApiOperation(value = "查询所有角色树",notes = "查询所有角色树")
    @Override
    public APIResult<List<PartyRoleTreePo>> findTreeDataByAll() {
        APIResult<List<PartyRoleTreePo>> result = new APIResult<List<PartyRoleTreePo>>();
        try {
            List<PartyRoleTreePo> treeList = new ArrayList<PartyRoleTreePo>();
            //子系统列表
            List<SubSystemPo> subSystemList = subSystemRepository.findAll();
            //角色列表
            List<PartyRolePo> roleList = partyRoleRepository.queryWithSys();
            //系统 树对象节点
            List<PartyRoleTreePo> systemNodes = PartyRoleBaseBuilder.buildParentTreePo(subSystemList);
            // An empty builder output is skipped, which leaves subsystem nodes first and role
            // nodes after them in a single flat list.
            if(BeanUtils.isNotEmpty(systemNodes)) {
                treeList.addAll(systemNodes);
            }
            List<PartyRoleTreePo> roleNodes = PartyRoleBaseBuilder.buildTree(roleList);
            if(BeanUtils.isNotEmpty(roleNodes)) {
                treeList.addAll(roleNodes);
            }
            result.setData(treeList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
        }
        return result;
    }

    @ApiOperation(value = "查询指定角色树", notes = "查询指定角色树；roleIds:指定范围设置所选角色，必传")
    @Override
    public APIResult<List<PartyRoleTreePo>> findTreeDataByRole(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyRoleTreePo>> result = new APIResult<List<PartyRoleTreePo>>();
        try {
            QueryFilter queryFilter = getQueryFilter(request);
            List<PartyRoleTreePo> treeList = new ArrayList<PartyRoleTreePo>();
            // The parameter dump is built only when debug logging is enabled.
            if (logger.isDebugEnabled()) {
                logger.debug("com.lc.ibps.selector.provider.Selector4RoleProvider.findTreeDataByRole()--->params={}", queryFilter.getParams());
            }
            //子系统列表
            List<SubSystemPo> subSystemList = subSystemRepository.findAll();
            String roleIds = RequestUtil.getString(request, "roleIds", "");
            // An empty or missing roleIds yields "".split(","), which is a list holding one empty
            // string, not an empty list. For "r1,r2" the list is [r1, r2]. Arrays.asList gives a
            // fixed-size list here.
            List<String> partyIdList = Arrays.asList(roleIds.split(","));
            List<PartyRolePo> roleList = partyRoleRepository.findByIds(partyIdList);
            // Must run before buildParentTreePo, so that only subsystems owning at least one
            // fetched role get nodes. It removes entries from subSystemList in place, which needs
            // the list returned by findAll to support iterator removal.
            deleteNullSystem(subSystemList, roleList);
            //系统 树对象节点
            List<PartyRoleTreePo> systemNodes = PartyRoleBaseBuilder.buildParentTreePo(subSystemList);
            if(BeanUtils.isNotEmpty(systemNodes)) {
                treeList.addAll(systemNodes);
            }
            List<PartyRoleTreePo> roleNodes = PartyRoleBaseBuilder.buildTree(roleList);
            if(BeanUtils.isNotEmpty(roleNodes)) {
                treeList.addAll(roleNodes);
            }
            result.setData(treeList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
        }
        return result;
    }

    /**
     * 查询所在角色树
     */
    @ApiOperation(value = "查询所在角色树",notes = "查询所在角色树")
    @Override
    public APIResult<List<PartyRoleTreePo>> findTreeDataByCurrentRole(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyRoleTreePo>> result = new APIResult<List<PartyRoleTreePo>>();
        try {
            List<PartyRoleTreePo> treeList = new ArrayList<PartyRoleTreePo>();
            //子系统列表
            List<SubSystemPo> subSystemList = subSystemRepository.findAll();
            //角色列表
            String userId = ContextUtil.getCurrentUserId();
            // Uses the roles assigned to the current user and applies the same subsystem pruning
            // as the by-role tree.
            List<PartyRolePo> roleList = partyRoleRepository.findUserRolesByUserId(userId);
            deleteNullSystem(subSystemList, roleList);
            //系统 树对象节点
            List<PartyRoleTreePo> systemNodes = PartyRoleBaseBuilder.buildParentTreePo(subSystemList);
            if(BeanUtils.isNotEmpty(systemNodes)) {
                treeList.addAll(systemNodes);
            }
            List<PartyRoleTreePo> roleNodes = PartyRoleBaseBuilder.buildTree(roleList);
            if(BeanUtils.isNotEmpty(roleNodes)) {
                treeList.addAll(roleNodes);
            }
            result.setData(treeList);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_ROLE.getCode(), StateEnum.ERROR_ROLE.getText(), e);
        }
        return result;
    }

    /**
     * Collects the subsystem ids of all given roles into a set, then removes each subsystem whose
     * id is not in that set. For example, roles in subsystems A and A give the set {A}, so from
     * subsystems A and B only A is kept. An empty role list removes every subsystem. Removal goes
     * through the iterator so the list can be changed while it is being walked.
     */
    private void deleteNullSystem(List<SubSystemPo> subSystemList, List<PartyRolePo> roleList) {
        //过滤不包含角色的子系统
        Set<String> systemSet = new HashSet<String>();
        for(PartyRolePo po : roleList) {
            systemSet.add(po.getSubSystemId());
        }
        Iterator<SubSystemPo> it = subSystemList.iterator();
        while(it.hasNext()) {
            SubSystemPo systemPo = it.next();
            if(!systemSet.contains(systemPo.getId())) {
                //删除没有角色的子系统
                it.remove();
            }
        }
    }
}
