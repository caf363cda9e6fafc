package com.lc.ibps.org.party.repository;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

/**
 * 员工仓库，带登录账号。
 */
@Repository
public class PartyEmployeeRepository extends AbstractRepository<PartyEmployeePo> {

	public PartyEmployeeRepository() {
		super(PartyEmployeePo.class, "IBPS_PARTY_EMPLOYEE", "SELECT E.*, U.ACCOUNT_ FROM IBPS_PARTY_EMPLOYEE E LEFT JOIN IBPS_PARTY_USER U ON U.ID_ = E.ID_");
	}

	/**
	 * 员工及其扩展属性（属性键到值）。
	 */
	public PartyEmployeePo findEmployeesWithAttrById(String id) {
		PartyEmployeePo employee = get(id);
		if (employee != null) {
			Map<String, String> attrs = new LinkedHashMap<String, String>();
			jdbcTemplate.query("SELECT KEY_, VALUE_ FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ = :id", params("id", id),
					rs -> {
						attrs.put(rs.getString(1), rs.getString(2));
					});
			employee.setAttrs(attrs);
		}
		return employee;
	}

}
