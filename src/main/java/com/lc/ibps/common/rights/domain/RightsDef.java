/*
 * Writes entity permissions to IBPS_COMMON_RIGHTS_DEF. save replaces all rows of one entity with
 * rows parsed from JSON, while the delete methods drop rows by id, by granted objects or by
 * entity. Because the class is @Transactional, the delete and inserts in save commit or roll back
 * together.
 */
package com.lc.ibps.common.rights.domain;

import java.util.Arrays;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;
import com.lc.ibps.common.rights.repository.RightsDefRepository;
import com.lc.ibps.common.rights.vo.RightsVo;

/**
 * 权限定义：保存和删除实体的权限。
 */
@Service
@Transactional
public class RightsDef extends AbstractDomain {

	@Resource
	private RightsDefRepository rightsDefRepository;

	/**
	 * 实体的权限改为 rightsJson（RightsDefPo 的 JSON 列表）。
	 */
	public void save(String entityType, String entityId, String rightsJson) {
		// Old rows go first so the JSON becomes the complete set. An empty JSON list therefore
		// leaves the entity with no permissions.
		delByIdType(entityType, new String[] { entityId });
		for (RightsDefPo po : JacksonUtil.getDTOList(rightsJson, RightsDefPo.class)) {
			// Id, entity type and entity id are overwritten, so values in the JSON cannot place
			// rows under another entity.
			po.setId(UniqueIdUtil.getId());
			po.setEntityType(entityType);
			po.setEntityId(entityId);
			rightsDefRepository.create(po);
		}
	}

	public void deleteByIds(String[] ids) {
		rightsDefRepository.deleteByIds(ids);
	}

	/**
	 * 删除实体某一权限类型中授予给定对象的权限。
	 */
	public void removeRights(RightsVo vo) {
		// Entity, type and granted ids must all match. For example, type employee with ids u1 and
		// u2 removes just those two grants.
		execute("DELETE FROM IBPS_COMMON_RIGHTS_DEF WHERE ENTITY_TYPE_ = :entityType AND ENTITY_ID_ = :entityId AND RIGHTS_TYPE_ = :rightsType "
				+ "AND RIGHTS_ID_ IN (:rightsIds)", "entityType", vo.getEntityType(), "entityId", vo.getEntityId(), "rightsType", vo.getRightsType(), "rightsIds",
				Arrays.asList(vo.getRightsIds()));
	}

	/**
	 * 删除实体的全部权限，entityIds 为空时删除该类型所有实体的。
	 */
	public void delByIdType(String entityType, String[] entityIds) {
		// Only null selects the whole type; an empty array takes the IN branch instead.
		if (entityIds == null) {
			execute("DELETE FROM IBPS_COMMON_RIGHTS_DEF WHERE ENTITY_TYPE_ = :entityType", "entityType", entityType);
		} else {
			execute("DELETE FROM IBPS_COMMON_RIGHTS_DEF WHERE ENTITY_TYPE_ = :entityType AND ENTITY_ID_ IN (:entityIds)", "entityType", entityType, "entityIds",
					Arrays.asList(entityIds));
		}
	}

}
