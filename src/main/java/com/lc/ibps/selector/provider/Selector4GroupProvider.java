/*
 * Builds user-group trees for a selector in three ways: from every group, from the groups the
 * current user belongs to, or from an explicit comma-separated list of group ids. Each method
 * loads PartyGroupPo records through the repositories, passes them to
 * PartyGroupTreeBuilder.buildTree, and copies any result into a fresh list set as the APIResult
 * data with a localized message. Any exception inside the try block is caught and turned into an
 * ERROR_GROUP result by the inherited setExceptionResult, so these methods report errors in the
 * result instead of throwing.
 */
package com.lc.ibps.selector.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.party.builder.PartyGroupTreeBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.selector.api.ISelector4GroupService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 *
 * <pre>
 * 描述：用户组相关 实现类
 * </pre>
 */
@Api(tags = "选择器-用户组相关", value = "选择器-用户组相关")
@Service
public class Selector4GroupProvider extends GenericProvider implements ISelector4GroupService {
	/**
	 * Both repositories are injected lazily, so they are resolved on first use and not when this
	 * provider is created.
	 */
	@Resource
	@Lazy
	private PartyGroupRepository partyGroupRepository;
	@Resource
	@Lazy
	private PartyUserGroupRepository partyUserGroupRepository;

	@ApiOperation(value = "查询所有用户组信息", notes = "查询所有用户组信息")
	public APIResult<List<PartyGroupTreePo>> findTreeDataByAll() {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			// The builder's output is copied into a new list, so the data set on the result is
			// this list; it stays empty when the builder returns an empty result.
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = this.partyGroupRepository.findAll();
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if(BeanUtils.isNotEmpty(gt)){
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));	
		} catch (Exception e) {
			// The error code and text come from StateEnum.ERROR_GROUP, so a failure in findAll or
			// buildTree is reported as a group error and the message set above is not used.
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "查询所在用户组信息", notes = "查询所在用户组信息")
	public APIResult<List<PartyGroupTreePo>> findTreeDataByCurrentGroup() {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			List<PartyGroupPo> groupPoList = new ArrayList<PartyGroupPo>();
			// Group membership is resolved for the user bound to the current request context, so
			// the result depends on who is calling.
			String userId = ContextUtil.getCurrentUserId();
			List<PartyUserGroupPo> ugPoList = this.partyUserGroupRepository.findByUserId(userId);
			// With no memberships, groupPoList stays the empty list created above, findByIds is
			// skipped, and the tree is built from nothing.
			if(BeanUtils.isNotEmpty(ugPoList)){
				List<String> idsList = new ArrayList<String>();
				for (PartyUserGroupPo ugPo : ugPoList) {
					idsList.add(ugPo.getGroupId());
				}
				groupPoList = this.partyGroupRepository.findByIds(idsList);
			}
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if(BeanUtils.isNotEmpty(gt)){
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));	
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(), StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询指定用户组信息", notes = "查询指定用户组信息；groupId用户组id，多个值英文逗号隔开")
	public APIResult<List<PartyGroupTreePo>> findTreeDataByGroup(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyGroupTreePo>> result = new APIResult<List<PartyGroupTreePo>>();
		try {
			// groupIds is one comma-separated string. String.split drops trailing empty parts and
			// does not trim, so "a,b," gives ["a","b"] and "a, b" gives ["a"," b"]. If getString
			// yields null, the split throws and the catch reports ERROR_GROUP.
			String groupIds = RequestUtil.getString(request,"groupIds");
			List<PartyGroupTreePo> groupTreePoList = new ArrayList<PartyGroupTreePo>();
			// Arrays.asList returns a fixed-size list backed by the split array, which is passed
			// straight to findByIds.
			List<String> partyIdList = Arrays.asList(groupIds.split(","));
			List<PartyGroupPo> groupPoList = this.partyGroupRepository
					.findByIds(partyIdList);
			List<PartyGroupTreePo> gt = PartyGroupTreeBuilder.buildTree(groupPoList);
			if(BeanUtils.isNotEmpty(gt)){
				groupTreePoList.addAll(gt);
			}
			result.setData(groupTreePoList);
			// All three methods share this message key, so the success message does not show which
			// lookup was used.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyGroupProvider.findTreeData"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_GROUP.getCode(),
					StateEnum.ERROR_GROUP.getText(), e);
		}
		return result;
	}


}
