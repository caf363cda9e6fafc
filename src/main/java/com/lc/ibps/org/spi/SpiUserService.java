/*
 * Extension point that resolves an account name to its PartyUserPo.
 */
package com.lc.ibps.org.spi;

import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * SaaS 的用户服务：租户管理员等平台之外的用户。
 */
public interface SpiUserService {

	PartyUserPo getByAccount(String account);

}
