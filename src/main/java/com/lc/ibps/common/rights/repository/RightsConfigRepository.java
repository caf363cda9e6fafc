/*
 * Reads rights configuration rows from table IBPS_COMMON_RIGHTS_CONFIG by key and turns a row's
 * own-rights value into a list of rights types through RightsUtil.getOweRights, with
 * findRightsTypeByKey building on getByKey.
 */
package com.lc.ibps.common.rights.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.rights.helper.RightsUtil;
import com.lc.ibps.common.rights.persistence.entity.RightsConfigPo;

/**
 * 权限配置仓库。
 */
@Repository
public class RightsConfigRepository extends AbstractRepository<RightsConfigPo> {

	public RightsConfigRepository() {
		super(RightsConfigPo.class, "IBPS_COMMON_RIGHTS_CONFIG");
	}

	public RightsConfigPo getByKey(String key) {
		// Looks up one row whose KEY_ column equals key, bound as a named parameter.
		return getOne(where("KEY_ = :key"), "key", key);
	}

	/**
	 * 配置 key 可用的权限类型，没有配置时为空。
	 */
	public List<RightsType> findRightsTypeByKey(String key) {
		RightsConfigPo config = getByKey(key);
		// A missing row passes null on, so RightsUtil.getOweRights decides the result for an
		// unknown key.
		return RightsUtil.getOweRights(config == null ? null : config.getOwnRights());
	}

}
