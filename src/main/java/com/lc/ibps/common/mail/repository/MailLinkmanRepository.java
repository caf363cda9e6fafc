/*
 * Base-repository access to IBPS_MAIL_LINKMAN, adding a per-user list and a per-account address
 * lookup.
 */
package com.lc.ibps.common.mail.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;

/**
 * 最近联系人仓库。
 */
@Repository
public class MailLinkmanRepository extends AbstractRepository<MailLinkmanPo> {

	public MailLinkmanRepository() {
		super(MailLinkmanPo.class, "IBPS_MAIL_LINKMAN");
	}

	/**
	 * 用户各邮箱账号的最近联系人，最近的在前。
	 */
	public List<MailLinkmanPo> queryByUserId(String userId) {
		// The join through IBPS_MAIL_CONFIG returns the contacts of every account owned by the
		// user in one list, most recently used first.
		return find("SELECT L.* FROM IBPS_MAIL_LINKMAN L JOIN IBPS_MAIL_CONFIG C ON C.ID_ = L.SET_ID_ WHERE C.USER_ID_ = :userId ORDER BY L.SEND_TIME_ DESC",
				"userId", userId);
	}

	/**
	 * Expects at most one row per account and address. MailLinkman relies on it to update a
	 * contact rather than add a duplicate.
	 */
	public MailLinkmanPo getByAddress(String setId, String address) {
		return getOne(where("SET_ID_ = :setId AND LINK_ADDRESS_ = :address"), "setId", setId, "address", address);
	}

}
