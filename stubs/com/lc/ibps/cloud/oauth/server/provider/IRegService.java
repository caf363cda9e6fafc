/*
 * 替身：代替 OAuth 注册服务的接口（按手机号查注册用户），实现为 LocalRegService。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.register.persistence.entity.RegDataPo;

public interface IRegService {

	APIResult<RegDataPo> get(String account);

}
