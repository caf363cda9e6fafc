/*
 * Converts party aliases to a comma-joined id string, and owns one static Caffeine cache that
 * every caller in the process shares.
 */
package com.lc.ibps.org.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 参与者转换。
 */
public class PartyTransUtil {

	/**
	 * Holds at most 10000 entries, and each entry is dropped five minutes after it was written.
	 * Values are typed Object, so readers must cast them.
	 */
	private static final Cache<String, Object> CACHE = Caffeine.newBuilder().maximumSize(10000).expireAfterWrite(5, TimeUnit.MINUTES).build();

	/**
	 * 别名对应的参与者 id，逗号分隔。
	 */
	public static String transAlias2Id(String partyType, String[] aliases) {
		List<String> ids = new ArrayList<String>();
		for (PartyEntityPo entity : AppUtil.getBean(PartyEntityRepository.class).findByAliasPartyType(Arrays.asList(aliases), partyType)) {
			ids.add(entity.getId());
		}
		// Ids are joined in the order the repository returns them, which may differ from the alias
		// order.
		return String.join(",", ids);
	}

	/**
	 * 参与者转换结果的本地缓存（五分钟过期）。
	 */
	public static Cache<String, Object> getOrCreateCaffeineCache() {
		return CACHE;
	}

}
