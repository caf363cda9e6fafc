/*
 * Maintains the tree of mobile resources in IBPS_APP_RES. Each node has a parent and a sequence
 * SN_ within its level. save and move put new or moved nodes last among their siblings using
 * AppresRepository.getMaxSn. deleteById also clears role grants and favourites for the removed
 * ids. importRes walks XML produced by AppresRepository.loadXml, reusing nodes that match by
 * alias.
 */
package com.lc.ibps.org.app.domain;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;

/**
 * 移动端资源：保存、删除、排序、移动和导入。
 */
@Service
public class Appres extends AbstractDomain {

	@Resource
	private AppresRepository appresRepository;

	/**
	 * 没有 id 时新建（没有顺序时排在同层最后），否则更新。
	 */
	public void save(AppresPo po) {
		// A non-empty id always means an update, so this path never creates a row, whatever the
		// id.
		if (StringUtil.isNotEmpty(po.getId())) {
			appresRepository.update(po);
			return;
		}
		po.setId(UniqueIdUtil.getId());
		// A null sn means none was supplied, for example a resource from XML without an sn
		// attribute. It then gets the next free value under its parent.
		if (po.getSn() == null) {
			po.setSn(appresRepository.getMaxSn(po.getSystemId(), po.getParentId()));
		}
		appresRepository.create(po);
	}

	public void update(AppresPo po) {
		appresRepository.update(po);
	}

	/**
	 * 删除资源，cascade 时连同其下级；同时删除其角色授权和常用菜单。
	 */
	public void deleteById(String id, boolean cascade) {
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		// The loop runs only when cascade is true. Children are appended while it iterates, so it
		// reaches every level breadth-first: A with children B and C, where B has D, gives
		// [A,B,C,D].
		for (int i = 0; cascade && i < ids.size(); i++) {
			AppresPo po = appresRepository.get(ids.get(i));
			appresRepository.findChildren(po.getSystemId(), po.getId()).forEach(child -> ids.add(child.getId()));
		}
		// One id list drives all three deletes, so the resources, their role grants and their
		// favourites go together.
		execute("DELETE FROM IBPS_APP_RES WHERE ID_ IN (:ids)", "ids", ids);
		execute("DELETE FROM IBPS_AUTH_ROLE_RES WHERE RES_ID_ IN (:ids)", "ids", ids);
		execute("DELETE FROM IBPS_APP_RES_FAV WHERE RES_ID_ IN (:ids)", "ids", ids);
	}

	/**
	 * 顺序按数组的先后。
	 */
	public void saveSort(String[] ids) {
		// SN_ is set to position + 1, so [x,y] gives x=1 and y=2. Ids not listed keep their old
		// value.
		for (int i = 0; i < ids.length; i++) {
			execute("UPDATE IBPS_APP_RES SET SN_ = :sn WHERE ID_ = :id", "sn", i + 1, "id", ids[i]);
		}
	}

	/**
	 * 移到 destinationId 下，排在最后。
	 */
	public void move(String destinationId, AppresPo po) {
		po.setParentId(destinationId);
		// The sequence is computed for the destination level, so the resource lands after its new
		// siblings.
		po.setSn(appresRepository.getMaxSn(po.getSystemId(), destinationId));
		appresRepository.update(po);
	}

	/**
	 * 把导出的 XML 导入到 parentId 下：别名已有的资源，cover 时以 XML 更新（位置不变），否则保留；其下级照此导入到它下面。
	 */
	public void importRes(String xml, String systemId, String parentId, Boolean cover) throws DocumentException {
		for (Element element : DocumentHelper.parseText(xml).getRootElement().elements("resource")) {
			// A null cover counts as false. A malformed document throws DocumentException from
			// parseText before any row is written.
			importRes(element, systemId, parentId, Boolean.TRUE.equals(cover));
		}
	}

	private void importRes(Element element, String systemId, String parentId, boolean cover) {
		AppresPo po = new AppresPo();
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(po);
		// The same XML_ATTRS that loadXml writes are read back. A missing attribute yields null,
		// so a missing sn leads save to compute one.
		for (String attr : AppresRepository.XML_ATTRS) {
			bw.setPropertyValue(attr, element.attributeValue(attr));
		}
		po.setSystemId(systemId);
		// Matching is by alias within the target system, not by id.
		AppresPo old = appresRepository.getByAlias(systemId, po.getAlias());
		if (old == null) {
			po.setParentId(parentId);
			save(po);
		} else {
			// The existing id is kept even without cover, so children below can be placed under
			// it.
			po.setId(old.getId());
			if (cover) {
				appresRepository.update(po);
			}
		}
		// Children go under this node's id, whether new or existing, preserving the XML nesting.
		for (Element child : element.elements("resource")) {
			importRes(child, systemId, po.getId(), cover);
		}
	}

}
