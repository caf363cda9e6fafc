/*
 * Serves organization trees for a selector through four request handlers. Each handler reads
 * parameters from an APIRequest, loads org nodes from the party repositories and returns them in
 * an APIResult. Parameters prefixed "QA^" are turned into matching org ids by findByAttrKeyValue,
 * and PartyUtil.filterByIds applies those ids to the built list on every path that reaches the end
 * of a handler. Any exception is caught and reported as an ERROR_ORG result instead of being
 * thrown. The injected repositories are shared by all handlers, which keep no state between calls.
 */
package com.lc.ibps.selector.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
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
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.utils.PartyUtil;
import com.lc.ibps.selector.api.ISelector4OrgService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 *
 * <pre>
 * 描述：组织相关 实现类
 * </pre>
 */
@Api(tags = "选择器-组织相关", value = "选择器-组织相关")
@Service
public class Selector4OrgProvider extends GenericProvider implements ISelector4OrgService {
	@Resource
	@Lazy
	private PartyEntityRepository partyEntityRepository;
	@Resource
	@Lazy
	private PartyOrgRepository partyOrgRepository;
	/**
	 * Used to map a user id to an employee record whose group ID is the user's own org.
	 */
	@Resource
	@Lazy
	private PartyEmployeeRepository partyEmployeeRepository;

	/**
	 * Returns the org tree from the top when orgId is blank, or the nodes under orgId when it is
	 * given, filtered by any QA^ attributes.
	 */
	@ApiOperation(value = "获取所有组织树", notes = "获取所有组织树；orgId组织id")
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			String orgId = RequestUtil.getString(request, "orgId");
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			// Without QA^ parameters ids stays null, and that null is what filterByIds receives.
			if (BeanUtils.isNotEmpty(attrParams)) {
				ids = this.partyEntityRepository.findByAttrKeyValue(attrParams,
						PartyType.ORG.getValue());
			}
			List<PartyEntityTreePo> groupTreeList;
			// The blank and non-blank cases call findTreeByTypePid with different flag sets,
			// (true, false, false) versus (false, false, true).
			if (StringUtil.isBlank(orgId)) {
				groupTreeList = this.partyEntityRepository.findTreeByTypePid(
						PartyType.ORG.getValue(), orgId, true, false, false);
			} else {
				groupTreeList = this.partyEntityRepository.findTreeByTypePid(
						PartyType.ORG.getValue(), orgId, false, false, true);
			}
			List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids,
					groupTreeList);
			result.setData(treeData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(),
					StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * An orgId of "0" (the default) means the first load, rooted at the current user's org; any
	 * other orgId asks for the nodes under that org.
	 */
	@ApiOperation(value = "获取所在组织组织树", notes = "获取所在组织组织树；orgId组织id；includeSub是否包含子节点")
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByCurrentOrg(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			String orgId = RequestUtil.getString(request, "orgId","0");
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			Boolean includeSub = RequestUtil.getBoolean(request, "includeSub",false);
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				ids = this.partyEntityRepository.findByAttrKeyValue(attrParams,
						PartyType.ORG.getValue());
			}
			if (!"0".equals(orgId)) {
				// Without includeSub a non-root request returns a result whose data was never set.
				if(!includeSub) return result;
				groupTreeList = this.partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false,
						false, true);
			} else if ("0".equals(orgId)) {
				// The user comes from the request context, not from the request body.
				String userId = ContextUtil.getCurrentUserId();
				PartyEmployeePo partyEmployee = this.partyEmployeeRepository
						.get(userId);
				if (BeanUtils.isNotEmpty(partyEmployee) && StringUtil.isNotBlank(partyEmployee.getGroupID())){
					orgId = partyEmployee.getGroupID();
					if (StringUtil.isNotBlank(orgId)){
						groupTreeList = this.partyEntityRepository
								.findTreeByTypePid(PartyType.ORG.getValue(),
										orgId, true, true, false);
					}
				}else{
					// A user with no employee record or no group ID gets only a placeholder root
					// labelled with the org type label plus "树".
					groupTreeList.add(PartyEntityTreeBuilder.buildRoot(StringUtil.build(PartyType.ORG.getLabel(),"树")));
				}
			}
			List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids,
					groupTreeList);
			result.setData(treeData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(),
					StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * Limits the tree to the comma-separated ids in orgIds; orgId "0" builds the first level and
	 * any other orgId expands that node.
	 */
	@ApiOperation(value = "获取指定组织组织树", notes = "获取指定组织组织树；orgId组织id；orgIds指定组织设置的所有id(必须)；includeSub是否包含子节点")
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByOrg(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			boolean includeSub = RequestUtil.getBoolean(request, "includeSub",false);
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				ids = this.partyEntityRepository.findByAttrKeyValue(attrParams,
						PartyType.ORG.getValue());
			}
			String orgId = RequestUtil.getString(request, "orgId","0");
			String orgIds = RequestUtil.getString(request, "orgIds");
			// With no orgIds the placeholder root is returned at once, and the QA^ filter is
			// skipped.
			if(StringUtil.isBlank(orgIds)){
				groupTreeList.add(PartyEntityTreeBuilder.buildRoot(StringUtil.build(PartyType.ORG.getLabel(),"树")));
				result.setData(groupTreeList);
				return result;
			}
			if ("0".equals(orgId)) {
				if (includeSub) {
					// Ids that do not resolve to an entity are dropped silently.
					String[] oidArr = orgIds.split(",");
					List<PartyEntityPo> orgEntities = new ArrayList<PartyEntityPo>();
					for (String id : oidArr) {
						PartyEntityPo entity = this.partyEntityRepository
								.get(id);
						if (BeanUtils.isNotEmpty(entity)) {
							orgEntities.add(entity);
						}
					}
					Iterator<PartyEntityPo> iterator = orgEntities.iterator();
					while (iterator.hasNext()) {
						PartyEntityPo partyEntityPo = iterator.next();
						// Drops any entity whose path holds another listed id wrapped in dots, so
						// only the topmost listed orgs remain. For example, with orgIds "A,B" and
						// B's path containing ".A.", B is removed and A is kept.
						for(String oid : oidArr){
							if(!oid.equals(partyEntityPo.getId())){
								if (partyEntityPo.getPath().contains("." + oid + ".")) {
									iterator.remove();
									break;
								}
							}
						}
					}

					groupTreeList = PartyEntityTreeBuilder.build(orgEntities);
					for (PartyEntityTreePo po : groupTreeList) {
						// Setting every parent to "0" hangs the built nodes under the placeholder
						// root added next.
						po.setParentId("0");
					}
					groupTreeList.add(PartyEntityTreeBuilder.buildRoot(StringUtil.build(PartyType.ORG.getLabel(),"树")));
				} else {
					// Without includeSub the listed entities are handed to buildTree4Assignation
					// together with the same root label.
					List<String> partyIdList = ListUtil.split(orgIds);
					List<PartyEntityPo> entitys = this.partyEntityRepository
							.findByIds(partyIdList);
					groupTreeList = PartyEntityTreeBuilder
							.buildTree4Assignation(entitys, partyIdList,StringUtil.build(PartyType.ORG.getLabel(),"树"));
				}
			} else {
				if (includeSub) {
					// Loads every org whose path falls under orgId's path, so the whole subtree
					// comes back at once.
					PartyEntityPo entity = this.partyEntityRepository
							.get(orgId);
					List<PartyEntityPo> entities = partyEntityRepository
							.findByPathPartyType(entity.getPath(),
									PartyType.ORG.getValue());
					groupTreeList = PartyEntityTreeBuilder.build(entities);
				} else {
					// Loads the orgs under orgId and keeps only those also named in orgIds.
					groupTreeList = PartyEntityTreeBuilder
							.build(this.partyEntityRepository.findRootOrgByTypeAndPid(PartyType.ORG.getValue(),orgId));
					List<String> orgIdList = ListUtil.split(orgIds);
					Iterator<PartyEntityTreePo> iterator = groupTreeList.iterator();
					while (iterator.hasNext()) {
						PartyEntityTreePo partyEntityTreePo = iterator.next();
						if(!orgIdList.contains(partyEntityTreePo.getId())){
							iterator.remove();
						}
					}
				}
				// Removes the expanded node itself so that only the nodes below it are returned.
				Iterator<PartyEntityTreePo> iterator = groupTreeList.iterator();
				while (iterator.hasNext()) {
					PartyEntityTreePo partyEntityTreePo = iterator.next();
					if(orgId.equals(partyEntityTreePo.getId())){
						iterator.remove();
					}
				}
			}
			List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids,groupTreeList);
			result.setData(treeData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(),
					StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * Works like findTreeDataByCurrentOrg, but the user is taken from the userId parameter instead
	 * of the request context.
	 */
	@ApiOperation(value = "根据当前选择用户id,获取所在组织节点数据包含下级", notes = "根据当前选择用户id,获取所在组织节点数据包含下级")
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByUserId(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			String userId = RequestUtil.getString(request, "userId");
			String orgId = RequestUtil.getString(request, "orgId","0");
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			Boolean includeSub = RequestUtil.getBoolean(request, "includeSub",false);
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				ids = this.partyEntityRepository.findByAttrKeyValue(attrParams,PartyType.ORG.getValue());
			}
			PartyEmployeePo partyEmployeePo = this.partyEmployeeRepository.get(userId);
			// An unknown userId raises BaseException, which the catch below turns into an
			// ERROR_ORG result rather than an employee error.
			if(BeanUtils.isEmpty(partyEmployeePo)){
				throw new BaseException(StateEnum.ERROR_EMPLOYEE_UNKOWN.getCode(),StateEnum.ERROR_EMPLOYEE_UNKOWN.getText());
			}
			String userOrgId = partyEmployeePo.getGroupID();
			// A user with no group ID gets an empty list, still passed through filterByIds.
			if (StringUtil.isNotBlank(userOrgId)) {
				if (!"0".equals(orgId)) {
					// As in the current-org handler, a non-"0" orgId without includeSub returns a
					// result with no data set.
					if(!includeSub) return result;
					groupTreeList = this.partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(),
							orgId, false, false, true);
				} else if ("0".equals(orgId)) {
					if (StringUtil.isNotBlank(userOrgId)) {
						groupTreeList = this.partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(),
								userOrgId, true, true, false);
					} else {
						groupTreeList = this.partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(),
								userOrgId, true, false, false);
					}
				}
			}
			List<PartyEntityTreePo> treeData = PartyUtil.filterByIds(ids, groupTreeList);
			result.setData(treeData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

}
