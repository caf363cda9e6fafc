/*
 * Serves the position (岗位) endpoints of the org module. Read endpoints pass a QueryFilter or ids
 * to PartyPositionRepository and wrap the rows. Write endpoints hand ids or a PartyPositionPo to
 * the injected PartyPosition domain bean. Tree endpoints build PartyEntityTreePo lists through
 * PartyEntityRepository and PartyUtil. Every endpoint builds a fresh APIResult, and any exception
 * raised inside its try block goes to the inherited setExceptionResult with the ERROR_POSITION
 * code, so a failure reaches the caller as a result object rather than a thrown exception. Several
 * tree endpoints first turn QA^-prefixed request entries into an id whitelist with
 * findByAttrKeyValue, then fetch a tree and filter it by those ids.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEmployee;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.api.IPartyPositionMgrService;
import com.lc.ibps.org.api.IPartyPositionService;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyEntityTreeBuilder;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.builder.PartyPositionBuilder;
import com.lc.ibps.org.party.domain.PartyPosition;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyLevelRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.party.utils.PartyUtil;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：云接口实现类 - 岗位数据提供者
 * </pre>
 */
@Api(tags = "岗位管理", value = "岗位数据")
@Service
public class PartyPositionProvider extends GenericProvider implements IPartyPositionService, IPartyPositionMgrService {
	
	/**
	 * Lazily injected, like the other beans below, so the bean is resolved on first use rather
	 * than at startup. Reads position rows for the query and lookup endpoints, and runs the
	 * pre-delete check in remove.
	 */
	@Resource
	@Lazy
	private PartyPositionRepository partyPositionRepository;
	/**
	 * Source of the party-entity trees filtered to the position type; every tree endpoint and
	 * findByAttrKeyValue query through it.
	 */
	@Resource
	@Lazy
	private PartyEntityRepository partyEntityRepository;
	/**
	 * Used only by load, to fetch the organisation a position points to.
	 */
	@Resource
	@Lazy
	private PartyOrgRepository partyOrgRepository;
	/**
	 * Used only by load, to fetch the level of that organisation.
	 */
	@Resource
	@Lazy
	private PartyLevelRepository partyLevelRepository;
	/**
	 * Used only by isMorP, to look up one relation row.
	 */
	@Resource
	@Lazy
	private PartyRelRepository partyRelRepository;
	/**
	 * Used only by findByUserAccount, to turn an account into a user id.
	 */
	@Resource
	@Lazy
	private PartyUserRepository partyUserRepository;
	/**
	 * Resolves the current user's employee record, whose comma-separated positions field drives
	 * the own-positions tree branches.
	 */
	@Resource
	@Lazy
    private PartyEmployeeRepository partyEmployeeRepository;
	/**
	 * Domain object that performs every write here: save, org assignment and removal, role
	 * changes, move, delete and sort. Inside load, a local variable of the same name hides it.
	 */
	@Resource
	@Lazy
	private PartyPosition partyPosition;
	
	/**
	 * Paged position list. The inherited getQueryFilter turns the request's parameters and paging
	 * into a QueryFilter, the repository runs it, and getAPIPageList wraps the rows for the
	 * response.
	 */
	@ApiOperation(value = "岗位列表", notes = "根据传入参数查询，并返回岗位列表")
	@Override
	public APIResult<APIPageList<PartyPositionPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyPositionPo>> result = new APIResult<APIPageList<PartyPositionPo>>();
		try {
			if(logger.isDebugEnabled()){
				// The parameter dump is only built when debug logging is on; an empty parameter
				// list logs as an empty string.
				logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter=getQueryFilter(request);//获取请求参数，并构建成QueryFilter

			List<PartyPositionPo> list=partyPositionRepository.query(queryFilter);
			APIPageList<PartyPositionPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		}catch (Exception e) {
			// On failure the data stays unset and the exception is recorded on this result, so the
			// caller receives the result instead of an exception.
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * Same filter, query and wrap pipeline as query, but runs the repository's queryOrgIsNull
	 * query.
	 */
	@ApiOperation(value = "根据条件查询无组织岗位", notes = "根据条件查询无组织岗位(分页)")
	@Override
	public APIResult<APIPageList<PartyPositionPo>> queryOrgIsNull(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyPositionPo>> result = new APIResult<APIPageList<PartyPositionPo>>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.queryOrgIsNull()--->params={}", BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter=getQueryFilter(request);//获取请求参数，并构建成QueryFilter

			List<PartyPositionPo> list=partyPositionRepository.queryOrgIsNull(queryFilter);
			APIPageList<PartyPositionPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * Same pipeline as query, using the repository's queryWithOrg query.
	 */
	@ApiOperation(value = "查询带等级值、组织的岗位信息", notes = "查询带等级值、组织的岗位信息")
	@Override
	public APIResult<APIPageList<PartyPositionPo>> queryWithOrg(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyPositionPo>> result = new APIResult<APIPageList<PartyPositionPo>>();
		try {
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.queryWithOrg()--->params={}", BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			QueryFilter queryFilter=getQueryFilter(request);//获取请求参数，并构建成QueryFilter

			List<PartyPositionPo> list=partyPositionRepository.queryWithOrg(queryFilter);
			APIPageList<PartyPositionPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * Paged variant that reads its two inputs straight from the request parameters instead of from
	 * the QueryFilter conditions. Only the paging part of getQueryFilter is used, when the
	 * repository is called.
	 */
	@ApiOperation(value = "根据用户id查询岗位信息列表分页(带等级值、组织)", notes = "根据ids查询带等级值、组织的岗位信息")
	@Override
	public APIResult<APIPageList<PartyPositionPo>> queryWithOrgByIds(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyPositionPo>> result = new APIResult<APIPageList<PartyPositionPo>>();
		List<APIRequestParameter> parameters = request.getParameters();
		try {
			
			
			String[] positionIds = null;
			String employeeId = null;
			if(BeanUtils.isNotEmpty(parameters)){
				if(logger.isDebugEnabled()){
					logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.queryWithOrgByIds()--->params={}", parameters.toString());
				}
				// Keys are matched exactly, and if a key repeats the last value wins. For example,
				// positionIds "p1,p2" becomes the array [p1, p2].
				for (APIRequestParameter apiRequestParameter : parameters) {
					String key=apiRequestParameter.getKey();
					String value=apiRequestParameter.getValue();
					if("positionIds".equals(key)){
						positionIds=value.split(",");
					}
					if("employeeId".equals(key)){
						employeeId = value;
					}
				}
			}
			// Both relation types are looked up by their own keys and passed to the repository
			// together with the employee id.
			PartyRelType mp = PartyRelType.get(PartyRelType.MAIN_POST.key());
			PartyRelType p= PartyRelType.get(PartyRelType.PRINCIPAL.key());//岗位负责人类型
			APIPageList<PartyPositionPo> apiPageList = null;
			// When either input is missing, the repository is not called and the result carries
			// null data rather than an error.
			if (BeanUtils.isNotEmpty(positionIds) && StringUtil.isNotEmpty(employeeId)) {
				List<PartyPositionPo> list=partyPositionRepository.queryWithOrgByIds(Arrays.asList(positionIds),employeeId,mp,p,getQueryFilter(request).getPage());
				apiPageList = getAPIPageList(list);
			}
			result.setData(apiPageList);
			
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * Unpaged twin of queryWithOrgByIds taking plain request parameters. It performs no emptiness
	 * check, so whatever arrives is passed straight to the repository overload that takes no page.
	 */
	@ApiOperation(value = "根据用户id查询岗位信息列表分页(带等级值、组织)", notes = "根据ids查询带等级值、组织的岗位信息")
	@Override
	public APIResult<List<PartyPositionPo>> findWithOrgByIds(
			@ApiParam(name = "positionIds", value = "岗位id集合", required = true)
			@RequestParam(name = "positionIds", required = true) String[] positionIds,
			@ApiParam(name = "employeeId", value = "查询id", required = true)
			@RequestParam(name = "employeeId", required = true) String employeeId){
		APIResult<List<PartyPositionPo>> result = new APIResult<List<PartyPositionPo>>();
		try {
			PartyRelType mp = PartyRelType.get(PartyRelType.MAIN_POST.key());
			PartyRelType p= PartyRelType.get(PartyRelType.PRINCIPAL.key());//岗位负责人类型
			List<PartyPositionPo> list=partyPositionRepository.queryWithOrgByIds(Arrays.asList(positionIds),employeeId,mp,p);
			result.setData(list);
			
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * Positions are returned as loaded, except that each one with a non-blank org id gets its
	 * orgName replaced by the path name PartyEntityBuilder builds from that org id. Positions
	 * without an org keep the orgName they were loaded with.
	 */
	@ApiOperation(value = "根据ID查询数据", notes = "根据ID查询数据")
	@Override
	public APIResult<List<PartyPositionPo>> findByIds(
			@ApiParam(name = "positionIds", value = "岗位id集合", required = true)
			@RequestParam(name = "positionIds", required = true) String[] positionIds) {
		APIResult<List<PartyPositionPo>> result = new APIResult<List<PartyPositionPo>>();
		try {
			List<PartyPositionPo> list = partyPositionRepository.findByIds(Arrays.asList(positionIds));
			if(BeanUtils.isNotEmpty(list)){
				for (PartyPositionPo position : list) {
					if(StringUtil.isNotBlank(position.getOrgID())){
						position.setOrgName(PartyEntityBuilder.buildPathName(position.getOrgID()));
					}
				}
			}
			result.setData(list);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Like queryWithOrg, but PartyPositionBuilder.build runs over the loaded rows before they are
	 * wrapped, so whatever it changes on them appears in the response.
	 */
	@ApiOperation(value = "根据orgId查询带等级值的岗位信息", notes = "根据orgId查询带等级值的岗位信息")
	@Override
	public APIResult<APIPageList<PartyPositionPo>> queryWithLevelByOrgId(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyPositionPo>> result = new APIResult<APIPageList<PartyPositionPo>>();
		
		
		// 记录用户请求参数
		if(logger.isDebugEnabled()){
			// This logging runs before the try block, unlike in the other query endpoints.
			logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.queryWithLevelByOrgId()--->params={}", BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
		}

		try{
			QueryFilter queryFilter=getQueryFilter(request);//获取请求参数，并构建成QueryFilter
			
			List<PartyPositionPo> list = partyPositionRepository.queryWithLevelByOrgId(queryFilter);
			PartyPositionBuilder.build(list);
			APIPageList<PartyPositionPo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		}
		catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Unpaged, unfiltered list of every position the repository returns.
	 */
	@ApiOperation(value = "获取全部岗位", notes = "获取全部岗位")
	@Override
	public APIResult<List<PartyPositionPo>> findAll() {
		APIResult<List<PartyPositionPo>> result=new APIResult<List<PartyPositionPo>>();
		try {
			List<PartyPositionPo> pos = partyPositionRepository.findAll();
			result.setData(pos);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Returns the stored position for the id as it is, with no org or level data; load is the
	 * endpoint that adds those.
	 */
	@ApiOperation(value = "获取岗位信息", notes = "根据传入id查询，并返回岗位信息")
	@Override
	public APIResult<PartyPositionPo> get(
			@ApiParam(name = "positionId", value = "查询id", required = true)
			@RequestParam(name = "positionId", required = true) String positionId) {

		APIResult<PartyPositionPo> result=new APIResult<PartyPositionPo>();
		try {
			PartyPositionPo po = partyPositionRepository.get(positionId);
			result.setData(po);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
		
	}
	
	/**
	 * Returns the position as data and attaches its organisation and that organisation's level as
	 * the result variables partyOrg and level.
	 */
	@ApiOperation(value = "获取岗位的组织和等级信息", notes = "获取岗位的组织和等级信息")
	@Override
	public APIResult<PartyPositionPo> load(
			@ApiParam(name = "positionId", value = "岗位id", required = true)
			@RequestParam(name = "positionId", required = true) String positionId) {
		
		APIResult<PartyPositionPo> result=new APIResult<PartyPositionPo>();
		try {
			PartyOrgPo partyOrg = null;
			PartyLevelPo level = null;
			// This local shadows the partyPosition field, so within this method the name means the
			// loaded row.
			PartyPositionPo partyPosition = partyPositionRepository.get(positionId);
			// Each lookup depends on the one before. A missing position, a blank org id or a
			// missing org leaves the later values null, and the variables are still added with
			// those null values.
			if (BeanUtils.isNotEmpty(partyPosition)) {
				if(StringUtil.isNotBlank(partyPosition.getOrgID())){
					
					partyOrg = partyOrgRepository.get(partyPosition.getOrgID());
					if (BeanUtils.isNotEmpty(partyOrg)) {
						level=partyLevelRepository.get(partyOrg.getLevelID());
					}
				}
			}
			result.setData(partyPosition);
			result.addVariable("level", level);
			result.addVariable("partyOrg", partyOrg);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Resolves the account to a user and reuses findByUserId, returning that method's result
	 * directly.
	 */
	@ApiOperation(value = "获取岗位信息", notes = "获取岗位信息")
	@Override
	public APIResult<List<PartyPositionPo>> findByUserAccount(
			@ApiParam(name = "account", value = "用户账号", required = true)
			@RequestParam(name = "account", required = true) String account) {
		APIResult<List<PartyPositionPo>> result=new APIResult<List<PartyPositionPo>>();
		
		try {
			PartyUserPo user = partyUserRepository.getByAccount(account);
			
			// 如果对象为空
			if (BeanUtils.isEmpty(user)) {
				return result;
			}
			// findByUserId catches its own exceptions, so the catch below sees failures from the
			// account lookup rather than from the position query.
			return findByUserId(user.getUserId());
			
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
			return result;
		}
		
	}

	/**
	 * Positions linked to the user id, unpaged and as the repository returns them.
	 */
	@ApiOperation(value = "获取岗位信息", notes = "获取岗位信息")
	@Override
	public APIResult<List<PartyPositionPo>> findByUserId(
			@ApiParam(name = "userId", value = "用户id", required = true)
			@RequestParam(name = "userId", required = true) String userId) {
		APIResult<List<PartyPositionPo>> result=new APIResult<List<PartyPositionPo>>();
		try {
			List<PartyPositionPo> poses = partyPositionRepository.findByUserId(userId);	
			result.setData(poses);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * The user's single main position, as chosen by the repository's findMainPostByUserId.
	 */
	@ApiOperation(value = "获取主岗位信息", notes = "获取主岗位信息")
	@Override
	public APIResult<PartyPositionPo> getMainPostByUserId(
			@ApiParam(name = "userId", value = "用户id", required = true)
			@RequestParam(name = "userId", required = true) String userId){
		APIResult<PartyPositionPo> result = new APIResult<PartyPositionPo>();
		try {
			PartyPositionPo po = partyPositionRepository.findMainPostByUserId(userId);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}

	/**
	 * Normalises the incoming position before handing it to the domain bean, then reports its id
	 * back to the caller.
	 */
	@ApiOperation(value = "保存", notes = "保存岗位信息", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(
			@ApiParam(name="partyPositionPo", value = "岗位对象", required = true)
			@RequestBody(required = true) PartyPositionPo partyPositionPo) {
		
		APIResult<Void> result = new APIResult<Void>();
		try {
			
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.save()--->partyPositionPo: {}", partyPositionPo.toString());
			}
			// A blank parent id is replaced with "0", so the saved record never carries a blank
			// parent.
			if(StringUtil.isBlank(partyPositionPo.getParentId())){
				partyPositionPo.setParentId("0");
			}
			//设置为岗位类型
			partyPositionPo.setPartyType(PartyType.POSITION.getValue());
			// The alias is copied from posAlias, overwriting any alias the caller sent in the
			// body.
			partyPositionPo.setAlias(partyPositionPo.getPosAlias());
			//保存数据
			partyPosition.save(partyPositionPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.save"));
			// The id is read from the same object after save, so it reflects whatever id the save
			// left on it.
			result.addVariable("id", partyPositionPo.getId());
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Assigns all listed positions to one organisation through the domain bean. The success
	 * message is set only when that call returns normally.
	 */
	@ApiOperation(value = "岗位加入组织", notes = "岗位加入组织", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> assignOrg(
			@ApiParam(name = "orgId", value = "组织id", required = true)
			@RequestParam(name = "orgId", required = true) String orgId, 
			@ApiParam(name = "positionIds", value = "岗位id数组", required = true)
			@RequestParam(name = "positionIds", required = true) String[] positionIds) {
		
		APIResult<Void> result = new APIResult<Void>();
		try {
			
			partyPosition.addOrgInfo(orgId, positionIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.assignOrg"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
		
	}

	/**
	 * Clears the organisation of each listed position through the domain bean.
	 */
	@ApiOperation(value = "岗位移除组织", notes = "岗位移除组织", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> removeOrg(
			@ApiParam(name = "positionIds", value = "岗位id数组", required = true)
			@RequestParam(name = "positionIds", required = true) String[] positionIds) {
		
		APIResult<Void> result = new APIResult<Void>();
		
		try {
			
			partyPosition.removeOrgInfo(positionIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.removeOrg"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Builds a bare PartyPositionPo carrying only the id and the comma-separated role ids, and
	 * lets the domain bean's addRoleIds apply those roles to the position.
	 */
	@ApiOperation(value = "添加岗位角色", notes = "添加岗位角色", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> assignRole(
			@ApiParam(name = "positionId", value = "岗位id", required = true)
			@RequestParam(name = "positionId", required = true) String positionId,
			@ApiParam(name = "roleIds", value = "角色ID,可以多个,逗号分隔", required = true)
			@RequestParam(name = "roleIds", required = true) String roleIds) {
		
		APIResult<Void> result = new APIResult<Void>();
		
		try {
			
			PartyPositionPo po = new PartyPositionPo();
			po.setId(positionId);
			// For a non-null String, String.valueOf returns it unchanged, so roleIds is passed
			// through as received.
			po.setRelRoles(String.valueOf(roleIds));
			
			partyPosition.addRoleIds(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.assignRole"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Mirror of assignRole: the same bare object, holding only id and role ids, goes to
	 * modifyRoleIds instead of addRoleIds.
	 */
	@ApiOperation(value = "移除岗位角色", notes = "移除岗位角色", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> removeRole(
			@ApiParam(name = "positionId", value = "查询id", required = true)
			@RequestParam(name = "positionId", required = true) String positionId,
			@ApiParam(name = "roleIds", value = "角色ID,可以多个,逗号分隔", required = true)
			@RequestParam(name = "roleIds", required = true) String roleIds) {
		APIResult<Void> result = new APIResult<Void>();
		
		try {
			
			PartyPositionPo po = new PartyPositionPo();
			po.setId(positionId);
			po.setRelRoles(roleIds);
			
			partyPosition.modifyRoleIds(po);;
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.removeRole"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
		
	}

	@ApiOperation(value = "保存岗位移动", notes = "保存岗位移动", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> saveMove(
			@ApiParam(name = "positionId", value = "岗位id", required = true)
			@RequestParam(name = "positionId", required = true)String positionId, 
			@ApiParam(name = "destinationId", value = "移动后父岗位ID", required = true)
			@RequestParam(name = "destinationId", required = true) String destinationId) {
		APIResult<Void> result = new APIResult<Void>();
		
		
		try {
			// move is given the fully loaded row rather than just its id, together with the id of
			// the destination parent.
			PartyPositionPo partyPositionPo = partyPositionRepository.get(positionId);
			partyPosition.move(destinationId, partyPositionPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.saveMove"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	
	}

	/**
	 * The deletability check runs before deletion. If it throws, deleteByIds is never reached and
	 * the failure is returned in the result.
	 */
	@ApiOperation(value = "删除", notes = "删除岗位记录", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(
			@ApiParam(name = "positionIds", value = "岗位id数组", required = true)
			@RequestParam(name = "positionIds", required = true) String[] positionIds) {
		
		APIResult<Void> result = new APIResult<Void>();
		
		try {
			partyPositionRepository.canDelete(positionIds);
			
			partyPosition.deleteByIds(positionIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	@ApiOperation(value = "排序", notes = "保存岗位排序", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> saveSort(
			@ApiParam(name = "positionIds", value = "岗位id数组", required = true)
			@RequestParam(name = "positionIds", required = true) String[] positionIds) {

		APIResult<Void> result = new APIResult<Void>();
		
		try {
			
			// The ids are handed to sortSave in the order they were received.
			partyPosition.sortSave(positionIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.saveSort"));
		} catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}
	
	/**
	 * Answers whether a relation of type biz exists between the position and the user. The data is
	 * true when the repository finds a row and false when it returns null.
	 */
	@ApiOperation(value = "是否主岗位或主负责人", notes = "是否主岗位或主负责人")
	@Override
	public APIResult<Boolean> isMorP(
			@ApiParam(name = "userId", value = "用户id", required = true)
			@RequestParam(name = "userId", required = true) String userId,
			@ApiParam(name = "positionIds", value = "岗位id", required = true)
			@RequestParam(name = "positionId", required = true) String positionId,
			@ApiParam(name = "biz", value = "关系类型", required = true)
			@RequestParam(name = "biz", required = true) String biz){
		APIResult<Boolean> result=new APIResult<Boolean>();
		try {
			// biz must name a known relation type. An unknown key is raised as a BaseException
			// carrying biz, which the catch below turns into an error result.
			PartyRelType relType=PartyRelType.get(biz);
			if(relType==null){
				throw new BaseException(StateEnum.ERROR_PARTY_RELATIONSHIP_TYPE_BIZ_NOT_EXIST.getCode(), String.format(StateEnum.ERROR_PARTY_RELATIONSHIP_TYPE_BIZ_NOT_EXIST.getText(),biz), new Object[]{biz});
			}
			PartyRelType prt = PartyRelType.get(relType.key());//必须通过枚举获取某一类型，否则用的是上面的对象
			
			// The position id is the main side and the user id the sub side of the relation
			// lookup.
			PartyRelPo rel = partyRelRepository.getByMainIdSubIdBiz(positionId, userId, prt);
			result.setData(rel!=null);
			
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
	}

	/**
	 * Splits the comma-separated level ids and returns the positions on those levels. A missing or
	 * empty value returns a result with no data without querying. For example, "l1,l2" queries
	 * with [l1, l2].
	 */
	@ApiOperation(value = "根据参与者等级ID查询岗位", notes = "根据参与者等级ID查询岗位")
	@Override
	public APIResult<List<PartyPositionPo>> findByLevelIds(
			@ApiParam(name = "levelIds", value = "参与者ID，逗号分割", required = true)
			@RequestParam(name = "levelIds", required = true) String levelIds){
		APIResult<List<PartyPositionPo>> result = new APIResult<List<PartyPositionPo>>();

		try {
			List<String> levelIdList = null;
			if(StringUtil.isNotEmpty(levelIds)){
				String[] levelIdArray = levelIds.split(",");
				levelIdList = Arrays.asList(levelIdArray);
			}
			
			if(BeanUtils.isEmpty(levelIdList)){
				return result;
			}
			List<PartyPositionPo> positionList = partyPositionRepository.findByLevelIds(levelIdList);
			
			result.setData(positionList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(), e);
		}

		return result;
	}

	/**
	 * Single position looked up by the value passed as posAlias, returned as it is.
	 */
	@ApiOperation(value = "获取岗位信息", notes = "根据传入alias查询，并返回岗位信息")
	@Override
	public APIResult<PartyPositionPo> getByAlias(
			@ApiParam(name = "posAlias", value = "岗位别名", required = true)
			@RequestParam(name = "posAlias", required = true) String posAlias) {

		APIResult<PartyPositionPo> result=new APIResult<PartyPositionPo>();
		try {
			PartyPositionPo po = partyPositionRepository.getByAlias(posAlias);
			result.setData(po);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		
		return result;
		
	}
	
	/**
	 * Position tree endpoint with in-memory paging. type picks how the tree is gathered, the tree
	 * is then narrowed by name or parent id, and the remaining entries are paged by PageUtil.
	 */
	@Override
	@ApiOperation(value = "根据父节点ID获取子岗位列表", notes = "根据父节点ID获取子岗位列表")
	public APIResult<APIPageList<PartyEntityTreePo>> queryByParentId(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEntityTreePo>> result=new APIResult<APIPageList<PartyEntityTreePo>>();
		try{
			String type=request.getParameter("type");
			String orgId=request.getParameter("orgId");
			String hasSubString = request.getParameter("includeSub");
			// Only the text "true", in any letter case, enables sub-levels; an empty value or any
			// other text means false.
			boolean hasSub = StringUtil.isEmpty(hasSubString) ? false : Boolean.valueOf(hasSubString);
			String actionEntry=request.getParameter("actionEntry");
			
			// ids stays null throughout this method and is passed as null to the repository calls.
			List<String> ids = null;
			List<PartyEntityTreePo> groupTreeList=null;
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyPositionProvider..queryByParentId() ---> orgId={}",orgId);
			}
			int range = 0;//检索范围
			// A non-numeric or missing type falls back to 0. For example, type "3" selects the
			// explicit-id branch.
			if(StringUtil.isNumeric(type)){
				range = Integer.parseInt(type);
			}
			switch(range){
				case 0: //所有+所外
				// Types 0 and 1 depend on orgId and actionEntry. An org id without an action entry
				// gives that org's position tree, and neither value gives the whole position tree.
				// actionEntry "selector" without an org id gives the selector tree. Any other
				// combination leaves the list null.
				case 1: //所有
					//所有，根据组织id过滤，树结构
					if(StringUtil.isNotEmpty(orgId)&&StringUtil.isEmpty(actionEntry)){
						groupTreeList=partyEntityRepository.getTreeByTypeAndOid(PartyType.POSITION.getValue(), orgId, ids);
					}else if(StringUtil.isEmpty(orgId)&&StringUtil.isEmpty(actionEntry)){
						//所有，树结构
						groupTreeList=partyEntityRepository.getTreeByType(PartyType.POSITION.getValue(), ids);
					}else if(StringUtil.isEmpty(orgId)&&StringUtil.isNotEmpty(actionEntry)){
						if("selector".equals(actionEntry)){
							//树结构，用于岗位选择器，根据org过滤
							groupTreeList=partyEntityRepository.findTreeByTypeAndFliterOrgJson(PartyType.POSITION.getValue(), ids);
						}
					}
					break;
				case 2: //所在岗位
					// Type 2 uses the logged-in user's employee record. With no record, or no
					// positions on it, the method returns at once with no data and no page.
					String userId =ContextUtil.getCurrentUserId(); 
					PartyEmployee employee=partyEmployeeRepository.get(userId);
					if(BeanUtils.isEmpty(employee)||StringUtil.isBlank(employee.getPositions())){
						return result;
					}
				    // The employee's comma-separated positions become the id list, and hasSub is
				    // passed through to the repository.
				    groupTreeList=partyEntityRepository.getTreeByType(Arrays.asList(employee.getPositions().split(",")),PartyType.POSITION.getValue(), hasSub);
					break;
				case 3: //指定岗位
					String partyId=request.getParameter("partyId");
					// partyId is required here: a missing value makes split throw, and the catch
					// turns that into an error result. With includeSub true the ids go to
					// findByPath, otherwise to findTreeByIds.
					List<String> partyIdList = Arrays.asList(partyId.split(","));
					if(hasSub){
						groupTreeList=partyEntityRepository.findByPath(partyIdList, PartyType.POSITION.getValue());
					}else{
						groupTreeList=partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
					}
					break;
				// Types 4 and 5, and any other value, leave the list null.
				case 4://保留
					break;
				case 5://保留
					break;
				default://全部
					break;
			}
			if(logger.isDebugEnabled()){
				logger.debug("com.lc.ibps.org.provider.PartyPositionProvider.queryByParentId()--->groupTreeList="+(groupTreeList!=null?Arrays.toString(groupTreeList.toArray()):""));
			}
			// Child flags are set on the whole list before it is narrowed by name or parent id.
			PartyUtil.setHasChild(groupTreeList);
			List<PartyEntityTreePo> entity=null;
			QueryFilter queryFilter=getQueryFilter(request);
					
			//根据name或者根据pId过滤
			if(StringUtil.isNotEmpty(request.getParameter("name"))){
				entity=PartyUtil.filterByName(request.getParameter("name"), groupTreeList);
			}else{
				entity=PartyUtil.filterByPId(request.getParameter("parentId"), groupTreeList);
			}
			// Paging happens here over the filtered list, with its full size as the total. For
			// example, 25 matching entries with page size 10 report a total of 25 whichever page
			// is asked for.
			APIPageList<PartyEntityTreePo> pageList=getAPIPageList(PageUtil.buildList(
					entity, queryFilter.getPage().getPageNo(),
					queryFilter.getPage().getPageSize(), entity.size()));

			result.setData(pageList);
			// The success message is set only after paging has completed without error.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyPositionProvider.queryByParentId"));
			
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		return result;
	}
	
	/**
	 * Maps each found position id to a one-entry map holding its name; for example, id p1 named
	 * Dev gives {p1: {name: Dev}}. Ids with no stored position are simply absent, and an empty id
	 * list gives an empty map.
	 */
	@Override
	@ApiOperation(value = "岗位数据转换", notes = "岗位数据转换")
	public APIResult<Map<String,Map<String,String>>> transfer(
			@ApiParam(name = "idKeyVo", value = "岗位id集合", required = true)
			@RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<Map<String,Map<String,String>>> result=new APIResult<Map<String,Map<String,String>>>();
		try{
			
			Map<String,Map<String,String>> mapData = new HashMap<String,Map<String,String>>();
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				List<PartyPositionPo> pos=partyPositionRepository.findByIds(idKeyVo.getIds());
				for (PartyPositionPo po : pos) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("name", po.getName());
					mapData.put(po.getId(), map);
				}
			}
		
			result.setData(mapData);
			
			
		}catch(Exception e){
			setExceptionResult(result,StateEnum.ERROR_POSITION.getCode(), StateEnum.ERROR_POSITION.getText(),e);
		}
		return result;
	}
	
	/**
	 * Tree endpoint driven by type. A branch gathers the tree, and the result is then narrowed to
	 * the ids matching the QA^ attribute filters.
	 */
	@Override
	@ApiOperation(value = "获取岗位树", notes = "获取岗位树，\n" +
			"参数type,int,可选值0(所有),1(所有),2(所在岗位),3(指定岗位),5(超管用户所有、普通用户所在岗位)\n" +
			"参数posId,string,type=1(指定岗位)选填\n" +
			"参数partyId,string,type=3(指定岗位)必传\n" +
			"参数QA^key,Object,对应参与者属性", hidden=true)
	public APIResult<List<PartyEntityTreePo>> findTreeData(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			int type=RequestUtil.getInt(request, "type", 0);
			// Type 5 is resolved before the switch. For example, a super user sending 5 gets
			// branch 1, the whole tree, while any other user gets branch 2, their own positions.
			if(type==5){
				if(ContextUtil.isSuper()){
					type=1;//所有
				}else{
					type=2;//所在岗位
				}
			}
			// Starts empty, so types without a branch, and branches whose conditions fail, return
			// an empty list rather than null.
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			String postId=RequestUtil.getString(request, "posId"); //选填 参数为空时,默认为全部岗位
			PartyEmployeePo partyEmployee=null;
			// Entries whose keys start with QA^ are attribute filters. When any are present they
			// become an id whitelist; otherwise ids stays null.
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if(BeanUtils.isNotEmpty(attrParams)){
				ids = findByAttrKeyValue(attrParams,PartyType.POSITION.getValue());
			}
			switch(type){
			case 0: //所有+所外
			// Types 0 and 1: a blank posId calls findTreeByTypePid with the flags (true, false,
			// false), and a non-blank one with (false, false, true).
			case 1: //所有
				//所有,树结构
				if(StringUtil.isBlank(postId)){//判断id为空
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(),postId, true,false,false);
					
				}else{
					
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(),postId, false,false,true);
				}
				break;
			case 2: //所在岗位
				// Type 2 builds a rooted tree from the current user's own positions, loaded by id.
				// With no employee record or no positions, the list stays empty.
				String userId =ContextUtil.getCurrentUserId(); 
				partyEmployee=partyEmployeeRepository.get(userId);
				// 如果对象不为空
				if(BeanUtils.isNotEmpty(partyEmployee)&&StringUtil.isNotBlank(partyEmployee.getPositions())){
					List<String> postIdList= new ArrayList<String>();
					postId = partyEmployee.getPositions();
					// Collections.addAll fills a resizable ArrayList, unlike the fixed-size list
					// Arrays.asList returns.
					Collections.addAll(postIdList,postId.split(","));
					List<PartyEntityPo> positions=partyEntityRepository.findByIds(postIdList);
					groupTreeList=PartyEntityTreeBuilder.buildTreeWithRoot(PartyEntityTreeBuilder.build(positions));
				}
				break;
			case 3://指定岗位
				
				// Type 3 prefers partyId, a comma-separated list. posId is used only when partyId
				// is blank, and with both blank the list stays empty.
				String partyId=RequestUtil.getString(request, "partyId");
				// 如果对象不为空
				if(StringUtil.isNotBlank(partyId)){
					List<String> partyIdList = Arrays.asList(partyId.split(","));
					groupTreeList=partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
				}else if(StringUtil.isNotBlank(postId)){
					groupTreeList=partyEntityRepository.getTreeByTypeAndPid(PartyType.POSITION.getValue() , postId, true);
				}
			
				break;
			case 4://保留
				break;
			case 5://保留
				break;
			default:
				break;
			}
			// The attribute whitelist is applied last, after whichever branch produced the tree.
			List<PartyEntityTreePo> treeData=PartyUtil.filterByIds(ids, groupTreeList);//策略过滤
			result.setData(treeData);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(),StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}
	
	/**
	 * Same as branches 0 and 1 of findTreeData without the type switch: posId picks the
	 * findTreeByTypePid flags, and the QA^ whitelist filters the result.
	 */
	@Override
	@ApiOperation(value = "获取所有岗位树", notes = "获取所有岗位树", hidden=true)
	public APIResult<List<PartyEntityTreePo>> findTreeDataByAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> groupTreeList = null;
			String postId=RequestUtil.getString(request, "posId"); //选填 参数为空时,默认为全部岗位
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if(BeanUtils.isNotEmpty(attrParams)){
				ids = findByAttrKeyValue(attrParams,PartyType.POSITION.getValue());
			}
			//所有,树结构
			if(StringUtil.isBlank(postId)){//判断id为空
				groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(),postId, true,false,false);
			}else{
				groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.POSITION.getValue(),postId, false,false,true);
			}
			List<PartyEntityTreePo> treeData=PartyUtil.filterByIds(ids, groupTreeList);//策略过滤
			result.setData(treeData);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(),StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}
	
	/**
	 * Tree of the current user's own positions, optionally with sub-levels, filtered by the QA^
	 * whitelist. A user without an employee record or positions gets an empty list.
	 */
	@Override
	@ApiOperation(value = "获取所在岗位树", notes = "获取所在岗位树", hidden=true)
	public APIResult<List<PartyEntityTreePo>> findTreeDataByThePos(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			//是否包含下级
			String hasSubString = request.getParameter("includeSub");
			// Boolean.parseBoolean yields the same value that Boolean.valueOf gives in
			// queryByParentId: only "true", in any letter case, is true.
			boolean hasSub = StringUtil.isEmpty(hasSubString) ? false : Boolean.parseBoolean(hasSubString);
			PartyEmployeePo partyEmployee=null;
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if(BeanUtils.isNotEmpty(attrParams)){
				ids = findByAttrKeyValue(attrParams,PartyType.POSITION.getValue());
			}
			//所在岗位
			String userId=ContextUtil.getCurrentUserId();
			partyEmployee=partyEmployeeRepository.get(userId);
			if(BeanUtils.isNotEmpty(partyEmployee)&&StringUtil.isNotBlank(partyEmployee.getPositions())){
				// With includeSub the employee's position ids go to findByPath. Otherwise the
				// positions are loaded by id and assembled into a rooted tree, as in findTreeData.
				if(hasSub){
					groupTreeList=partyEntityRepository.findByPath(Arrays.asList(partyEmployee.getPositions().split(",")), PartyType.POSITION.getValue());
				}else{
					List<String> postIdList= new ArrayList<String>();
					String postId = partyEmployee.getPositions();
					Collections.addAll(postIdList,postId.split(","));
					List<PartyEntityPo> positions=partyEntityRepository.findByIds(postIdList);
					groupTreeList = PartyEntityTreeBuilder.buildTreeWithRoot(PartyEntityTreeBuilder.build(positions));
				}
			}
			List<PartyEntityTreePo> treeData=PartyUtil.filterByIds(ids, groupTreeList);//策略过滤
			result.setData(treeData);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(),StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}
	
	/**
	 * Same as branch 3 of findTreeData: a non-blank partyId list wins over posId, and with both
	 * blank the list stays empty before the QA^ filter.
	 */
	@Override
	@ApiOperation(value = "获取指定岗位树", notes = "获取指定岗位树", hidden=true)
	public APIResult<List<PartyEntityTreePo>> findTreeDataByPos(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)
			@RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			String postId=RequestUtil.getString(request, "posId"); //选填
			Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if(BeanUtils.isNotEmpty(attrParams)){
				ids = findByAttrKeyValue(attrParams,PartyType.POSITION.getValue());
			}
			//指定岗位
			String partyId=RequestUtil.getString(request, "partyId");
			// 如果对象不为空
			if(StringUtil.isNotBlank(partyId)){
				List<String> partyIdList = Arrays.asList(partyId.split(","));
				groupTreeList=partyEntityRepository.findTreeByIds(partyIdList, PartyType.POSITION.getValue(), true);
			}else if(StringUtil.isNotBlank(postId)){
				groupTreeList=partyEntityRepository.getTreeByTypeAndPid(PartyType.POSITION.getValue() , postId, true);
			}
			
			List<PartyEntityTreePo> treeData=PartyUtil.filterByIds(ids, groupTreeList);//策略过滤
			result.setData(treeData);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_POSITION.getCode(),StateEnum.ERROR_POSITION.getText(), e);
		}
		return result;
	}
	
	/**
	 * 根据参与者属性查询岗位
	 * @param map
	 * @param partyType
	 * @return
	 */
	private List<String> findByAttrKeyValue(Map<String, Object> map,String partyType){
		PartyParamsValidator.paramValidateObject(map, "参数为空"); 
		// Starts from the ids of every entity of this party type and narrows them. Each non-empty
		// value runs an attribute lookup, and retainAll keeps only ids also found by that lookup,
		// so every key and every comma-separated value must match together. For example, key a
		// with value "x,y" keeps only ids found both for (a, x) and for (a, y).
		List<String> entitys =PartyUtil.getIds(partyEntityRepository.findByPartyType(partyType));
		List<PartyEntityPo> tmp = null;
		String[] mapValue=null;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Each value is cast to String and split on commas; a value of any other type makes
			// the cast throw.
			mapValue =((String) entry.getValue()).split(",");
			for (String string : mapValue) {
				// Empty pieces, such as the middle of "x,,y", are skipped. If every piece is
				// empty, the full id list of the party type is returned.
				if(StringUtils.isNotEmpty(string)){
					tmp=partyEntityRepository.findByAttrKeyValue(entry.getKey(), string, partyType);
					entitys.retainAll(PartyUtil.getIds(tmp));
				}
			}
		}
		return entitys;
	}

}
