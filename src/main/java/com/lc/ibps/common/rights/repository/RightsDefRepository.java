/*
 * Reads rights definitions from IBPS_COMMON_RIGHTS_DEF for one entity, identified by the pair of
 * entity type and entity id.
 */
package com.lc.ibps.common.rights.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * 权限定义仓库。
 */
@Repository
public class RightsDefRepository extends AbstractRepository<RightsDefPo> {

	public RightsDefRepository() {
		super(RightsDefPo.class, "IBPS_COMMON_RIGHTS_DEF");
	}

	/**
	 * 一个实体的权限。
	 */
	public List<RightsDefPo> getByTypeId(String entityType, String entityId) {
		// Both values are bound by name, and rows come back ordered by RIGHTS_TYPE_, so
		// definitions of the same type sit next to each other.
		return find(where("ENTITY_TYPE_ = :entityType AND ENTITY_ID_ = :entityId ORDER BY RIGHTS_TYPE_"), "entityType", entityType, "entityId", entityId);
	}

}
