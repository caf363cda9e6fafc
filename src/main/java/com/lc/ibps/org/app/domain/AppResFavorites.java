/*
 * Keeps each user's ordered list of favourite mobile resources in IBPS_APP_RES_FAV. The methods
 * read the current order with findResIds, change it in memory, and write rows back through the
 * inherited count and execute helpers. SN_ holds the position; saving appends, and sorting
 * rewrites every row's SN_ as 1..n.
 */
package com.lc.ibps.org.app.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.persistence.entity.AppResFavoritesPo;
import com.lc.ibps.org.app.repository.AppResFavoritesRepository;

/**
 * 常用菜单：用户（-1 为系统级）收藏、移除和排序移动端资源。
 */
@Service
public class AppResFavorites extends AbstractDomain {

	@Resource
	private AppResFavoritesRepository appResFavoritesRepository;

	/**
	 * 收藏，已收藏的不重复，新收藏的排在最后。
	 */
	public void saveFavorites(String userId, String[] appresIds) {
		// The known ids let repeats be skipped, both ids already stored and ids repeated within
		// appresIds.
		List<String> resIds = findResIds(userId);
		for (String appresId : appresIds) {
			if (!resIds.contains(appresId)) {
				AppResFavoritesPo po = new AppResFavoritesPo();
				po.setId(UniqueIdUtil.getId());
				po.setUserId(userId);
				po.setResId(appresId);
				// The next free number is read from the table before each insert. For example,
				// stored SN_ values 1 and 2 give 3 to the first new resource.
				po.setSn(count("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_APP_RES_FAV WHERE USER_ID_ = :userId", "userId", userId));
				appResFavoritesRepository.create(po);
				// Adding the id here makes a second copy of the same id in appresIds be skipped.
				resIds.add(appresId);
			}
		}
	}

	public void removeFavorites(String userId, String[] appresIds) {
		// Only this user's rows are deleted. Ids the user never saved simply match nothing.
		execute("DELETE FROM IBPS_APP_RES_FAV WHERE USER_ID_ = :userId AND RES_ID_ IN (:resIds)", "userId", userId, "resIds", Arrays.asList(appresIds));
	}

	/**
	 * 各菜单依次上移（up）或下移一位。
	 */
	public void sortFavorites(String userId, String sort, String[] appresIds) {
		List<String> resIds = findResIds(userId);
		for (String appresId : appresIds) {
			int i = resIds.indexOf(appresId);
			// Any sort value other than "up" moves the item down. The ids are applied in array
			// order, so with [A,B,C] and up for [B,C], B gives [B,A,C] and then C gives [B,C,A].
			int j = "up".equals(sort) ? i - 1 : i + 1;
			// An unknown id has i = -1, and the first or last item cannot move past the end, so
			// these cases leave the list unchanged.
			if (i >= 0 && j >= 0 && j < resIds.size()) {
				Collections.swap(resIds, i, j);
			}
		}
		// Every row is renumbered 1..n, which also closes gaps left by removals.
		for (int i = 0; i < resIds.size(); i++) {
			execute("UPDATE IBPS_APP_RES_FAV SET SN_ = :sn WHERE USER_ID_ = :userId AND RES_ID_ = :resId", "sn", i + 1, "userId", userId, "resId", resIds.get(i));
		}
	}

	private List<String> findResIds(String userId) {
		return jdbcTemplate.queryForList("SELECT RES_ID_ FROM IBPS_APP_RES_FAV WHERE USER_ID_ = :userId ORDER BY SN_", AbstractRepository.params("userId", userId),
				String.class);
	}

}
