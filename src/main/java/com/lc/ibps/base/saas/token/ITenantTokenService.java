/*
 * Supplies an access token for calls made to other services.
 */
package com.lc.ibps.base.saas.token;

/**
 * 取调用其他服务用的访问令牌。
 */
public interface ITenantTokenService {

	String getAccessToken();

}
