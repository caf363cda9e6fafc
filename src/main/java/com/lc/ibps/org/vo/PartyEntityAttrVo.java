/*
 * Mutable bean that pairs one party entity id with its AttrValueVo list; the setter stores the
 * list reference as given.
 */
package com.lc.ibps.org.vo;

import java.util.List;

import com.lc.ibps.org.party.persistence.vo.AttrValueVo;

/**
 * 参与者的扩展属性值。
 */
public class PartyEntityAttrVo {

	private String entityId;
	private List<AttrValueVo> attrValueVoList;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public List<AttrValueVo> getAttrValueVoList() {
		return attrValueVoList;
	}

	public void setAttrValueVoList(List<AttrValueVo> attrValueVoList) {
		this.attrValueVoList = attrValueVoList;
	}

}
