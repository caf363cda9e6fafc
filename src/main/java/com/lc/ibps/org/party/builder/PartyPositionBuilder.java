/*
 * Rewrites each position's orgName in place to the full name path of its organization.
 */
package com.lc.ibps.org.party.builder;

import java.util.List;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

/**
 * 岗位的构造。
 */
public class PartyPositionBuilder {

	/**
	 * 组织名换成组织的路径名。
	 */
	public static void build(List<PartyPositionPo> list) {
		for (PartyPositionPo po : list) {
			// A blank orgID leaves orgName untouched; an org id with no entity sets it to null.
			if (StringUtil.isNotBlank(po.getOrgID())) {
				po.setOrgName(PartyEntityBuilder.buildPathName(po.getOrgID()));
			}
		}
	}

}
