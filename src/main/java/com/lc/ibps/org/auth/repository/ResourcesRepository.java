/*
 * Reads organization resources from IBPS_AUTH_RES. It returns the resources a user may use through
 * role grants, and the user's favourites, which come from the app resource repository and are
 * copied into this type.
 */
package com.lc.ibps.org.auth.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

/**
 * 组织资源仓库。
 */
@Repository
public class ResourcesRepository extends AbstractRepository<ResourcesPo> {

	@Resource
	private AppresRepository appresRepository;

	public ResourcesRepository() {
		super(ResourcesPo.class, "IBPS_AUTH_RES");
	}

	/**
	 * 用户经角色拥有的组织资源，isSuper 时为全部。
	 */
	public List<ResourcesPo> findByUserId(String userId, boolean isSuper) {
		// T_.ID_ is the resource expression handed to granted; the parameter names userId and
		// isSuper must match the placeholders in that fragment.
		return find(where(RoleResourceRepository.granted("T_.ID_")), "userId", userId, "isSuper", isSuper);
	}

	/**
	 * 用户收藏的资源（常用菜单，见 AppresRepository.queryByFavorites）。
	 */
	public List<ResourcesPo> queryByFavorites(QueryFilter queryFilter) {
		List<ResourcesPo> list = new ArrayList<ResourcesPo>();
		for (AppresPo appres : appresRepository.queryByFavorites(queryFilter)) {
			ResourcesPo po = new ResourcesPo();
			// Spring copies only properties with matching names and compatible types; anything
			// AppresPo lacks stays null.
			BeanUtils.copyProperties(appres, po);
			list.add(po);
		}
		return list;
	}

}
