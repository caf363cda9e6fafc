/*
 * Builds, as plain text, a query returning the ids of rows in an entity table for which
 * IBPS_COMMON_RIGHTS_DEF grants the current user one of the given rights types. Table and column
 * names are checked first, values are quoted inline, and each type adds one OR branch.
 */
package com.lc.ibps.common.rights.service;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.api.common.rights.entity.RightsContext;
import com.lc.ibps.base.db.model.DefaultFieldLogic;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 构建数据权限 SQL。
 */
public class RightsSqlBuilder {

	/**
	 * 实体表中用户可见的实体 id：其权限定义中有给定类型之一授予了用户（所有人，或用户本人、其组织、岗位、角色、用户组）。
	 * SQL 不带参数，值已转义写入。
	 */
	public static String buildCrossSqls(List<RightsType> types, RightsContext context) {
		// Table and id column names are spliced into the SQL text unquoted, so both go through the
		// column check before use.
		DefaultFieldLogic.checkColumn(context.getEntityType());
		DefaultFieldLogic.checkColumn(context.getEntityIdKey());
		List<String> conditions = new ArrayList<String>();
		for (RightsType type : types) {
			// Type ALL matches on the type alone; every other type also requires that user row U_
			// holds the definition's RIGHTS_ID_, as PartyEntityRepository.holds decides.
			String match = type == RightsType.ALL ? "" : " AND EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE U_ WHERE U_.ID_ = " + quote(context.getUserId()) + " AND "
					+ PartyEntityRepository.holds(type.getValue(), "U_", "D_.RIGHTS_ID_") + ")";
			conditions.add("(D_.RIGHTS_TYPE_ = '" + type.getValue() + "'" + match + ")");
		}
		return "SELECT E_." + context.getEntityIdKey() + " FROM " + context.getEntityType() + " E_ WHERE EXISTS (SELECT 1 FROM IBPS_COMMON_RIGHTS_DEF D_ "
				+ "WHERE D_.ENTITY_TYPE_ = " + quote(context.getKey()) + " AND D_.ENTITY_ID_ = E_." + context.getEntityIdKey() + " AND ("
				+ (conditions.isEmpty() ? "1 = 0" : String.join(" OR ", conditions)) + "))";
	}

	/**
	 * Wraps the value in single quotes and doubles quotes inside, so O'Brien becomes 'O''Brien';
	 * String.valueOf turns null into the quoted text null.
	 */
	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
