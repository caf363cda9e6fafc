/*
 * Answers membership questions between users and parties, fetching the repositories from AppUtil
 * on each call. isInclude goes from the user to that user's parties and checks them against the
 * ids. getUserByType goes from each party to its users and merges the results.
 */
package com.lc.ibps.org.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 按参与者抽取用户。
 */
public class ExtractUtil {

	/**
	 * 用户是否属于 ids（逗号分隔）中的某个参与者。
	 */
	public static Boolean isInclude(String partyType, String ids, String userId) {
		// The comma split keeps spaces, so "a, b" gives the ids "a" and " b". A null ids throws
		// NullPointerException.
		Collection<String> idList = Arrays.asList(ids.split(","));
		for (PartyEntityPo entity : AppUtil.getBean(PartyEntityRepository.class).findByUserIdPartyType(userId, partyType)) {
			if (idList.contains(entity.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 属于这些参与者的用户 id。
	 */
	public static Collection<String> getUserByType(String partyType, String[] ids) {
		// LinkedHashSet drops a user who is reached through several parties and keeps the order in
		// which users were first seen.
		Set<String> userIds = new LinkedHashSet<String>();
		for (String id : ids) {
			for (DefaultPartyUserPo user : AppUtil.getBean(DefaultPartyUserRepository.class).findByParty(partyType, id)) {
				userIds.add(user.getId());
			}
		}
		return userIds;
	}

}
