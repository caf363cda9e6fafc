/*
 * 替身：代替 OAuth 注册服务。注册不在本服务，总是查不到注册用户，调用方改用组织中的用户。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import org.springframework.stereotype.Service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.persistence.entity.RegDataPo;

@Service
public class LocalRegService implements IRegService {

	@Override
	public APIResult<RegDataPo> get(String account) {
		return new APIResult<RegDataPo>();
	}

}
