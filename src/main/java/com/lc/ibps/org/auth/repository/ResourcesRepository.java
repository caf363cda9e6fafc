package com.lc.ibps.org.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

/**
 * 组织资源仓库。
 */
@Repository
public class ResourcesRepository extends AbstractRepository<ResourcesPo> {

	public ResourcesRepository() {
		super(ResourcesPo.class, "IBPS_AUTH_RES");
	}

	/**
	 * 用户经角色拥有的组织资源，isSuper 时为全部。
	 */
	public List<ResourcesPo> findByUserId(String userId, boolean isSuper) {
		return find(where(RoleResourceRepository.granted("T_.ID_")), "userId", userId, "isSuper", isSuper);
	}

}
