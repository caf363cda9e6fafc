/*
 * 替身：代替 OAuth 认证服务的登录。
 * 请求头 X-Authorization-access_token（或参数 access_token）中的令牌即组织表中用户的账号，
 * 按它填写本次请求的当前用户（用户、主组织、主岗位、角色）；没有令牌或账号不存在时没有当前用户。
 */
package com.lc.ibps.cloud.oauth;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.entity.ContextModelVo;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Component
public class AccessTokenFilter extends OncePerRequestFilter {

	@Resource
	private PartyUserRepository partyUserRepository;
	@Resource
	private PartyOrgRepository partyOrgRepository;
	@Resource
	private PartyPositionRepository partyPositionRepository;
	@Resource
	private DefaultPartyRoleRepository defaultPartyRoleRepository;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
		String token = StringUtil.defaultIfBlank(request.getHeader("X-Authorization-access_token"), request.getParameter("access_token"));
		PartyUserPo user = StringUtil.isBlank(token) ? null : partyUserRepository.getByAccount(token);
		if (user != null) {
			ContextModelVo vo = new ContextModelVo();
			vo.setUser(user);
			List<PartyOrgPo> orgs = partyOrgRepository.findByUserId(user.getId());
			vo.setOrg(orgs.isEmpty() ? null : orgs.get(0));
			vo.setPosition(partyPositionRepository.findMainPostByUserId(user.getId()));
			vo.setRoles(defaultPartyRoleRepository.findUserRolesByUserId(user.getId()));
			ContextUtil.setContextVo(vo);
		}
		try {
			chain.doFilter(request, response);
		} finally {
			ContextUtil.cleanAll();
			TenantContext.clear();
		}
	}

}
