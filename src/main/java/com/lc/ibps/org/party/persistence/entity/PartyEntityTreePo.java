/*
 * Adds a flag to a party node, filled from the HAS_CHILD_ column of the tree queries, that tells
 * whether any node names this one as its parent.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者树的节点。
 */
public class PartyEntityTreePo extends PartyEntityPo {

	private boolean hasChild;

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

}
