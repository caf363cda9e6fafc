/*
 * Binds EventPo to table IBPS_SERV_EVENT, leaving get, create, update and delete to the inherited
 * AbstractRepository methods.
 */
package com.lc.ibps.common.serv.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.serv.persistence.entity.EventPo;

/**
 * 服务事件仓库。
 */
@Repository
public class EventRepository extends AbstractRepository<EventPo> {

	public EventRepository() {
		super(EventPo.class, "IBPS_SERV_EVENT");
	}

}
