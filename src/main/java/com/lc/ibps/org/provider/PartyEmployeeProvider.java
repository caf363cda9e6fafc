/*
 * Serves employee records through service endpoints that each return an APIResult, with most of
 * their work inside a try block whose failures setExceptionResult turns into an error code and
 * text. Read paths build a QueryFilter from the APIRequest and add conditions through
 * handleParams, checkPid or getUserIdByAttrValue. They then query PartyEmployeeRepository, may
 * decorate rows with fillOrgName or fillPositionInfo, and page the list with getAPIPageList. Write
 * paths hand their ids to the injected PartyEmployee domain bean and add a localized success
 * message. Several queries switch the repository's org-path setting on just before the call and
 * remove it just after.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.framework.service.ICleanService;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.redis.config.AppConfig;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.vo.AddOrgManagerVo;
import com.lc.ibps.common.vo.AddOrgUserVo;
import com.lc.ibps.common.vo.AddPositionUserVo;
import com.lc.ibps.common.vo.AddUnderVo;
import com.lc.ibps.org.api.IPartyEmployeeMgrService;
import com.lc.ibps.org.api.IPartyEmployeeService;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.builder.PartyRoleBuilder;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.helper.PartyEmlpoyeeValidator;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyAttrRepository;
import com.lc.ibps.org.party.repository.PartyAttrValueRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyLevelRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyRelRepository;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;
import com.lc.ibps.org.repository.PartyUserRightsRepository;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.register.constants.RegDBConstants;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.event.Level;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre> 
 * 构件名称: 员工领域
 * 构件描述: 员工领域
 * </pre>
 */
@Api(tags = "员工管理", value = "员工数据")
@Service
public class PartyEmployeeProvider extends GenericProvider implements IPartyEmployeeService,IPartyEmployeeMgrService {

	@Resource
	@Lazy
	private AppConfig appConfig;
	/**
	 * Used only by queryByRoleId, where findUserByRoleId returns the role's user ids as one string
	 * rather than a list.
	 */
	@Resource
	@Lazy
	private DefaultPartyUserRepository defaultpartyUserRepository;
	@Resource
	@Lazy
	private PartyEntityRepository partyEntityRepository;
    @Resource
    @Lazy
    private PartyEmployeeRepository partyEmployeeRepository;
    @Resource
    @Lazy
    private PartyRelRepository partyRelRepository;
    @Resource
    @Lazy
    private PartyOrgRepository partyOrgRepository;
    @Resource
    @Lazy
    private PartyPositionRepository partyPositionRepository;
    @Resource
    @Lazy
    private PartyRoleRepository partyRoleRepository;
    @Resource
    @Lazy
	private PartyUserRepository partyUserRepository;
    @Resource
	@Lazy
	private UserSecurityRepository userSecurityRepository;
    @Resource
    @Lazy
    private PartyAttrRepository partyAttrRepository;
    @Resource
    @Lazy
    private PartyAttrValueRepository partyAttrValueRepository;
    @Resource
    @Lazy
    private PartyUserGroupRepository partyUserGroupRepository;
    @Resource
    @Lazy
    private PartyGroupRepository partyGroupRepository;
    @Resource
    @Lazy
    private PartyLevelRepository partyLevelRepository;
    @Resource
    @Lazy
    private PartyUserRightsRepository partyUserRightsRepository;
	@Resource
	@Lazy
	private IPartyUserService defaultPartyUserService;
	@Resource
	@Lazy
	private ICleanService iCleanService;
	/**
	 * Domain object behind the write endpoints below. Removal, position, org, manager, principal
	 * and subordinate links, lock state and the cascaded create or update all go through it, while
	 * reads use repositories and builders instead.
	 */
	@Resource
    @Lazy
	private PartyEmployee employee;

    @ApiOperation(value = "获取参与者数据", notes = "获取参与者数据")
    @Override
    public APIResult<List<PartyEmployeePo>> findByIds(@ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();

		try {
			List<PartyEmployeePo> data = partyEmployeeRepository.findByIds(idKeyVo.getIds());
			result.setData(data);
		} catch (Exception e) {
			// Failures here and in findByIdsAsMap are reported with the ERROR_ENTITY code, while
			// the other endpoints report ERROR_EMPLOYEE.
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}

		return result;
    }
    
    @ApiOperation(value = "获取参与者数据，以Map的形式返回", notes = "获取参与者数据")
    @Override
    public APIResult<Map<String, PartyEmployeePo>> findByIdsAsMap(IdKeyVo idKeyVo) {
    	APIResult<Map<String, PartyEmployeePo>> result = new APIResult<>();

		try {
			// Same id lookup as findByIds, but the repository returns the rows already keyed in a
			// map.
			Map<String, PartyEmployeePo> data = partyEmployeeRepository.findEmployeesAsMap(idKeyVo.getIds());
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ENTITY.getCode(), StateEnum.ERROR_ENTITY.getText(), e);
		}
		return result;
	}
    
    @ApiOperation(value = "员工列表", notes = "根据传入参数查询，并返回员工列表")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<>();

		try {
			// getQueryFilter is inherited from GenericProvider and builds the filter from the
			// request. handleParams then adds the employeeIds and positionId conditions on top,
			// and the position value it returns is not used here.
			QueryFilter queryFilter = getQueryFilter(request);

			//添加查询参数
			handleParams("query", request, queryFilter);

			// Org-path mode is set on the repository only around this query and removed straight
			// after it, so it applies to this call alone. queryUnder, querySuperior and the shared
			// queryWithOrg use the same bracket.
			partyEmployeeRepository.setQueryOrgPath();
			List<PartyEmployeePo> list = partyEmployeeRepository.query(queryFilter);
			partyEmployeeRepository.removeQueryOrgPath();

			// getAPIPageList wraps the repository list into the page structure returned to
			// clients.
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
    }
    
    @ApiOperation(value = "员工列表(带组织名称)", notes = "根据传入参数查询，并返回员工列表(带组织名称)")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> queryWithOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
    	// A null status selects the branch of the shared queryWithOrg that applies handleParams
    	// and may fill position flags.
    	return queryWithOrg(request, null, "queryWithOrg");
    }
    
    @ApiOperation(value = "组织人员列表", notes = "根据传入参数查询，并返回组织人员列表")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> queryOrgUser(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
    	// Passing the deleted status makes the shared queryWithOrg add STATUS_ not-equal to it, so
    	// deleted employees are left out. That branch skips handleParams, so the employeeIds,
    	// positionId and Q^POSITIONS_^SL parameters get no special handling.
    	return queryWithOrg(request, UserStatus.DELETED.getValue(), "queryOrgUser");
    }
    
    @ApiOperation(value = "员工列表分页(带组织名称)", notes = "根据传入参数查询，并返回员工列表(带组织名称)")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> queryWithOrg4Position(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();

		try {
			QueryFilter queryFilter = getQueryFilter(request);
			//添加查询参数
			handleParams("queryWithOrgForPos", request, queryFilter);
			// Attribute filtering runs after handleParams, whose method-name argument only labels
			// its debug log. Any failure in it returns the still-empty result at once, without
			// querying and without setExceptionResult, so the caller gets no rows rather than an
			// error. This includes the no-match error thrown when no employee carries the QA^
			// values.
			try{
				getUserIdByAttrValue(request, queryFilter);
			}catch(Exception e){
				return result;
			}

			// Runs without the org-path bracket that query uses. fillOrgName then sets each row's
			// org name to a built path name.
			List<PartyEmployeePo> list = partyEmployeeRepository.queryWithOrgForPos(queryFilter);

			//填充组织信息
			fillOrgName(list);

			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}
    
    /**
     * 根据字段的值来查找用户Id
     */
    private void getUserIdByAttrValue(APIRequest request,QueryFilter queryFilter){
    	Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
		if(BeanUtils.isNotEmpty(attrParams)){
			List<String> ids = this.findByAttrKeyValue(attrParams, PartyType.EMPLOYEE.getValue());
			if(BeanUtils.isEmpty(ids)){
				throw new BaseException(StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getCode(),StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getText());
			}
			// Matched ids are applied as an IN condition on ID_, in the same way handleParams
			// applies employeeIds.
			queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
		}
    }
    
    /**
     * Intersects attribute matches. It starts from the ids of all entities of partyType, and for
     * each key and each non-empty comma-separated value it keeps only the ids that
     * findByAttrKeyValue also returns, so every key and every value must match. Example: {dept:
     * "a,b", level: "3"} gives all ids ∩ ids(dept=a) ∩ ids(dept=b) ∩ ids(level=3). Each value
     * costs one repository call.
     */
    private List<String> findByAttrKeyValue(Map<String, Object> map, String partyType){
		PartyParamsValidator.paramValidateObject(map, "参数为空");
		List<String> entitys = this.getIds(partyEntityRepository.findByPartyType(partyType));
		List<PartyEntityPo> tmp = null;
		String[] mapValue = null;
		for(Map.Entry<String, Object> entry:map.entrySet()){
			// Each value is cast to String, so a non-String value fails with ClassCastException. A
			// value of "a,,b" yields an empty piece, which the check below skips.
			mapValue = ((String)entry.getValue()).split(",");
			for(String value:mapValue){
				if(StringUtils.isNotEmpty(value)){
					tmp = partyEntityRepository.findByAttrKeyValue(entry.getKey(), value, partyType);
					// retainAll needs a mutable list, and getIds supplies one by building a fresh
					// ArrayList. Once the list is empty, every later step keeps it empty.
					entitys.retainAll(this.getIds(tmp));
				}
			}
		}
		return entitys;
	}
    
    /**
	 * 获取参与者实体的id集合
	 * @param list
	 * @return
	 */
	private List<String> getIds(List<PartyEntityPo> list){
		// Sized to the input so the copy never resizes. The result keeps the input order and any
		// duplicate ids.
		List<String> ids = new ArrayList<String>(list.size());
		for(PartyEntityPo po:list){
			ids.add(po.getId());
		}
		return ids;
	}

    @ApiOperation(value = "获取组织负责人列表", notes = "获取组织负责人列表")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> queryOrgManager(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true)APIRequest request) {
    	APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();

		try {
			QueryFilter queryFilter = getQueryFilter(request);

			// Only manager relations are requested, passed as a named query parameter rather than
			// as a column condition.
			queryFilter.addParamsFilter("partyRelType", PartyRelType.ORG_MANAGER.key());
			List<PartyEmployeePo> list = partyEmployeeRepository.queryOrgManager(queryFilter);

			//填充组织信息
			fillOrgName(list);

			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
    }

    @ApiOperation(value = "未分配组织的员工列表分页", notes = "根据传入参数查询，并返回未分配组织员工列表")
    @Override
	public APIResult<APIPageList<PartyEmployeePo>> queryWoutOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();

		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// No extra conditions and no row decoration: the filter built from the request goes
			// straight to queryWoutOrg.
			List<PartyEmployeePo> list = partyEmployeeRepository.queryWoutOrg(queryFilter);
			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "员工下属列表分页", notes = "根据传入参数查询，并返回员工下属列表")
    @Override
	public APIResult<APIPageList<PartyEmployeePo>> queryUnder(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true)APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);

			// 检查请求参数中是否有MAIN_PID_
			checkPid(queryFilter, "MAIN_PID_");

			// The subordinate relation type goes in as a named parameter. checkPid above has
			// already rejected any request without a MAIN_PID_ key, so this query never runs
			// without it.
			queryFilter.addParamsFilter("partyRelType", PartyRelType.UNDER.key());
			
			partyEmployeeRepository.setQueryOrgPath();
			List<PartyEmployeePo> list = partyEmployeeRepository.queryUnder(queryFilter);
			partyEmployeeRepository.removeQueryOrgPath();

			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	/**
	 * 检测请求参数的是否设置pid
	 * @param queryFilter
	 * @param pid
	 */
	private void checkPid(QueryFilter queryFilter, String pid) {
		Map<String, Object> params = queryFilter.getParams();

		boolean mainPid = false;
		for(String key : params.keySet()) {
			if(pid.equalsIgnoreCase(key)) {
				mainPid = true;
				break;
			}
		}

		if(!mainPid) {
			throw new BaseException(StateEnum.ERROR_PARTY_PARAMETER_EMPTY.getCode(), String.format(StateEnum.ERROR_PARTY_PARAMETER_EMPTY.getText(),pid),pid);
		}
	}

    @ApiOperation(value = "员工上级列表分页", notes = "根据传入参数查询，并返回员工上级列表")
    @Override
	public APIResult<APIPageList<PartyEmployeePo>> querySuperior(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();

		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// Superiors use the same UNDER relation type as queryUnder, but they require SUB_PID_
			// instead of MAIN_PID_ and go through querySuperior.
			checkPid(queryFilter, "SUB_PID_");

			queryFilter.addParamsFilter("partyRelType", PartyRelType.UNDER.key());
			
			partyEmployeeRepository.setQueryOrgPath();
			List<PartyEmployeePo> list = partyEmployeeRepository.querySuperior(queryFilter);
			partyEmployeeRepository.removeQueryOrgPath();

			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "获取所有员工信息", notes = "获取所有员工信息")
    @Override
	public APIResult<List<PartyEmployeePo>> findAll() {
		APIResult<List<PartyEmployeePo>> result = new APIResult<>();

		try {
			// Loads every employee in one list, with no filter and no paging.
			List<PartyEmployeePo> list = partyEmployeeRepository.findAll();
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "获取员工信息", notes = "获取员工信息")
    @Override
	public APIResult<PartyEmployeePo> get(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name = "employeeId", required = true) String employeeId) {
		APIResult<PartyEmployeePo> result = new APIResult<PartyEmployeePo>();

		try {
			// Unlike load, this returns only the employee row, with no user, org or relation data.
			PartyEmployeePo partyEmployeePo = partyEmployeeRepository.get(employeeId);
			result.setData(partyEmployeePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    /**
     * Gathers what an employee edit form needs in one call. The employee row is the data, and
     * named variables carry the login user with its password cleared, the default password rules,
     * extended attributes, org with path name, level, positions flagged for main post and
     * principal, roles, user groups, user rights and all UserStatus values. Parts that depend on
     * the employee row or its org stay null when those are missing, while the id-based lookups
     * still run.
     */
    @ApiOperation(value = "加载员工信息", notes = "加载员工信息")
    @Override    
    public APIResult<PartyEmployeePo> load(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name = "employeeId", required = true)String employeeId) {
    	APIResult<PartyEmployeePo> result = new APIResult<PartyEmployeePo>();

		try {
			PartyEmployeePo partyEmployeePo = null;
			PartyUserPo partyUser = null;
			PartyOrgPo partyOrg = null;
			PartyLevelPo partyLevel = null;

			partyEmployeePo = partyEmployeeRepository.get(employeeId);
			//组织名称
			if(BeanUtils.isNotEmpty(partyEmployeePo) && StringUtil.isNotBlank(partyEmployeePo.getGroupID())) {
				// Org and level are looked up only when the employee has a group id. The org's
				// path name is rebuilt from its id and the level comes from the org's level id, so
				// an employee without an org gets neither.
				partyOrg = partyOrgRepository.get(partyEmployeePo.getGroupID());
				if(BeanUtils.isNotEmpty(partyOrg)) {
					partyOrg.setPathName(PartyEntityBuilder.buildPathName(partyOrg.getId()));
					partyLevel = partyLevelRepository.get(partyOrg.getLevelID());
				}
			}

			// The user row is fetched with the employee id itself.
			partyUser = partyUserRepository.get(employeeId);
			//user.password为加密串
			if (BeanUtils.isNotEmpty(partyUser)) {
				// Cleared on the returned object, so the response carries no password value.
				partyUser.setPassword(null);
			}

			//获取默认密码规则
			UserSecurityPo userSecurity = userSecurityRepository.getDefaultUserSecurity();
			
			//获取扩展属性
			List<PartyAttrPo> partyAttrs = partyAttrRepository.findByPartyTypeUserId4Edit(PartyType.EMPLOYEE.getValue(), employeeId);

			//岗位
			List<PartyPositionPo> partyPositions = null;
			if(BeanUtils.isNotEmpty(partyEmployeePo) && StringUtil.isNotBlank(partyEmployeePo.getPositions())) {
				// The employee stores positions as a comma-separated id string, and Arrays.asList
				// wraps the split array as a fixed-size list. The repository call receives both
				// relation types along with the employee id, and setMainPostAndPrincipal then sets
				// the Y/N flags on each position.
				List<String> ids = Arrays.asList(partyEmployeePo.getPositions().split(","));
				partyPositions = partyPositionRepository.queryWithOrgByIds(ids, employeeId, PartyRelType.MAIN_POST, PartyRelType.PRINCIPAL);
				//设置员工的在岗位上是否为主,是否为负责人
				setMainPostAndPrincipal(employeeId, partyPositions);
			}
			//角色
			List<PartyRolePo> partyRoles = partyRoleRepository.findRoleByUID(employeeId);
			//用户组
			List<PartyGroupPo> partyGroups = null;
			// User groups are resolved in two steps: the link rows give group ids, and then the
			// groups are loaded. With no links, partyGroups stays null instead of becoming an
			// empty list.
			List<PartyUserGroupPo> ugList = partyUserGroupRepository.findByUserId(employeeId);
			if(BeanUtils.isNotEmpty(ugList)) {
				List<String> ids = new ArrayList<>();
				for(PartyUserGroupPo ug : ugList) {
					ids.add(ug.getGroupId());
				}
				partyGroups = partyGroupRepository.findByIds(ids);
			}
			//用户权限
			List<PartyUserRightsPo> userRights = partyUserRightsRepository.findByUserId(employeeId);
			//获取全部员工状态
			UserStatus[] statuses = UserStatus.values();

			// The variable names below are the keys of the response, including the spelling
			// userRightses, so renaming one changes what clients receive.
			result.setData(partyEmployeePo);
			//用户
			result.addVariable("partyUser", partyUser);
			// 密码规则
			result.addVariable("userSecurity", userSecurity);
			//扩展属性
			result.addVariable("partyAttrs", partyAttrs);
			//组织
			result.addVariable("partyOrg", partyOrg);
			//岗位
			result.addVariable("partyPositions", partyPositions);
			//角色
			result.addVariable("partyRoles", partyRoles);
			//用户组
			result.addVariable("partyGroups", partyGroups);
			//职级
			result.addVariable("partyLevel", partyLevel);
			//用户权限
			result.addVariable("userRightses", userRights);
			//全部员工状态
			result.addVariable("statuses", statuses);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}
    
    /** 
	 * 
	 *<pre>
	 * 功能：设置员工的在岗位上是否为主,是否为负责人
	 *    
	 *</pre>
	 * @param employeeId
	 * @param partyPositions
	 */
	private void setMainPostAndPrincipal(String employeeId, List<PartyPositionPo> partyPositions) {
		for(PartyPositionPo partyPositionPo : partyPositions) {
			partyPositionPo.setIsMainPost(isPartyRelBiz(partyPositionPo.getId(), employeeId, PartyRelType.MAIN_POST) ? "Y" : "N");
			partyPositionPo.setIsPrincipal(isPartyRelBiz(partyPositionPo.getId(), employeeId, PartyRelType.PRINCIPAL) ? "Y" : "N");
		}
	}

    @ApiOperation(value = "获取员工信息附带组织名称", notes = "获取员工信息附带组织名称")
    @Override
	public APIResult<PartyEmployeePo> getWithOrg(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name = "employeeId", required = true) String employeeId) {
		APIResult<PartyEmployeePo> result = new APIResult<PartyEmployeePo>();
		
		try {
			// Leaves the org join to the repository's getWithOrg instead of building the path name
			// as load does.
			PartyEmployeePo partyEmployeePo = partyEmployeeRepository.getWithOrg(employeeId);
			result.setData(partyEmployeePo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		
		return result;
	}

   @ApiOperation(value = "获取员工id集合", notes = "根据组织id获取员工id集合")
   @Override
   public APIResult<List<String>> findByOrgId(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true) String orgId) {
       APIResult<List<String>> result = new APIResult<List<String>>();

       try {
           // Reduces the org's employees to their ids, in the order the repository returns them.
           // An org with no employees gives an empty list.
           List<PartyEmployeePo> es = partyEmployeeRepository.findByOrgId(orgId);
           List<String> userIds = new ArrayList<String>();
           for (PartyEmployeePo e : es) {
               userIds.add(e.getId());
           }
           result.setData(userIds);
       } catch (Exception e) {
           setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
       }

       return result;
   }
   
    @ApiOperation(value = "获取角色人员数据", notes = "获取角色人员数据")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> queryByRoleId(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) throws Exception{
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();
		//获取本地线程ID，用于计时
		String localId = UniqueIdUtil.getId();
		String step = "partyEmployee.queryByRoleId";
		try {
			StopWatchUtil.initAndStartLocal(localId, Level.DEBUG, step, "getQueryFilter");
			//获取角色ID
			String roleId = null;
			List<APIRequestParameter> parameters = request.getParameters(); 
			// Keys are trimmed and compared ignoring case, and the loop does not stop at a match,
			// so the last roleId parameter wins. With none, roleId stays null and is still passed
			// on.
			for (APIRequestParameter apiRequestParameter : parameters) {
				if(BeanUtils.isNotEmpty(apiRequestParameter.getKey()) && "roleId".equalsIgnoreCase(apiRequestParameter.getKey().trim())){
					roleId  =apiRequestParameter.getValue();
				}
			}
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.platform.org.controller.PartyRoleController.queryUsersByRoleId()--->roleId={}",
						roleId);
			}

			QueryFilter queryFilter = getQueryFilter(request);
			//获取角色下的员工ID
			StopWatchUtil.stopAndStartNewLocal(localId, step,"defaultpartyUserRepository.findUserByRoleId");
			// The repository returns the role's user ids as one string. When it is blank, the
			// query is skipped and the result carries no page data at all.
			String ids = defaultpartyUserRepository.findUserByRoleId(roleId);

			if(StringUtil.isNotBlank(ids)){
				// The id string is handed to the IN filter as it is, both as the value and as the
				// real value.
				queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
				//通过员工ID集合获取员工集合
				StopWatchUtil.stopAndStartNewLocal(localId, step,"partyEmployeeRepository.query");
				List<PartyEmployeePo> list = partyEmployeeRepository.query(queryFilter);
				//构建带角色属性的员工实例
				StopWatchUtil.stopAndStartNewLocal(localId, step,"PartyRoleBuilder.buildPartyEmployeeSource");
				// Rebuilds the rows with role information for roleId attached before paging.
				list = PartyRoleBuilder.buildPartyEmployeeSource(list, roleId);
				//构建返回AIP-page
				StopWatchUtil.stopAndStartNewLocal(localId, step,"getAPIPageList");
				APIPageList<PartyEmployeePo> employeeList = getAPIPageList(list);
				result.setData(employeeList);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		} finally{			
			// Runs on success and failure alike, so the timing is printed even when the query
			// fails.
			StopWatchUtil.stopAndPrintLocal(localId, step);
		}
		return result;
	}

    @ApiOperation(value = "删除用户信息", notes = "批量删除用户信息", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> remove(@ApiParam(name = "employeeIds", value = "员工ID数组", required = true) @RequestParam(name = "employeeIds",required = true)String[] employeeIds) {
		APIResult<Void> result = new APIResult<Void>();

		// Nothing from canDelete is used, so it can block the cascade removal only by throwing.
		// The removal runs only after canDelete returns.
		try {
			//判断是否能删除
			partyEmployeeRepository.canDelete(employeeIds);
			//删除员工领域
			employee.removeCascadeByIds(employeeIds);
			// Success messages here and in the other write endpoints are looked up by an i18n key
			// made of this class name and the endpoint name.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "添加岗位人员", notes = "添加岗位人员", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> addPositionUser(@ApiParam(name = "addPositionUserVo", value = "传入添加岗位人员请求对象", required = true) @RequestBody(required = true) AddPositionUserVo addPositionUserVo) {
		APIResult<Void> result = new APIResult<Void>();

		// userIds arrives as one comma-separated string and is split here. String.split drops
		// trailing empty pieces, so "a,b," gives two ids, while an empty string gives one empty
		// id.
		try {
			//添加岗位下的人员
			employee.addUsertoPos(addPositionUserVo.getPositionId(), addPositionUserVo.getUserIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addPositionUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "移除岗位人员", notes = "移除岗位人员", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> removePositionUser(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name = "positionId", required = true)String positionId,
    		@ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name = "userIds", required = true)String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// Unlike the add endpoints, the remove endpoints take ids already as an array request
			// parameter, so nothing is split.
			employee.removePositionInfo(positionId, userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removePositionUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "添加组织人员", notes = "添加组织人员", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> addOrgUser(@ApiParam(name = "addOrgUserVo", value = "传入添加组织人员请求对象", required = true)@RequestBody(required = true) AddOrgUserVo addOrgUserVo) {
		APIResult<Void> result = new APIResult<Void>();

		// Same comma split as addPositionUser, after which addOrgInfo receives the org id and the
		// split ids.
		try {
			//添加组织下人员
			employee.addOrgInfo(addOrgUserVo.getOrgId(), addOrgUserVo.getUserIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addOrgUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "移除组织人员", notes = "移除组织人员", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> removeOrgUser(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true)String orgId,
    		@ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name = "userIds", required = true)String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// Only a domain call; which links are removed is decided inside removeOrgInfo.
			employee.removeOrgInfo(orgId, userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeOrgUser"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "设置组织负责人", notes = "设置组织负责人", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> addOrgManager(@ApiParam(name = "addOrgManagerVo", value = "传入设置组织负责人请求对象", required = true) @RequestBody(required = true)AddOrgManagerVo addOrgManagerVo) {
		APIResult<Void> result = new APIResult<Void>();

		// The manager ids are split on commas in the same way before addManager receives them.
		try {
			//添加组织下主负责人
			employee.addManager(addOrgManagerVo.getOrgId(), addOrgManagerVo.getUserIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addOrgManager"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "移除组织负责人", notes = "移除组织负责人", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> removeOrgManager(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true)String orgId,
    		@ApiParam(name = "userIds", value = "员工ID数组", required = true) @RequestParam(name = "userIds", required = true)String[] userIds) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// Counterpart of addOrgManager, taking the user ids as an array.
			employee.removeManager(orgId, userIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeOrgManager"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "设置主岗位", notes = "为用户设置主岗位", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> assignMainPosition(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name = "positionId", required = true)String positionId,
    		@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true)String userId) {
		APIResult<Void> result = new APIResult<Void>();

		// One position and one user, so nothing is split; whether an existing main post is
		// replaced is decided inside assignMainPost.
		try {
			//为用户设置主岗位
			employee.assignMainPost(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.assignMainPosition"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "撤销用户主岗位", notes = "撤销用户主岗位", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> removeMainPosition(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name = "positionId", required = true)String positionId,
    		@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true)String userId) {
		APIResult<Void> result = new APIResult<Void>();

		// Reverses assignMainPosition for one position and user through the domain bean.
		try {
			//撤销用户主岗位
			employee.removeMainPost(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeMainPosition"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "设置用户为岗位负责人", notes = "设置用户为岗位负责人", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> assignPrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name = "positionId", required = true)String positionId,
    		@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true)String userId) {
		APIResult<Void> result = new APIResult<Void>();

		// Principal flags reported by load and fillPositionInfo come from PRINCIPAL relation
		// lookups through isPartyRelBiz.
		try {
			//设置用户为岗位负责人
			employee.assignPrincipal(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.assignPrincipal"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "撤销用户为岗位负责人", notes = "撤销用户为岗位负责人", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> removePrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name = "positionId", required = true)String positionId,
    		@ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true)String userId) {
		APIResult<Void> result = new APIResult<Void>();

		// Reverses assignPrincipal through the domain bean.
		try {
			//撤销用户为岗位负责人
			employee.removePrincipal(positionId, userId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removePrincipal"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "添加员工下属", notes = "添加员工下属", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> addUnder(@ApiParam(name = "addUnderVo", value = "传入添加员工下属请求对象", required = true) @RequestBody(required = true)AddUnderVo addUnderVo) {
		APIResult<Void> result = new APIResult<Void>();

		// underIds is a comma-separated string here, but removeUnder takes the ids as an array.
		try {
			//添加用户下属
			employee.addUnder(addUnderVo.getEmployeeId(), addUnderVo.getUnderIds().split(","));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.addUnder"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "移除员工下属", notes = "移除员工下属", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> removeUnder(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name = "employeeId", required = true)String employeeId,
    		@ApiParam(name = "underIds", value = "下属id数组", required = true) @RequestParam(name = "underIds", required = true)String[] underIds) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			//移除用户下属
			employee.removeUnder(employeeId,underIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.removeUnder"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "用户激活", notes = "用户激活", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> active(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name = "employeeId", required = true)String employeeId) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// Activation is done by unlocking the employee in the domain bean.
			employee.unlock(employeeId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.active"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

    @ApiOperation(value = "用户禁用", notes = "用户禁用", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> disable(@ApiParam(name = "employeeId", value = "查询id", required = true) @RequestParam(name = "employeeId", required = true)String employeeId) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// Disabling goes through the domain bean's disable, the counterpart of the unlock used
			// by active.
			employee.disable(employeeId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.disable"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}
    
    @ApiOperation(value = "添加员工", notes = "添加员工", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
	public APIResult<Void> create(@ApiParam(name = "partyEmployeeVo", value = "员工领域参数vo", required = true) @RequestBody(required = true) PartyEmployeeVo partyEmployeeVo) {
		// create and update both call save, which chooses between creating and updating by whether
		// the posted employee has an id, not by which endpoint was called. A create request that
		// carries an id therefore updates.
		return save(partyEmployeeVo);
	}

    @ApiOperation(value = "更新员工", notes = "更新员工", extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
    @Signature
    @Override
    public APIResult<Void> update(@ApiParam(name = "partyEmployeeVo", value = "员工领域参数vo", required = true) @RequestBody(required = true) PartyEmployeeVo partyEmployeeVo) {
    	return save(partyEmployeeVo);
	}
    
	/**
	 * Defaults and validates the employee row and fills its DingTalk and WeChat accounts from the
	 * extended attribute values. It then either decrypts the posted password and creates the
	 * employee with its relations, or updates them, and in both cases reports the employee id as
	 * the id variable.
	 */
	private APIResult<Void> save(PartyEmployeeVo partyEmployeeVo) {
		APIResult<Void> result = new APIResult<Void>();

		PartyEmployeePo partyEmployeePo = partyEmployeeVo.getPartyEmployeePo();
		//若职位列表为空，则将职位值设为空
		if(BeanUtils.isEmpty(partyEmployeeVo.getPositionVoList())){
			// An empty or missing position list sets the positions string to null, so the row is
			// saved with no positions value.
			partyEmployeePo.setPositions(null);
		}

		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyEmployeeProvider.save()--->"
						+ "partyEmployeePo :{} ,partyUserPo :{} ,attrValueVoList :{} ,positionVoList :{} ,roleVoList :{} ,userGroupPoList :{} , userRightsPoList :{}",
						partyEmployeeVo.getPartyEmployeePo().toString(), partyEmployeeVo.getUser().toString(), partyEmployeeVo.getAttrValueVoList().toString(),
						partyEmployeeVo.getPositionVoList().toString(), partyEmployeeVo.getRoleVoList().toString(), partyEmployeeVo.getUserGroupPoList().toString(),
						partyEmployeeVo.getUserRightsPoList());
			}

			// Captured before the cascade call; an empty id is what selects the create branch
			// below.
			String id = partyEmployeePo.getId();
			
			//判断父id是否为空
			if (StringUtil.isEmpty(partyEmployeePo.getParentId())) {
				// A blank parent id is replaced by "0" before validation, so checkNullAndIllegal
				// never sees it empty.
				partyEmployeePo.setParentId("0");
			}
			//非空及合法性验证
			PartyEmlpoyeeValidator.checkNullAndIllegal(partyEmployeePo);
			//从扩展属性值获取钉钉账号、微信公众号
			Map<String,String> map = partyAttrValueRepository.getAttrValueByVo(partyEmployeeVo.getAttrValueVoList());
			//钉钉账号
			partyEmployeePo.setDdAccount(map.get(AppUtil.getProperty("party.match.field.dingtalk")));
			//微信公众号
			partyEmployeePo.setWcOpenAccount(map.get(AppUtil.getProperty("party.match.field.wechat_open")));
			
			// Only the create path decrypts, while update passes the user object on unchanged. The
			// id variable is empty on this path, so the reported id is read from partyEmployeePo
			// after createByCascade returns.
			if (StringUtil.isEmpty(id)) {
				//前端传过来的密码时加密的
				partyEmployeeVo.getUser().setPassword(EncryptUtil.decryptPassword(partyEmployeeVo.getUser().getPassword()));
				employee.createByCascade(partyEmployeeVo, partyEmployeePo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.save.create"));
				result.addVariable("id", partyEmployeePo.getId());
			} else {
				employee.updateByCascade(partyEmployeeVo, partyEmployeePo);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.save.update"));
				result.addVariable("id", partyEmployeePo.getId());
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	@ApiOperation(value = "是否主岗位或主负责人", notes = "是否主岗位或主负责人")
	@Override
	public APIResult<Boolean> isMainPositionOrPrincipal(@ApiParam(name = "positionId", value = "岗位ID", required = true) @RequestParam(name = "positionId", required = true)String positionId,
            @ApiParam(name = "userId", value = "用户ID", required = true) @RequestParam(name = "userId", required = true)String userId,
			@ApiParam(name = "biz", value = "关系value", required = true) @RequestParam(name = "biz", required = true)String biz) {
		APIResult<Boolean> result = new APIResult<Boolean>();

		try {
			// biz is a relation key string, and any PartyRelType key is accepted, not only main
			// post and principal. An unknown key raises OrgException with biz in its message,
			// which comes back as an ERROR_EMPLOYEE result.
			PartyRelType relType = PartyRelType.get(biz);
			if(relType == null) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.isMainPositionOrPrincipal.ex",new Object[]{biz}));
			}

			// positionId is the main side and userId the sub side of the relation looked up.
			boolean isMorP = isPartyRelBiz(positionId, userId, relType);
			result.setData(isMorP);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}
	
	@ApiOperation(value = "用户查询,账号+状态（不等于）", notes = "用户查询,账号+状态（不等于）")
	@Override
	public APIResult<List<PartyEmployeePo>> findByAccountsAndNotStatus(@ApiParam(name = "account", value = "用户账号", required = true) @RequestParam(name = "account", required = true)String account,
			@ApiParam(name = "status", value = "不等于的状态", required = true) @RequestParam(name = "status", required = true)String status) {		
		APIResult<List<PartyEmployeePo>> result = new APIResult<List<PartyEmployeePo>>();
		try {
			// Passes the account and the status to exclude to findUserByAccs and returns the rows
			// unpaged.
			List<PartyEmployeePo> entitys = partyEmployeeRepository.findUserByAccs(account, status);
			result.setData(entitys);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询用户下级", notes = "查询用户下级")
	@Override
	public APIResult<List<PartyEmployeePo>> findUnders(@ApiParam(name = "employeeId", value = "用户id", required = true) @RequestParam(name = "employeeId", required = true)String employeeId) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<List<PartyEmployeePo>>();

		try {
			// Returns the subordinates with no paging and no org decoration, unlike queryUnder.
			List<PartyEmployeePo> list = partyEmployeeRepository.findUnders(employeeId);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}
	
	@ApiOperation(value = "查询用户上级", notes = "查询用户上级")
	@Override
	public APIResult<List<PartyEmployeePo>> findSuperiors(@ApiParam(name = "employeeId", value = "用户id", required = true) @RequestParam(name = "employeeId", required = true)String employeeId) {
		APIResult<List<PartyEmployeePo>> result = new APIResult<List<PartyEmployeePo>>();

		try {
			// Unpaged counterpart of querySuperior, taking the employee id directly instead of a
			// SUB_PID_ filter.
			List<PartyEmployeePo> list = partyEmployeeRepository.findSuperiors(employeeId);
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}
	
	/**
	 * 查询用户数据，用于用户数据转换
	 * 传参数id
	 * 返回 key：id ,value：为Map<String, String>
	 * map的value 为用户的属性 name,photo等值</br>
	 * 如果用户被删除，则返回name为 空值
	 */
	@ApiOperation(value = "用户数据转换", notes = "用户数据转换")
	@Override
	public APIResult<Map<String, Map<String, String>>> transfer(@ApiParam(name = "idKeyVo", value = "用户id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		
		 APIResult<Map<String, Map<String, String>>> result = new APIResult<>();
		try {
			// Starts empty, so an empty or missing id list yields an empty map rather than null.
			Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
			if(BeanUtils.isNotEmpty(idKeyVo.getIds()) ){
				//注册模式下，从id集合中去除当前用户的id
				if(RegDBConstants.REGISTER_ENABLED){
					Iterator<String> it = idKeyVo.getIds().iterator();
					while(it.hasNext()){
						if(ContextUtil.getCurrentUserId().equals(it.next())){
							it.remove();
						}
					}
				}
				// Ids with no employee row get no entry in the map, and a repeated id just
				// overwrites the same key.
				List<PartyEmployeePo> employees = partyEmployeeRepository.findByIds(idKeyVo.getIds());
				for(PartyEmployeePo employee :employees){
					Map<String, String> map = new HashMap<String, String>();
					//判断是否被删除
					if (UserStatus.DELETED.getValue().equalsIgnoreCase(employee.getStatus())) {
						// Deleted employees keep an entry, but only with an empty name and a fixed
						// description; their photo and contact fields are not put in the map.
						map.put("name", "");
						map.put("description", "Deleted User");
					}else{
						map.put("name", employee.getName());
						map.put("photo", employee.getPhoto());
						map.put("mobile", employee.getMobile());
						map.put("email", employee.getEmail());
						map.put("wcAccount", employee.getWcAccount());
					}
						mapData.put(employee.getId(), map);
				}
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}
	/**
	 * 查询用户数据（含参与者属性），用于用户数据转换
	 * 返回 key：用户id ,value：用户的属性 name,photo,ddAccount等值
	 */
	@ApiOperation(value = "涉及参与者属性的用户数据转换", notes = "涉及参与者属性的用户数据转换")
	@Override
	public APIResult<Map<String, Map<String, String>>> transferWithAttr(@ApiParam(name = "idKeyVo", value = "用户id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<Map<String, Map<String, String>>> result = new APIResult<>();
		try {
			Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
			if(BeanUtils.isNotEmpty(idKeyVo.getIds())){
				// Same conversion as transfer, but without the register-mode removal of the
				// current user. It uses the attribute-joined lookup so that ddAccount can be
				// included.
				List<PartyEmployeePo> employees = partyEmployeeRepository.findEmployeesWithAttrByIds(idKeyVo.getIds());
				for(PartyEmployeePo employee :employees){
					Map<String, String> map = new HashMap<String, String>();
					//判断是否被删除
					if (UserStatus.DELETED.getValue().equalsIgnoreCase(employee.getStatus())) {
						map.put("name", "");
						map.put("description", "Deleted User");
					}else{
						map.put("name", employee.getName());
						map.put("photo", employee.getPhoto());
						map.put("mobile", employee.getMobile());
						map.put("email", employee.getEmail());
						map.put("wcAccount", employee.getWcAccount());
						// ddAccount is the one field that transfer does not return.
						map.put("ddAccount", employee.getDdAccount());
					}
						mapData.put(employee.getId(), map);
				}
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

    @ApiOperation(value = "获取用户", notes = "获取用户")
    @Override
    public APIResult<APIPageList<PartyEmployeePo>> queryByOrgIdOrName(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// name takes precedence, and orgId is ignored whenever name is present. Example: name
			// "li" becomes NAME_ LIKE "%li%" with the raw "li" kept as the real value; without a
			// name, orgId "o1" becomes GROUP_ID_ = "o1".
			if (StringUtil.isNotEmpty(request.getParameter("name"))) {
				queryFilter.addFilterWithRealValue("NAME_", StringUtil.build("%", request.getParameter("name"), "%"), request.getParameter("name"), QueryOP.LIKE);
			} else if (StringUtil.isNotEmpty(request.getParameter("orgId"))) {
				queryFilter.addFilterWithRealValue("GROUP_ID_", request.getParameter("orgId"), request.getParameter("orgId"), QueryOP.EQUAL);
			}
			List<PartyEmployeePo> list = partyEmployeeRepository.query(queryFilter);
			APIPageList<PartyEmployeePo> pageList = getAPIPageList(list);
			result.setData(pageList);
			// A success message is set along with the data, even though this endpoint only reads.
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyEmployeeProvider.queryByOrgIdOrName"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}
		return result;
	}

	/**
	 * 根据条件查询组织下面人员列表
	 * @param request
	 * @param userStatus
	 * @param method
	 */
	private APIResult<APIPageList<PartyEmployeePo>> queryWithOrg(APIRequest request, String userStatus, String method) {
		APIResult<APIPageList<PartyEmployeePo>> result = new APIResult<APIPageList<PartyEmployeePo>>();

		try {
			QueryFilter queryFilter = getQueryFilter(request);

			List<PartyEmployeePo> list;
			//默认查询条件
			if(StringUtil.isEmpty(userStatus)) {
				//添加查询参数
				String positionId = handleParams(method, request, queryFilter);
				partyEmployeeRepository.setQueryOrgPath();
				list = partyEmployeeRepository.queryWithOrg(queryFilter);
				partyEmployeeRepository.removeQueryOrgPath();

				// positionId here is the Q^POSITIONS_^SL value returned by handleParams, not the
				// positionId request parameter, which was only added as a %-wrapped posId
				// parameter.
				if(StringUtil.isNotEmpty(positionId)) {

					//填充岗位信息
					fillPositionInfo(positionId,list);
				}
			} else {
				// Example: queryOrgUser passes the deleted status, so rows whose STATUS_ equals it
				// are left out.
				queryFilter.addFilterWithRealValue("STATUS_", userStatus, userStatus, QueryOP.NOT_EQUAL);

				partyEmployeeRepository.setQueryOrgPath();
				list = partyEmployeeRepository.queryWithOrg(queryFilter);
				partyEmployeeRepository.removeQueryOrgPath();
			}

			APIPageList<PartyEmployeePo> apiPageData = getAPIPageList(list);
			result.setData(apiPageData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(), e);
		}

		return result;
	}

	/**
	 * Scans the request parameters, matching keys case-insensitively. employeeIds is split on
	 * commas into an ID_ IN filter, positionId is wrapped as "%value%" into the posId query
	 * parameter, and the value of Q^POSITIONS_^SL is returned to the caller. Other keys are
	 * ignored here, and when Q^POSITIONS_^SL repeats, the last value is the one returned.
	 */
	private String handleParams(String method, APIRequest request, QueryFilter queryFilter) {
		List<APIRequestParameter> parameters = request.getParameters();
		String positions = null;
		if(BeanUtils.isNotEmpty(parameters)){
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyEmployeeProvider.{}()--->params={}", method, parameters.toString());
			}
			for (APIRequestParameter apiRequestParameter : parameters) {
				String key = apiRequestParameter.getKey();
                String value = apiRequestParameter.getValue();

				if ("employeeIds".equalsIgnoreCase(key)) {
					String[] employeeIds = value.split(",");
					// Example: "u1,u2" becomes ID_ IN [u1, u2].
					queryFilter.addFilterWithRealValue("ID_", employeeIds, employeeIds, QueryOP.IN);
				} else if("positionId".equalsIgnoreCase(key)) {
					//设置岗位查询条件
					queryFilter.addParamsFilter("posId", StringUtil.build("%",value,"%"));
				} else if("Q^POSITIONS_^SL".equalsIgnoreCase(key)){
                    //暂时获取该字段
                    positions = value;
                }
			}
		}

		return positions;
	}

	/**
	 * 填充组织名称
	 * @param list
	 */
	private void fillOrgName(List<PartyEmployeePo> list) {
		if(BeanUtils.isNotEmpty(list)){
			for(PartyEmployeePo po : list){
				String groupId = po.getGroupID();
				if(StringUtil.isNotEmpty(groupId)){
					po.setOrgName(PartyEntityBuilder.buildPathName(groupId));
				}
			}
		}
	}

	/**
	 * 填充用户的岗位信息，用于岗位和负责人标识
	 * @param posId
	 * @param list
	 */
	private void fillPositionInfo(String posId,List<PartyEmployeePo> list) {
		if(BeanUtils.isEmpty(list)) {
			return;
		}

		for(PartyEmployeePo po : list) {
			String userId = po.getId();

			if(isPartyRelBiz(posId, userId, PartyRelType.MAIN_POST)) {
				po.setIsMainPost("Y");
			} else {
				po.setIsMainPost("N");
			}

			if(isPartyRelBiz(posId, userId, PartyRelType.PRINCIPAL)) {
				po.setIsPrincipal("Y");
			} else {
				po.setIsPrincipal("N");
			}
		}

	}
	
	/**
	 * 判断关系业务是否已经存在
	 * @param posId
	 * @param userId
	 * @param biz
	 * @return true 为存在，false为不存在
	 */
	private boolean isPartyRelBiz(String posId,String userId,PartyRelType biz) {
		PartyRelType prt = PartyRelType.get(biz.key());
		PartyRelPo rel = partyRelRepository.getByMainIdSubIdBiz(posId, userId, prt);
		return rel != null;
	}

}
