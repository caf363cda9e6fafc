/*
 * Serves user-group operations as a Spring service: paged and id-based lookups, lookups by user
 * through the user-group link records, tree-shaped listings, and cascade save and delete. Each
 * method creates an APIResult and hands the work to the group repository, the user-group
 * repository or the PartyGroup domain object. If anything throws, it fills the result through
 * setExceptionResult with the ERROR_GROUP code and text and returns it instead of rethrowing. The
 * by-user lookups share one two-step path: fetch the user's link rows, collect their group ids,
 * then load those groups by id. The tree methods pass the loaded groups to PartyGroupTreeBuilder
 * and copy any non-empty result into a fresh list.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyGroupMgrService;
import com.lc.ibps.org.api.IPartyGroupService;
import com.lc.ibps.org.party.builder.PartyGroupTreeBuilder;
import com.lc.ibps.org.party.builder.PartyUserGroupBuilder;
import com.lc.ibps.org.party.domain.PartyGroup;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 用户组API接口
 *
 */
@Api(tags = "用户组管理", value = "用户组数据")
@Service
public class PartyGroupProvider extends GenericProvider implements IPartyGroupService, IPartyGroupMgrService {
	/**
	 * Read side for group records: paged query, lookup by ids, by id, by alias, cascade load and
	 * full listing.
	 */
	@Resource
	@Lazy
	private PartyGroupRepository partyGroupRepository;

	/**
	 * Link records between users and groups, looked up here either by user id or by group id.
	 */
	@Resource
	@Lazy
	private PartyUserGroupRepository partyUserGroupRepository;

	/**
	 * Write side: saving a group and cascade-deleting groups both go through this domain object,
	 * not the repository.
	 */
	@Resource
	@Lazy
	private PartyGroup partyGroup;

	/**
	 * Paged search: the request is turned into a QueryFilter by the inherited helper, and the
	 * matching rows are wrapped into the page structure the caller receives.
	 */
	@ApiOperation(value = "用户组列表(分页)", notes = "根据传入参数查询，并返回用户组列表")
	@Override
	public APIResult<APIPageList<PartyGroupPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request
	) {
		APIResult<APIPageList<PartyGroupPo>> result = new APIResult<APIPageList<PartyGroupPo>>();
		try {
			// The guard skips building the parameter string when debug logging is off.
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyGroupProvider.query()--->params={}",
						(BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : ""));
			}
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyGroupPo> list = partyGroupRepository.query(queryFilter);
			APIPageList<PartyGroupPo> pageList = getAPIPageList(list);
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Returns the group records for the given ids as stored, without member data; loadByIds is the
	 * variant that also attaches members.
	 */
	@ApiOperation(value = "用户组列表", notes = "根据传入id集合参数查询")
	@Override
	public APIResult<List<PartyGroupPo>> findByIds(
			@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true)
			@RequestBody(required = true) IdKeyVo idKeyVo
	) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyGroupPo> data = partyGroupRepository.findByIds(idKeyVo.getIds());
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Same id lookup as findByIds, then each group is enriched with its user-group link records.
	 */
	@ApiOperation(value = "用户组列表", notes = "根据传入id集合参数查询")
	@Override
	public APIResult<List<PartyGroupPo>> loadByIds(
			@ApiParam(name = "idKeyVo", value = "根据传入id集合参数查询", required = true)
			@RequestBody(required = true) IdKeyVo idKeyVo
	) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyGroupPo> data = partyGroupRepository.findByIds(idKeyVo.getIds());
			for(PartyGroupPo po : data){
				// Null entries in the repository result are skipped and stay in the returned list
				// unchanged.
				if(BeanUtils.isNotEmpty(po)){
					// One link query runs per group, so n ids cost n + 1 repository calls.
					List<PartyUserGroupPo> partyUserGroupPoList = partyUserGroupRepository.findByGroupId(po.getId());
					// The builder's return value, if any, is not used; the same list object is
					// what gets attached to the group below.
					PartyUserGroupBuilder.build(partyUserGroupPoList);
					po.setPartyUserGroupPoList(partyUserGroupPoList);
				}
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Returns the user's groups shaped as PartyUserGroupPo. For a user linked to groups g1 and g2,
	 * the link rows give the ids [g1, g2], and those two group records are converted into two
	 * PartyUserGroupPo entries.
	 */
	@ApiOperation(value = "用户组列表", notes = "根据用户id用户组列表")
	@Override
	public APIResult<List<PartyUserGroupPo>> findByUserId(
			@ApiParam(name = "userId", value = "用户id", required = true)
			@RequestParam(name = "userId", required = true) String userId
	) {
		APIResult<List<PartyUserGroupPo>> result = new APIResult<List<PartyUserGroupPo>>();
		try {
			List<PartyUserGroupPo> ugList = partyUserGroupRepository.findByUserId(userId);
			// With no link rows, the list returned by the repository is passed through unchanged
			// and no group query runs.
			if (BeanUtils.isNotEmpty(ugList)) {
				List<String> ids = new ArrayList<String>();
				for (PartyUserGroupPo ug : ugList) {
					ids.add(ug.getGroupId());
				}
				List<PartyGroupPo> groupList = partyGroupRepository.findByIds(ids);
				// Group records are serialized to JSON and parsed back as PartyUserGroupPo, so
				// fields with matching names carry over from the group type to the link type.
				ugList = PartyUserGroupPo.fromJsonArrayString(JacksonUtil.toJsonString(groupList));
				// The builder also receives the user id, tying the converted entries to this user.
				PartyUserGroupBuilder.build(ugList, userId);
			}
			result.setData(ugList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Same link-then-group lookup as findByUserId, but it returns the plain group records.
	 */
	@ApiOperation(value = "用户组列表", notes = "根据用户id用户组列表")
	@Override
	public APIResult<List<PartyGroupPo>> findGroupByUserId(
			@ApiParam(name = "userId", value = "用户id", required = true)
			@RequestParam(name = "userId", required = true) String userId
	) {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyUserGroupPo> ugList = partyUserGroupRepository.findByUserId(userId);
			// Returns an empty list early when the user has no links, so callers never get a
			// missing list on that path, and findByIds is never called with no ids.
			if (BeanUtils.isEmpty(ugList)) {
				result.setData(Collections.<PartyGroupPo>emptyList());
				return result;
			}
			List<String> ids = new ArrayList<String>();
			for (PartyUserGroupPo ug : ugList) {
				ids.add(ug.getGroupId());
			}
			result.setData(partyGroupRepository.findByIds(ids));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Uses the repository's cascade load for the id; get below is the plain single-record read.
	 */
	@ApiOperation(value = "获取用户组信息", notes = "根据groupId获取用户组数据")
	@Override
	public APIResult<PartyGroupPo> loadCascade(
			@ApiParam(name = "groupId", value = "用户组id", required = true)
			@RequestParam(name = "groupId", required = true) String groupId
	) {
		APIResult<PartyGroupPo> result = new APIResult<PartyGroupPo>();
		try {
			PartyGroupPo po = partyGroupRepository.loadCascade(groupId);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取用户组信息", notes = "根据groupId获取用户组数据")
	@Override
	public APIResult<PartyGroupPo> get(
			@ApiParam(name = "groupId", value = "用户组id", required = true)
			@RequestParam(name = "groupId", required = true) String groupId
	) {
		APIResult<PartyGroupPo> result = new APIResult<PartyGroupPo>();
		try {
			PartyGroupPo po = partyGroupRepository.get(groupId);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * The groupKey parameter is matched against the group alias.
	 */
	@ApiOperation(value = "获取用户组信息", notes = "根据groupKey获取用户组数据")
	@Override
	public APIResult<PartyGroupPo> getByKey(
			@ApiParam(name = "groupKey", value = "用户组标识", required = true)
			@RequestParam(name = "groupKey", required = true) String groupKey
	) {
		APIResult<PartyGroupPo> result = new APIResult<PartyGroupPo>();
		try {
			PartyGroupPo po = partyGroupRepository.getByAlias(groupKey);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Requires a request signature; the submitCtrl extension marks it as a submitting operation
	 * for the API description.
	 */
	@Signature
	@ApiOperation(value = "保存", notes = "保存用户组", //
			extensions = {//
					@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})//
			}//
	)
	@Override
	public APIResult<Void> saveCascade(
			@ApiParam(name = "partyGroupPo", value = "用户组对象", required = true)
			@RequestBody(required = true) PartyGroupPo partyGroupPo
	) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyGroupProvider.save()--->partyGroupPo: {}", partyGroupPo.toString());
			}
			// Creating and updating both go through the domain object's save.
			this.partyGroup.save(partyGroupPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.saveCascade"));
			// The id is read from the same object after save, so an id set during save is what the
			// caller receives.
			result.addVariable("id", partyGroupPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Deletes every listed group through the domain object's cascade delete; the ids arrive as a
	 * request-parameter array.
	 */
	@Signature
	@ApiOperation(value = "删除", notes = "删除用户组", //
			extensions = {//
					@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})//
			}//
	)
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "groupIds", value = "用户组ID数组", required = true)
			@RequestParam(name = "groupIds", required = true) String[] groupIds
	) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			this.partyGroup.deleteByIdsCascade(groupIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Loads groups according to type and returns them as a tree: 0 or 1 loads all groups, 2 loads
	 * the current user's groups, 3 loads the comma-separated ids in partyId.
	 */
	@ApiOperation(value = "查询用户组信息", notes = "查询用户组信息", hidden = true)
	@Override
	public APIResult<List<PartyGroupTreePo>> findTreeData(
			@ApiParam(name = "type", value = "查询类型", example = "0/1/2/3", required = true)
			@RequestParam(name = "type", required = true) Integer type,
			@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false)
			@RequestParam(name = "partyId", required = false) String partyId
	) {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = new ArrayList<PartyGroupPo>();
			// 0:所有,1:分页的所有,2:当前用户所在用户组,3.根据:id查询
			switch (type) {
				// Types 0 and 1 share this branch and both load every group with no paging
				// applied.
				case 0:
				case 1:
					groupPoList = partyGroupRepository.findAll();
					break;
				// Resolves the user from the request context and follows the user's link rows to
				// their groups; with no links, the list stays empty.
				case 2:
					String userId = ContextUtil.getCurrentUserId();
					List<PartyUserGroupPo> ugPoList = partyUserGroupRepository.findByUserId(userId);
					if (BeanUtils.isNotEmpty(ugPoList)) {
						List<String> idsList = new ArrayList<String>();
						for (PartyUserGroupPo ugPo : ugPoList) {
							idsList.add(ugPo.getGroupId());
						}
						groupPoList = partyGroupRepository.findByIds(idsList);
					}
					break;
				// partyId must be present for type 3: a null value throws on split, and the caught
				// exception becomes the error result. For "a,b" the lookup ids are [a, b].
				case 3:
					List<String> partyIdList = Arrays.asList(partyId.split(","));
					groupPoList = partyGroupRepository.findByIds(partyIdList);
					break;
			}

			// The flat group list is turned into tree nodes; the check below means a null or empty
			// builder result still yields an empty list, never null.
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}
	/**
	 * Builds the tree from every group, matching types 0 and 1 of findTreeData.
	 */
	@ApiOperation(value = "查询所有用户组信息", notes = "查询所有用户组信息", hidden = true)
	@Override
	public APIResult<List<PartyGroupTreePo>> findTreeDataByAll(
			@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false)
			@RequestParam(name = "partyId", required = false) String partyId
	) {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = partyGroupRepository.findAll();
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Builds the tree from the current user's groups, matching type 2 of findTreeData; a user with
	 * no links gets an empty tree.
	 */
	@ApiOperation(value = "查询所在用户组信息", notes = "查询所在用户组信息", hidden = true)
	@Override
	public APIResult<List<PartyGroupTreePo>> findTreeDataByTheG(
	) {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = new ArrayList<PartyGroupPo>();
			String userId = ContextUtil.getCurrentUserId();
			List<PartyUserGroupPo> ugPoList = partyUserGroupRepository.findByUserId(userId);
			if (BeanUtils.isNotEmpty(ugPoList)) {
				List<String> idsList = new ArrayList<String>();
				for (PartyUserGroupPo ugPo : ugPoList) {
					idsList.add(ugPo.getGroupId());
				}
				groupPoList = partyGroupRepository.findByIds(idsList);
			}

			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Builds the tree from the comma-separated ids in partyId, matching type 3 of findTreeData,
	 * including the error result when partyId is absent.
	 */
	@ApiOperation(value = "查询指定用户组信息", notes = "查询指定用户组信息", hidden = true)
	@Override
	public APIResult<List<PartyGroupTreePo>> findTreeDataByG(
			@ApiParam(name = "partyId", value = "参与者ID串,逗号分割", required = false)
			@RequestParam(name = "partyId", required = false) String partyId
	) {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<String> partyIdList = Arrays.asList(partyId.split(","));
			List<PartyGroupPo> groupPoList = partyGroupRepository.findByIds(partyIdList);

			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if (BeanUtils.isNotEmpty(gt)) {
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	/**
	 * Returns every group record as a flat list, with no tree building and no member data.
	 */
	@Override
	@ApiOperation(value = "查找所有用户组", notes = "查找所有用户组")
	public APIResult<List<PartyGroupPo>> findAll() {
		APIResult<List<PartyGroupPo>> result = new APIResult<List<PartyGroupPo>>();
		try {
			List<PartyGroupPo> list = this.partyGroupRepository.findAll();
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

}
