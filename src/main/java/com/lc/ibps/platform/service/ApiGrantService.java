/*
 * Decides whether a request to an API may proceed and, when it reaches a verdict, sets it as data
 * true or false on the caller's APIResult<Boolean>, adding a "limit" or "submit.limit" variable
 * when throttling or submit control refused it. hasAnonymousApiGrant checks the app API record for
 * an anonymous scope. hasApiGrant gathers the account's grants (direct, through roles, and through
 * organisation and application resources) and the client's grants, then hasGrant lets the first
 * grant matching URL and method/prefix decide. Accepted grants are throttled through Guava
 * RateLimiter instances held in a static map keyed by apiKey and shared by every instance.
 * Properties read through AppUtil choose the permission mode, whether throttling is on, which URL
 * test applies and, by the active profile, which of two limits is used.
 */
package com.lc.ibps.platform.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.google.common.util.concurrent.RateLimiter;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.cache.LocalCaffeineCacheEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.helper.RegDataToUser;
import com.lc.ibps.cloud.oauth.server.provider.IRegService;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.platform.config.AuthConfigure;
import com.lc.ibps.platform.config.MobileLoginConfig;
import com.lc.ibps.platform.config.PermissionConfig;
import com.lc.ibps.register.persistence.entity.RegDataPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 接口授权服务类
 */
@Component
public class ApiGrantService {
	private static final Logger logger = LoggerFactory.getLogger(ApiGrantService.class);
	/**
	 * Static, so one limiter per apiKey is shared by every caller of any instance; entries are
	 * added only by getRateLimiter and nothing in this class removes them, so a limiter keeps the
	 * rate it was created with.
	 */
	private static Map<String, RateLimiter> rateLimiterCache = new ConcurrentHashMap<String, RateLimiter>();

	@Autowired
	@Lazy
	private AuthConfigure authConfigure;
	@Autowired
	@Lazy
	private MobileLoginConfig mobileLoginConfig;
	@Autowired
	@Lazy
	private PermissionConfig permissionConfig;
	@Resource
	@Lazy
	private AuthClientRepository authClientRepository;
	@Resource
	@Lazy
	private AuthAppApiRepository authApiRepository;
	@Resource
	@Lazy
	private AuthApiGrantRepository authApiGrantRepository;
	@Resource
	@Lazy
	private ResourcesRepository resourcesRepository;
	@Resource
	@Lazy
	private AppresRepository appresRepository;
	@Resource
	@Lazy
	private PartyRoleRepository partyRoleRepository;
	@Resource
	@Lazy
	private RoleResourceRepository roleResourceRepository;
	@Resource
	@Lazy
	private PartyUserRepository partyUserRepository;
	@Autowired
	@Lazy
	private IRegService regService;

	/**
	 * 限制请求次数
	 * 
	 * @param env       环境
	 * @param apiKey    限流key
	 * @param limit    界限
	 * @param uri       地址
	 */
	public void limiting(String env, String apiKey, Long limit, Long testLimit, String uri) {
		// limitReal is permits per second: in a profile whose name contains "prod" it is the
		// grant's limit, otherwise its testLimit; e.g. limit 10 and testLimit 2 give 2 under
		// "dev".
		double limitReal = getLimit(env, limit, testLimit);
		if(logger.isDebugEnabled()){
			logger.debug("Interface[{}] allowed {} requests for 1 second.", uri, limitReal);
		}
		
		// The limiter is looked up by apiKey alone, so two grants with the same apiKey draw on one
		// bucket even if their limits differ.
		RateLimiter limiter = getRateLimiter(limitReal, apiKey);
		// 尝试获取一个令牌，不阻塞当前线程；当获取不到令牌的时候，直接返回false；
		boolean ok = limiter.tryAcquire();
		if(logger.isDebugEnabled()){
			logger.debug("Current limiting is {}.", ok);
		}
		
		// Refusal is signalled by exception; both callers in this class catch it, and any other
		// exception raised here, and turn it into data false plus variable "limit" = 0.
		if(!ok){
			throw new BaseException(StateEnum.ILLEGAL_INTERFACE_LIMITING.getCode(), String.format(StateEnum.ILLEGAL_INTERFACE_LIMITING.getText(), uri), new Object[]{ uri });
		}
	}
	
	/**
	 * 匿名授权（是否通过）
	 * 
	 * @param appKey
	 * @param uri
	 * @param httpMethod
	 * @param apiPrefix
	 * @param result
	 * @param step
	 * @param stepId
	 */
	public void hasAnonymousApiGrant(String appKey, String uri, String httpMethod, String apiPrefix, APIResult<Boolean> result, String step, String stepId) {
		// 从请求的账号和客户端，查询是否有有匿名访问
		AuthAppApiPo po = authApiRepository.getByApiMethodPrefixUri4Cache(appKey, httpMethod, apiPrefix, uri);
		// scope is a string tested with contains, so the anonymous value is found anywhere inside
		// it; with no record or a blank scope, result is left untouched.
		if(BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(po.getScope()) && po.getScope().contains(ApiScope.ANONYMOUS.getValue())){
			result.setData(true);
			String env = AppUtil.getProperty("spring.profiles.active");
			// Boolean.valueOf yields true only for "true" ignoring case, so any other configured
			// value, such as "yes", turns throttling off.
			boolean isLimit = Boolean.valueOf(AppUtil.getProperty("app.limit", "true"));
			if(isLimit){
				try {
					StopWatchUtil.stopAndStartNewLocal(stepId, step, "limiting");
					limiting(env, po.getApiKey(), po.getLimit(), po.getTestLimit(), uri);
				} catch (Exception e) {
					// Any exception from limiting, not only a refused permit, withdraws the
					// anonymous pass.
					result.setData(false);
					result.addVariable("limit", 0);
				}
			}
		}
	}
	
	/**
	 * 检查权限
	 * 
	 * @param appKey
	 * @param uri                        请求路径
	 * @param clientId                  客户端ID
	 * @param account               访问的用户账号
	 * @param httpMethod             请求方式
	 * @param apiPrefix             接口前缀
	 * @param result                   API返回结果
	 * @param userAuthApiGrants        用户授权接口
	 * @param clientAuthApiGrants      客户端授权接口
	 * @param step
	 * @param stepId
	 */
	public void hasApiGrant(String appKey, String uri, String clientId, String account, String httpMethod, String apiPrefix, APIResult<Boolean> result, List<AuthApiGrantPo> userAuthApiGrants, List<AuthApiGrantPo> clientAuthApiGrants, String step, String stepId) {
		if(logger.isDebugEnabled()){
			logger.debug("Request grant parameter clientId={}, account={}.", clientId, account);
		}
		// 用户和客户端 是否均为空
		if (StringUtil.isBlank(clientId) && StringUtil.isBlank(account)) {
			// At least one identity is required; with both blank the method throws before reading
			// the permission mode or touching any repository.
			throw new BaseException(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode(), StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getText());
		}
		
		// 权限模式，默认 : 排除式, 另外有 ： 放开式
		String permissionMode = AppUtil.getProperty("app.permission-mode", "exclusion"); // exclusion（排除式）、un-exclusion（放开式）
		
		// 用户API授权
		if (StringUtil.isNotBlank(account)) {
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "authApiGrantRepository.findByGrantTypeGrantKey.user");
			
			// 用户授权接口，包括用户、角色关联、组织资源、应用资源。（直接授权 + 资源授权）
			authApiGrantRepository.setSkipInternal();
			// Direct grants use type USER keyed by the account string, filtered by app, method and
			// prefix; like every grant query here it runs between setSkipInternal and
			// removeSkipInternal on the shared repository.
			userAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.USER.getValue(), account, appKey, httpMethod, apiPrefix);
			authApiGrantRepository.removeSkipInternal();
			// 容错处理,兼容会有空对象返回的情况（即null值）
			if (BeanUtils.isEmpty(userAuthApiGrants)) {
				// The parameter is only rebound, so later additions go into this list or the one
				// the repository returned, never into the list the caller passed in.
				userAuthApiGrants = new ArrayList<>();
			}
			
			// The user is taken from registration data when the account looks like a mobile
			// number, and from the account lookup when that produced nothing.
			PartyUserPo user = null;
			
			// 判断登录账号是否为手机 
			if(isMobile(account)) {
				// 根据手机号查询注册用户
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "regService.get");
				@SuppressWarnings("rawtypes")
				APIResult<RegDataPo> regResult = regService.get(account);
				RegDataPo regDataPo = null;
				// Only a successful result with data is converted; otherwise user stays null and
				// the account lookup below runs.
				if (regResult.isSuccess() && BeanUtils.isNotEmpty(regResult.getData())) {
	    			regDataPo = regResult.getData();
	    			user = RegDataToUser.toUser(regDataPo);
				}
			}
			
			if(BeanUtils.isEmpty(user)) {
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "partyUserRepository.getByAccount");
				user = partyUserRepository.getByAccount(account);
			}
			
			// Without a user record only the direct USER grants gathered above count.
			if(BeanUtils.isNotEmpty(user))
			{
				// 根据用户查询对应授权角色
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "partyRoleRepository.findRoleByUID");
				
				// 查询当前用户使用角色对应的API授权
				loadByRoles(userAuthApiGrants, step, stepId, user, appKey, httpMethod, apiPrefix);
				
				// 当前用户、用户关联组织、岗位拥有的组织资源
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "resourcesRepository.findByUserId");
				// Resource grants are keyed by alias, so each resource is reduced to its alias
				// before loadResGrants.
				List<ResourcesPo> resources = resourcesRepository.findByUserId(user.getUserId(), false);
				List<String> resAliases = new ArrayList<String>();
				if (BeanUtils.isNotEmpty(resources)) {
					for (ResourcesPo resource : resources) {
						resAliases.add(resource.getAlias());
					}
				}
				
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "loadResGrants.3");
				loadResGrants(userAuthApiGrants, resAliases, appKey, httpMethod, apiPrefix);
				
				// 当前用户、用户关联组织、岗位拥有的应用资源
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "appresRepository.findByUserId");
				List<AppresPo> appResources = appresRepository.findByUserId(user.getUserId(), false);
				
				List<String> appresAliases = new ArrayList<String>();
				if (BeanUtils.isNotEmpty(appResources)) {
					for (AppresPo resource : appResources) {
						appresAliases.add(resource.getAlias());
					}
				}
				
				// 应用资源授权
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "loadResGrants.4");
				loadResGrants(userAuthApiGrants, appresAliases, appKey, httpMethod, apiPrefix);
			}
		}
		
		// 客户端授权
		if (StringUtil.isNotBlank(clientId)) {
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "authClientRepository.isValidScope");
			// 是否授权了接口
			if(!authClientRepository.isValidScope4Cache(clientId, Scope.API.getValue())){
				throw new BaseException(StateEnum.ILLEGAL_AUTH_CLIENT_API.getCode(), StateEnum.ILLEGAL_AUTH_CLIENT_API.getText());
			}
			
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "authApiGrantRepository.findByGrantTypeGrantKey.client");
			authApiGrantRepository.setSkipInternal();
			// CLIENT grants are keyed by clientId and filtered the same way as user grants.
			clientAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.CLIENT.getValue(), clientId, appKey, httpMethod, apiPrefix);
			authApiGrantRepository.removeSkipInternal();
			// 容错处理,兼容会有空对象返回的情况
			if (BeanUtils.isEmpty(clientAuthApiGrants)) {
				clientAuthApiGrants = new ArrayList<AuthApiGrantPo>();
			}
		}

		// 针对用户的授权和客户端的授权做数据处理
		// 结果对比
		if ("exclusion".equalsIgnoreCase(permissionMode)) {
			// 排除式 :
			// 可以根据业务场景处理，即为用户添加权限的时候，或者相反，根据用户进行删除，视业务场景而定.
			if (BeanUtils.isNotEmpty(userAuthApiGrants)) {
				// In exclusion mode the user's grants decide whenever any were found and client
				// grants are tried only when there are none; e.g. a user whose single grant does
				// not match is not rescued by a matching client grant, and result keeps its prior
				// data.
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "hasGrant.1");
				hasGrant(account, httpMethod, apiPrefix, uri, result, userAuthApiGrants);
			} else if (BeanUtils.isNotEmpty(clientAuthApiGrants)) {
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "hasGrant.2");
				hasGrant(clientId, httpMethod, apiPrefix, uri, result, clientAuthApiGrants);
			}
		} else if ("un-exclusion".equalsIgnoreCase(permissionMode)) {
			// 放开式 ：
			// 可以根据业务场景处理，全部授权，或者null 值的情况如何处理
			userAuthApiGrants.removeAll(clientAuthApiGrants);
			// With the removeAll above, each client grant equal to a user grant appears once, and
			// the union is checked with the account as identity; if account or clientId was blank,
			// the corresponding list is the one the caller passed in.
			userAuthApiGrants.addAll(clientAuthApiGrants);
			if (BeanUtils.isNotEmpty(userAuthApiGrants)) {
				StopWatchUtil.stopAndStartNewLocal(stepId, step, "hasGrant.3");
				hasGrant(account, httpMethod, apiPrefix, uri, result, userAuthApiGrants);
			}
		} else {
			// Any mode other than the two names, compared ignoring case, fails with an exception
			// carrying the configured value.
			throw new BaseException(StateEnum.ERROR_SYSTEM_PERMISSION_MODULE.getCode(), String.format(StateEnum.ERROR_SYSTEM_PERMISSION_MODULE.getText(), permissionMode), new Object[]{permissionMode});
		}
	}

	/**
	 * 查询用户日常使用角色拥有的API授权
	 * 
	 * @param userAuthApiGrants
	 * @param step
	 * @param stepId
	 * @param user
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	protected void loadByRoles(List<AuthApiGrantPo> userAuthApiGrants, String step, String stepId, PartyUserPo user, String appKey, String httpMethod, String apiPrefix) {
		// Every role found for the user id counts here, whereas loadByContextRoles takes only the
		// roles held in the current context.
		List<PartyRolePo> roles = partyRoleRepository.findRoleByUID(user.getUserId());
		List<String> roleAliases = new ArrayList<String>();
		for (PartyRolePo role : roles) {
			roleAliases.add(role.getRoleAlias());
		}
		
		// 所有角色ID
		List<String> roleIds = new ArrayList<String>();
		for (PartyRolePo role : roles) {
			roleIds.add(role.getId());
		}
		
		loadGrantByRoles(userAuthApiGrants, step, stepId, roleAliases, roleIds, appKey, httpMethod, apiPrefix);
	}
	
	/**
	 * 查询用户当前使用角色拥有的API授权
	 * 
	 * @param userAuthApiGrants
	 * @param step
	 * @param stepId
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void loadByContextRoles(List<AuthApiGrantPo> userAuthApiGrants, String step, String stepId, String appKey, String httpMethod, String apiPrefix) {
		// The raw cast expects DefaultPartyRolePo elements; any other element type fails with
		// ClassCastException in the loops below.
		List<DefaultPartyRolePo> roles = (List) ContextUtil.getCurrentRole();
		List<String> roleAliases = new ArrayList<String>();
		for (DefaultPartyRolePo role : roles) {
			roleAliases.add(role.getRoleAlias());
		}
		
		// 所有角色ID
		List<String> roleIds = new ArrayList<String>();
		for (DefaultPartyRolePo role : roles) {
			roleIds.add(role.getId());
		}
		
		loadGrantByRoles(userAuthApiGrants, step, stepId, roleAliases, roleIds, appKey, httpMethod, apiPrefix);
	}
	
	/**
	 * 查询角色授权
	 * 
	 * @param userAuthApiGrants
	 * @param step
	 * @param stepId
	 * @param roleAliases
	 * @param roleIds
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	private void loadGrantByRoles(List<AuthApiGrantPo> userAuthApiGrants, String step, String stepId, List<String> roleAliases, List<String> roleIds, String appKey, String httpMethod,
			String apiPrefix) {
		// With no role ids nothing is looked up, including the resource links.
		if (BeanUtils.isNotEmpty(roleIds)) {
			List<AuthApiGrantPo> tmpAuthApiGrants = null;
			// 依赖角色查询的授权接口
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "authApiGrantRepository.findByGrantTypeGrantKeys.role");
			authApiGrantRepository.setSkipInternal();
			// ROLE grants are keyed by role alias while the resource links below are keyed by role
			// id, which is why both lists are built.
			tmpAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKeys(ApiGrantType.ROLE.getValue(), roleAliases, appKey, httpMethod, apiPrefix);
			authApiGrantRepository.removeSkipInternal();
			if (BeanUtils.isNotEmpty(tmpAuthApiGrants)) {
				// removeAll then addAll keeps one copy of any grant equal to an incoming one, with
				// the incoming copy placed at the end.
				userAuthApiGrants.removeAll(tmpAuthApiGrants);
				userAuthApiGrants.addAll(tmpAuthApiGrants);
			}
			
			// 角色授权的组织权限
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "roleResourceRepository.findByPcResRoleIds");
			// Role links yield resource ids, which are resolved to ResourcesPo records to get the
			// aliases that RES grants are keyed by.
			List<RoleResourcePo> rolePcResources = roleResourceRepository.findByPcResRoleIds(roleIds);
			List<String> pcIds = new ArrayList<String>();
			for(RoleResourcePo roleResource : rolePcResources){
				pcIds.add(roleResource.getResId());
			}
			
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "resourcesRepository.findByIds");
			List<ResourcesPo> resources = resourcesRepository.findByIds(pcIds);
			List<String> resAliases = new ArrayList<String>();
			if(BeanUtils.isNotEmpty(resources)){
				for (ResourcesPo resource : resources) {
					resAliases.add(resource.getAlias());
				}
			}
			
			// 角色授权的组织资源
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "loadResGrants.1");
			loadResGrants(userAuthApiGrants, resAliases, appKey, httpMethod, apiPrefix);
			
			// 角色关联的应用资源
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "roleResourceRepository.findByAppResRoleIds");
			// The same id-to-alias resolution for application resources; both kinds feed RES
			// grants.
			List<RoleResourcePo> roleAppResources = roleResourceRepository.findByAppResRoleIds(roleIds);
			List<String> appIds = new ArrayList<String>();
			for(RoleResourcePo roleResource : roleAppResources){
				appIds.add(roleResource.getResId());
			}
			
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "appresRepository.findByIds");
			List<AppresPo> appResources = appresRepository.findByIds(appIds);
			
			List<String> appresAliases = new ArrayList<String>();
			if (BeanUtils.isNotEmpty(appResources)) {
				for (AppresPo resource : appResources) {
					appresAliases.add(resource.getAlias());
				}
			}
			
			// 角色授权的应用资源
			StopWatchUtil.stopAndStartNewLocal(stepId, step, "loadResGrants.2");
			loadResGrants(userAuthApiGrants, appresAliases, appKey, httpMethod, apiPrefix);
		}
	}
	
	/**
	 * 查询资源授权
	 * 
	 * @param userAuthApiGrants
	 * @param resAliases
	 * @param appKey
	 * @param httpMethod
	 * @param apiPrefix
	 */
	private void loadResGrants(List<AuthApiGrantPo> userAuthApiGrants, List<String> resAliases, String appKey,
			String httpMethod, String apiPrefix) {
		// An empty alias list skips the query, so users or roles without resources add nothing.
		if (BeanUtils.isNotEmpty(resAliases)) {
			List<AuthApiGrantPo> tmpAuthApiGrants = null;
			// 依赖资源查询的授权接口
			authApiGrantRepository.setSkipInternal();
			tmpAuthApiGrants = authApiGrantRepository.findByGrantTypeGrantKeys(ApiGrantType.RES.getValue(), resAliases, appKey, httpMethod, apiPrefix);
			authApiGrantRepository.removeSkipInternal();
			if (BeanUtils.isNotEmpty(tmpAuthApiGrants)) {
				userAuthApiGrants.removeAll(tmpAuthApiGrants);
				userAuthApiGrants.addAll(tmpAuthApiGrants);
			}
		}
	}
	
	/**
	 * 判断当前登录人是否有权限访问接口
	 * 
	 * @param identify			登录名或者客户端
	 * @param httpMethod 		请求方法
	 * @param apiPrefix			接口前缀
	 * @param uri				请求地址
	 * @param result
     * @param authApiGrants
     */
	private void hasGrant(String identify, String httpMethod, String apiPrefix, String uri, APIResult<Boolean> result, List<AuthApiGrantPo> authApiGrants) {
		
		String env = AppUtil.getProperty("spring.profiles.active");

		boolean isMatch = false;
		boolean isMatchMethodPrefix = false;
		
		// Submit control blocks a grant only when both switches are on and the grant's
		// submitContrl is "Y".
		boolean isLimitSubmitEnabled = authConfigure.isSubmitLimitEnabled();
		boolean isLimitSubmit = authConfigure.isSubmitLimit();
		boolean isLimit = Boolean.valueOf(AppUtil.getProperty("app.limit", "true"));
		
		// 是否启用风险忽略
		boolean isRiskIgnore = Boolean.valueOf(AppUtil.getProperty("app.permission.risk.ignore", "true"));
		
		// A blank request prefix counts as root, which together with a blank request method below
		// accepts any grant's method and prefix.
		if(StringUtil.isBlank(apiPrefix)){
			apiPrefix = "/";
		}
		
		String cacheName = "app.permission";
		// Grants are tried in list order and the first one matching both URL and method/prefix
		// settles the result; if none matches, result keeps whatever the caller set.
		for (AuthApiGrantPo authApiGrant : authApiGrants) {
			isMatchMethodPrefix = false;
			if(StringUtil.isNotBlank(authApiGrant.getSubmitContrl()) && logger.isDebugEnabled()){
				logger.debug("SubmitContrl => {}", authApiGrant.getSubmitContrl());
			}
			
			// 匹配地址
			if(isRiskIgnore){
				// With app.permission.risk.ignore at its default "true" the isMatchUrlReg test
				// applies; any other value switches to the whole-URL test.
				isMatch = isMatchUrl(cacheName, identify, uri, authApiGrant);
			} else {
				isMatch = isMatchWholeUrl(cacheName, identify, uri, authApiGrant);
			}
			
			// A grant with no method matches only a request method compared equal to the empty
			// string, and one with no prefix counts as root.
			String method = Optional.ofNullable(authApiGrant.getHttpMethod()).orElse("");
			String prefix = Optional.ofNullable(authApiGrant.getApiPrefix()).orElse("/");
			
			// 请求方法为空且前缀为根路径时匹配，否则请求方法和前缀都需相同
			if(StringUtil.isBlank(httpMethod) && "/".equals(apiPrefix)){
				isMatchMethodPrefix = true;
			} else {
				// E.g. a GET request with prefix /api matches a grant with method get and prefix
				// /API, since both compare ignoring case; a GET request with blank prefix matches
				// a grant whose prefix is null.
				if(method.equalsIgnoreCase(httpMethod) && prefix.equalsIgnoreCase(apiPrefix)){
					isMatchMethodPrefix = true;
				}
			}
			
			if(isMatch && isMatchMethodPrefix){
				// 如果启用防止提交，判断是否授权了防止提交
				if(isLimitSubmitEnabled && isLimitSubmit && "Y".equalsIgnoreCase(authApiGrant.getSubmitContrl())){
					// 重复提交
					result.setData(false);
					// A submit-controlled grant gives false with "submit.limit" = 0 and ends the
					// loop without touching the rate limiter.
					result.addVariable("submit.limit", 0);
				} else {
					if(isLimit){
						try {
							// Throttling uses the matched grant's own apiKey and limits, so only
							// the first matching grant's bucket is charged.
							limiting(env, authApiGrant.getApiKey(), authApiGrant.getLimit(), authApiGrant.getTestLimit(), uri);
						} catch (Exception e) {
							result.setData(false);
							result.addVariable("limit", 0);
							// Breaking here skips the setData(true) below, so the refusal stands.
							break;
						}
					}
					result.setData(true);
				}
				break;
			}
		}
	}
	
	/**
	 * 配置版 - 是否匹配请求的Url地址
	 * 
	 * @param cacheName  缓存名称
	 * @param identify   标识符
	 * @param uri		 请求地址
	 * @param authApiGrant AuthApiGrantPo
	 * @return
	 */
	private boolean isMatchUrl(String cacheName, String identify, String uri, AuthApiGrantPo authApiGrant) {
		boolean isMatch = false;
		// Cache name, size and duration come from PermissionConfig.
		Cache<String, Object> cache = getOrCreateCaffeineCache(permissionConfig.getCacheName(), permissionConfig.getMaximumSize(), permissionConfig.getDuration());
		// The key combines the request uri, the grant's apiUrl and the identity, so entries are
		// kept per caller as well as per pattern.
		String key = StringUtil.build("permission-url:", uri, ":", authApiGrant.getApiUrl() + ":", identify);
		Boolean cacheRtn = (Boolean) LocalCaffeineCacheEngine.get(cache, key);
		if(cacheRtn != null){
			isMatch = cacheRtn;
		}
		// The match is computed by StringValidator on each call and then written back under the
		// key.
		isMatch = StringValidator.isMatchUrlReg(uri, authApiGrant.getApiUrl());
		cache.put(key, isMatch);
		return isMatch;
	}
	
	/**
	 * 配置版 - 是否完全匹配请求的Url地址
	 * 
	 * @param cacheName  缓存名称
	 * @param identify   标识符
	 * @param uri        请求地址 
	 * @param authApiGrant	AuthApiGrantPo
	 * @return
	 */
	private boolean isMatchWholeUrl(String cacheName, String identify, String uri, AuthApiGrantPo authApiGrant) {
		boolean isMatch = false;
		Cache<String, Object> cache = getOrCreateCaffeineCache(permissionConfig.getCacheName(), permissionConfig.getMaximumSize(), permissionConfig.getDuration());
		// The ":whole" suffix keeps whole-URL results apart from isMatchUrl's entries for the same
		// uri, pattern and identity in the shared cache.
		String key = StringUtil.build("permission-url:", uri, ":", authApiGrant.getApiUrl() + ":", identify + ":whole");
		Boolean cacheRtn = (Boolean) LocalCaffeineCacheEngine.get(cache, key);
		if(cacheRtn != null){
			isMatch = cacheRtn;
		}
		isMatch = StringValidator.isMatchWholeUrl(uri, authApiGrant.getApiUrl());
		cache.put(key, isMatch);
		return isMatch;
	}
	
	/**
	 * 判断登录账号是否为手机
	 * 
	 * @param identify
	 * @return
	 */
	private boolean isMobile(String identify) {
		boolean isMatch = false;
		// Uses the mobile-login cache settings, with the raw account string as key.
		Cache<String, Object> cache = getOrCreateCaffeineCache(mobileLoginConfig.getCacheName(), mobileLoginConfig.getMaximumSize(), mobileLoginConfig.getDuration());
		Boolean cacheRtn = (Boolean) LocalCaffeineCacheEngine.get(cache, identify);
		if(cacheRtn != null){
			isMatch = cacheRtn;
		}
		// The check is computed on each call and then stored under the account.
		isMatch = StringValidator.isMobile(identify);
		cache.put(identify, isMatch);
		return isMatch;
	}
	
	/**
	 * 获取本地缓存
	 * 
	 * @param cacheName
	 * @param maximumSize
	 * @param duration
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private Cache<String, Object> getOrCreateCaffeineCache(String cacheName, long maximumSize, long duration) {
		// Configured durations are read as minutes, e.g. 30 means 30 minutes, and passed with the
		// size limit to LocalCaffeineCacheEngine, which returns the named cache.
		TimeUnit timeUnit = TimeUnit.MINUTES;
		Cache<String, Object> cache = LocalCaffeineCacheEngine.getOrCreateCache(cacheName,  maximumSize, duration, timeUnit);
		return cache;
	}
	
	/**
	 * 获取桶限流器
	 */
	private RateLimiter getRateLimiter(double limit, String apiKey) {
		RateLimiter limiter = null;
		// Fast path for an existing limiter; for a new key computeIfAbsent makes concurrent first
		// callers still share a single limiter.
		if(rateLimiterCache.containsKey(apiKey)){
			limiter = rateLimiterCache.get(apiKey);
			if(logger.isDebugEnabled()){
				logger.debug("limiter ==> {}, {}, is old.", limiter, apiKey);
			}
		} else {
			// RateLimiter.create takes permits per second and rejects a zero or negative rate with
			// IllegalArgumentException; limit matters only when the key is first seen.
			limiter = rateLimiterCache.computeIfAbsent(apiKey, k -> RateLimiter.create(limit));
			if(logger.isDebugEnabled()){
				logger.debug("limiter ==> {}, {} is new, max requests is {} for 1 second.", new Object[]{ limiter, apiKey, limit });
			}
		}
		return limiter;
	}
	
	/**
	 * 获取桶容量
	 * 
	 * @param env
	 * @param limit
	 * @param testLimit
	 * @return
	 */
	private double getLimit(String env, Long limit, Long testLimit){
		// Profiles are matched by substring, so "prod" and e.g. "preprod" both select limit, while
		// a blank or null env selects testLimit; the chosen Long must not be null, since calling
		// doubleValue on null throws NullPointerException.
		if(StringUtil.isNotBlank(env) && env.contains("prod")){
			return limit.doubleValue();
		}
		
		return testLimit.doubleValue();
	}
}
