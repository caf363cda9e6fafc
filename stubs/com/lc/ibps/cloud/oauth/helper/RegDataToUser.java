/*
 * 替身：代替 OAuth 注册服务的注册数据到用户的转换。
 */
package com.lc.ibps.cloud.oauth.helper;

import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.register.persistence.entity.RegDataPo;

public class RegDataToUser {

	public static PartyUserPo toUser(RegDataPo regDataPo) {
		PartyUserPo user = new PartyUserPo();
		user.setId(regDataPo.getId());
		user.setAccount(regDataPo.getAccount());
		return user;
	}

}
