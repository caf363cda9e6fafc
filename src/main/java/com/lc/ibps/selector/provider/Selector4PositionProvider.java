/*
 * Builds position trees for a selector; each endpoint returns an APIResult that wraps a list of
 * PartyEntityTreePo. Every endpoint follows the same path. It reads request parameters, optionally
 * resolves the position ids that match "QA^" extended-attribute filters, and builds a node list
 * from PartyEntityRepository or, for the current user, from the employee record. That list and
 * those ids then pass through PartyUtil.filterByIds. Any exception is caught and turned into an
 * error result with the ERROR_POSITION code instead of being thrown.
 */
package com.lc.ibps.selector.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ListUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.party.builder.PartyEntityTreeBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.utils.PartyUtil;
import com.lc.ibps.selector.api.ISelector4PositionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 岗位服务提供者
 *
 */
@Api(tags = "选择器-岗位相关",value = "选择器-岗位相关")
@Service
public class Selector4PositionProvider extends GenericProvider implements ISelector4PositionService {

    @Resource
    @Lazy
    private PartyPositionRepository partyPositionRepository;
    @Resource
    @Lazy
    private PartyEntityRepository partyEntityRepository;
    @Resource
    @Lazy
    private PartyEmployeeRepository partyEmployeeRepository;


    /**
     * Returns the whole position tree, or the tree for one position. A blank positionId selects
     * the default whole-type build, and any other value builds from that id. The attribute filter
     * is applied in both cases.
     */
    @ApiOperation(value = "获取所有岗位树", notes = "获取所有岗位树;positionId岗位id")
    @Override
    public APIResult<List<PartyEntityTreePo>> findTreeDataByAll(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            String postId = RequestUtil.getString(request, "positionId");
            // Extended-attribute filters come from request parameters under the "QA^" prefix. When
            // any are present, ids holds the matching position ids; otherwise ids stays null and
            // filterByIds receives null.
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            if (BeanUtils.isNotEmpty(attrParams)) {    //根据扩展属性筛选
                ids = partyEntityRepository.findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
            }
            List<PartyEntityTreePo> groupTreeList;
            //根据参数，构造岗位树
            if (StringUtil.isBlank(postId)) { //默认树构造
                // The two calls differ only in the three trailing flags: true, false, false for
                // the default tree, and false, false, true when a position id is given.
                groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(), postId, true, false, false);
            } else {    //自定义树构造
                groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(), postId, false, false, true);
            }

            // 过滤不属于指定扩展属性的树
            List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids, groupTreeList);

            result.setData(treeData);
        } catch (Exception e) {
            // The error result carries the ERROR_POSITION code and text, and its data is left
            // unset.
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }


    /**
     * Returns the positions held by the current user, or the sub-tree of a given position.
     * positionId defaults to "0", which selects the current-user case; a non-zero id is expanded
     * only when includeSub is true.
     */
    @ApiOperation(value = "获取所在岗位树", notes = "获取所在岗位树；positionId岗位id；includeSub是否包含子对象")
    @Override
    public APIResult<List<PartyEntityTreePo>> findTreeDataByCurrentPos(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
        try {
            List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
            Boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            String positionId = RequestUtil.getString(request, "positionId", "0");
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            if (BeanUtils.isNotEmpty(attrParams)) {    //根据扩展属性筛选
                ids = partyEntityRepository.findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
            }
            if (!"0".equals(positionId)) {  //如果指定父id的情况
                if (!includeSub) {  //默认不查询子对象
                    // With a specific positionId and includeSub false, the result is returned with
                    // no data, and the attribute filter is never applied.
                    return result;
                }
                //否则构造自定义树
                groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(), positionId, false, false, true);
            } else if ("0".equals(positionId)) {
                String userId = ContextUtil.getCurrentUserId();
                // The employee record is looked up by the current user's id. Its positions field
                // is a comma-separated id string: for example, "p1,p2" becomes the list [p1, p2],
                // whose entities are built into a tree and wrapped with a root.
                PartyEmployeePo partyEmployee = partyEmployeeRepository.get(userId);
                if (BeanUtils.isNotEmpty(partyEmployee) && StringUtil.isNotBlank(partyEmployee.getPositions())) {
                    positionId = partyEmployee.getPositions();
                    List<String> postIdList = new ArrayList<String>();
                    Collections.addAll(postIdList, positionId.split(","));
                    List<PartyEntityPo> positions = partyEntityRepository.findByIds(postIdList);
                    groupTreeList = PartyEntityTreeBuilder.buildTreeWithRoot(PartyEntityTreeBuilder.build(positions));
                } else {
                    //增加虚拟根节点
                    groupTreeList.add(PartyEntityTreeBuilder.buildRoot(StringUtil.build(PartyType.POSITION.getLabel(), "树")));
                }
            }
            //根据扩展属性过滤
            List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids, groupTreeList);

            result.setData(treeData);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }


    /**
     * Returns a tree restricted to the positions in positionIds. With positionId "0" it builds the
     * initial view from those ids; with any other id it loads that node's children from the
     * repository. includeSub decides which of the two builds or prunings is used in each case.
     */
    @ApiOperation(value = "获取指定岗位树",notes = "获取指定岗位树；positionId岗位id,值为0根据positionIds构造树；positionIds指定岗位设置的所有id（必传）；includeSub是否包含子节点")
    @Override
    public APIResult<List<PartyEntityTreePo>> findTreeDataByPos(
            @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
        APIResult<List<PartyEntityTreePo>> result = new APIResult<>();
        try {
            List<PartyEntityTreePo> groupTreeList = new ArrayList<>();
            String postId = RequestUtil.getString(request, "positionId", "0");
            boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
            Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
            List<String> ids = null;
            if (BeanUtils.isNotEmpty(attrParams)) {    //根据扩展属性筛选
                ids = partyEntityRepository.findByAttrKeyValue(attrParams, PartyType.POSITION.getValue());
            }
            String positionIds = RequestUtil.getString(request, "positionIds");
            if (StringUtil.isBlank(positionIds)) {
                // Without positionIds, only the virtual root is returned, and the attribute filter
                // is skipped.
                groupTreeList.add(PartyEntityTreeBuilder.buildRoot(StringUtil.build(
                        PartyType.POSITION.getLabel(), "树")));
                result.setData(groupTreeList);
                return result;
            }
            //根据参数，构造岗位树
            if ("0".equals(postId)) {//初始树显示
                if (includeSub) {//选择子层级，显示整棵树结构
                    String[] pidArr = positionIds.split(",");
                    List<PartyEntityPo> posEntities = new ArrayList<>();
                    for(String id:pidArr){
                        // Ids that the repository does not find are skipped, so blank or unknown
                        // entries in positionIds never reach the builder.
                        PartyEntityPo entity = partyEntityRepository.get(id);
                        if (BeanUtils.isNotEmpty(entity)) {
                            posEntities.add(entity);
                        }
                    }
                    // 去除路径上已有其他指定岗位的岗位
                    Iterator<PartyEntityPo> iterator = posEntities.iterator();
                    // Drops any selected position that lies under another selected one, so only
                    // the topmost selected positions remain. For positionIds "5,9", if entity 9's
                    // path contains ".5.", entity 9 is removed and 5 stays. The continue stops an
                    // entity from being removed because of its own id in its path.
                    while(iterator.hasNext()){
                        PartyEntityPo partyEntityPo = iterator.next();
                        for(String pid : pidArr){
                            if(pid.equals(partyEntityPo.getId())){
                                continue;
                            }
                            if(partyEntityPo.getPath().contains("." + pid + ".")){
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    groupTreeList = PartyEntityTreeBuilder.build(posEntities);
                    for(PartyEntityTreePo po : groupTreeList){
                        // Every built node is reparented to "0", which places each remaining
                        // selected position at the top level. The virtual root is appended after
                        // this loop, so its own parent id is not overwritten.
                        po.setParentId("0");
                    }
                    groupTreeList.add(PartyEntityTreeBuilder.buildRoot(StringUtil.build(
                            PartyType.POSITION.getLabel(), "树")));
                } else {
                    // Without includeSub, the ids are split into a list, and the entities, that id
                    // list and the root label are handed to buildTree4Assignation, which
                    // constructs the tree.
                    List<String> partyIdList = ListUtil.split(positionIds);
                    // 查询实体列表
                    List<PartyEntityPo> entitys = partyEntityRepository.findByIds(partyIdList);
                    // 构造树
                    groupTreeList = PartyEntityTreeBuilder.buildTree4Assignation(entitys, partyIdList, StringUtil.build(
                            PartyType.POSITION.getLabel(), "树"));
                }
            } else {//指定父节点
                if(includeSub){
                    // Both branches make the same repository call; they differ only in the pruning
                    // that follows in the else branch.
                    groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.POSITION.getValue(), postId, false);
                } else {
                    groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.POSITION.getValue(), postId, false);
                    // 去除不属于positionIds的数据
                    List<String> positionIdList = ListUtil.split(positionIds);
                    Iterator<PartyEntityTreePo> iterator = groupTreeList.iterator();
                    // Removes every returned node whose id is not listed in positionIds, so only
                    // the explicitly selected children of postId remain. For example, with
                    // positionIds "5,9", a child with id 7 is dropped.
                    while (iterator.hasNext()) {
                        PartyEntityTreePo partyEntityTreePo = iterator.next();
                        if (!positionIdList.contains(partyEntityTreePo.getId())) {
                            iterator.remove();
                        }
                    }
                }
            }
            // 通过扩展属性来过滤
            List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids, groupTreeList);

            result.setData(treeData);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
        }
        return result;
    }


}
