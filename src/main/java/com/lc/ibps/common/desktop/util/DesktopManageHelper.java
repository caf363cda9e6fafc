/*
 * Fills in the display names of the parties assigned to managed layouts. Each layout needs one
 * PartyEntityRepository lookup, and the repository is fetched from the Spring context on every
 * call.
 */
package com.lc.ibps.common.desktop.util;

import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 布局管理的辅助。
 */
public class DesktopManageHelper {

	public static void fillGroupName(List<DesktopManagePo> list) {
		for (DesktopManagePo po : list) {
			fillGroupName(po);
		}
	}

	/**
	 * 填上布局所分配参与者的名称，po 可为空。
	 */
	public static void fillGroupName(DesktopManagePo po) {
		// A layout without a groupId keeps its groupName unchanged, while a groupId with no
		// matching party sets it to null.
		if (po != null && po.getGroupId() != null) {
			PartyEntityPo group = AppUtil.getBean(PartyEntityRepository.class).get(po.getGroupId());
			po.setGroupName(group == null ? null : group.getName());
		}
	}

}
