/*
 * Manages service events in IBPS_SERV_EVENT inside a transaction: save creates or updates,
 * saveSort rewrites order values, and the change methods set flags on one event or on a run of
 * events of the same service. Creating fills in defaults and, without an order value, places the
 * event after the service's highest one. The cascade methods read the stored event first, since
 * its service key and order value pick the rows to change.
 */
package com.lc.ibps.common.serv.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;
import com.lc.ibps.common.serv.repository.EventRepository;

/**
 * 服务事件：保存、排序、删除和开关；级联时同一服务中排在它之前（或之后）的事件随之开关。
 */
@Service
@Transactional
public class Event extends AbstractDomain {

	@Resource
	private EventRepository eventRepository;

	/**
	 * 没有 id 时新建：默认启用、不忽略异常，排在服务的最后。
	 */
	public void save(EventPo po) {
		// A non-empty id means the row exists; the update goes ahead without filling defaults or
		// an order value.
		if (StringUtil.isNotEmpty(po.getId())) {
			eventRepository.update(po);
			return;
		}
		po.setId(UniqueIdUtil.getId());
		po.setEnabled(StringUtil.defaultIfEmpty(po.getEnabled(), "Y"));
		po.setIgnoreException(StringUtil.defaultIfEmpty(po.getIgnoreException(), "N"));
		if (po.getSn() == null) {
			// One above the highest order value in the same service, or 1 when it has none: for
			// values 1, 2 and 5 the new event gets 6.
			po.setSn(count("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_SERV_EVENT WHERE SERVICE_KEY_ = :key", "key", po.getServiceKey()));
		}
		eventRepository.create(po);
	}

	public void save(EventVo vo) {
		// Each event is saved on its own, so one list can mix new and existing events; a null list
		// throws when the loop starts.
		for (EventPo po : vo.getEvents()) {
			save(po);
		}
	}

	public void changeIgnoreException(EventPo po) {
		execute("UPDATE IBPS_SERV_EVENT SET IGNORE_EXCEPTION_ = :value WHERE ID_ = :id", "value", po.getIgnoreException(), "id", po.getId());
	}

	public void changeEnabled(EventPo po) {
		execute("UPDATE IBPS_SERV_EVENT SET ENABLED_ = :value WHERE ID_ = :id", "value", po.getEnabled(), "id", po.getId());
	}

	public void changeEnabledBeforeEvent(EventPo po) {
		changeEnabledCascade(po, "<=");
	}

	public void changeEnabledAfterEvent(EventPo po) {
		changeEnabledCascade(po, ">=");
	}

	/**
	 * 该事件及同一服务中顺序值 op 它的事件。
	 */
	private void changeEnabledCascade(EventPo po, String op) {
		// Service key and order value come from the stored row, not from po; only the enabled
		// value is taken from po.
		EventPo event = eventRepository.get(po.getId());
		execute("UPDATE IBPS_SERV_EVENT SET ENABLED_ = :value WHERE SERVICE_KEY_ = :key AND SN_ " + op + " :sn",
				"value", po.getEnabled(), "key", event.getServiceKey(), "sn", event.getSn());
	}

	public void deleteByIds(String[] ids) {
		eventRepository.deleteByIds(ids);
	}

	public void saveSort(String[] ids) {
		for (int i = 0; i < ids.length; i++) {
			// Order values restart at 1 in array order, so ids a, b, c get 1, 2 and 3; events left
			// out of the array keep their old values.
			execute("UPDATE IBPS_SERV_EVENT SET SN_ = :sn WHERE ID_ = :id", "sn", i + 1, "id", ids[i]);
		}
	}

}
