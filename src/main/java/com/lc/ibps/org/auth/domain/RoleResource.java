/*
 * Grants and withdraws resources for a role by writing rows of IBPS_AUTH_ROLE_RES directly with
 * SQL. The two-argument update first clears the role's rows for one subsystem and then calls the
 * three-argument form to insert, so a full replace runs as delete followed by add.
 */
package com.lc.ibps.org.auth.domain;

import java.util.Arrays;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;

/**
 * 角色资源：授予和收回角色的资源。
 */
@Service
public class RoleResource extends AbstractDomain {

	/**
	 * 角色在子系统 po.systemId 中的资源改为 resIds。
	 */
	public void updateRoleRes(String[] resIds, RoleResourcePo po) {
		// Only rows for po's subsystem are cleared; the role's rows under other subsystems stay.
		execute("DELETE FROM IBPS_AUTH_ROLE_RES WHERE ROLE_ID_ = :roleId AND SYSTEM_ID_ = :systemId", "roleId", po.getRoleId(), "systemId", po.getSystemId());
		updateRoleRes(resIds, null, po);
	}

	/**
	 * 授予角色 resIds（已有的不重复），收回 removeResIds。
	 */
	public void updateRoleRes(String[] resIds, String[] removeResIds, RoleResourcePo po) {
		if (BeanUtils.isNotEmpty(removeResIds)) {
			execute("DELETE FROM IBPS_AUTH_ROLE_RES WHERE ROLE_ID_ = :roleId AND RES_ID_ IN (:resIds)", "roleId", po.getRoleId(), "resIds", Arrays.asList(removeResIds));
		}
		// A null resIds grants nothing, so the two-argument form called with null simply empties
		// the subsystem.
		for (String resId : resIds == null ? new String[0] : resIds) {
			// The check matches role and resource in every subsystem, so a pair already present
			// under any subsystem is not inserted again.
			if (count("SELECT COUNT(*) FROM IBPS_AUTH_ROLE_RES WHERE ROLE_ID_ = :roleId AND RES_ID_ = :resId", "roleId", po.getRoleId(), "resId", resId) == 0) {
				execute("INSERT INTO IBPS_AUTH_ROLE_RES (ID_, ROLE_ID_, RES_ID_, SYSTEM_ID_) VALUES (:id, :roleId, :resId, :systemId)", "id", UniqueIdUtil.getId(),
						"roleId", po.getRoleId(), "resId", resId, "systemId", po.getSystemId());
			}
		}
	}

}
