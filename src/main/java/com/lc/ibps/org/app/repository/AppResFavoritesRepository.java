/*
 * Gives AbstractRepository access to IBPS_APP_RES_FAV; all its behaviour is inherited.
 */
package com.lc.ibps.org.app.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.app.persistence.entity.AppResFavoritesPo;

/**
 * 常用菜单仓库。
 */
@Repository
public class AppResFavoritesRepository extends AbstractRepository<AppResFavoritesPo> {

	public AppResFavoritesRepository() {
		// The base class receives the row type and the table name.
		super(AppResFavoritesPo.class, "IBPS_APP_RES_FAV");
	}

}
