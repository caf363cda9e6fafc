/*
 * 替身：代替 OAuth 认证服务签发的系统令牌。
 * 返回系统账号（设置 ibps.system.account，默认 admin）作为访问令牌，
 * 本服务的登录替身把令牌当作该账号，使定时任务能回调本服务。
 */
package com.lc.ibps.base.saas.token;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SystemAccountTokenService implements ITenantTokenService {

	@Value("${ibps.system.account:admin}")
	private String systemAccount;

	@Override
	public String getAccessToken() {
		return systemAccount;
	}

}
