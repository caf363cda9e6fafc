package com.lc.ibps.api.base.model;

/**
 * 参与者。
 */
public interface PartyEntity {

	String getId();

	String getName();

	/**
	 * 从根节点起的 id 路径，如 0.1.2.
	 */
	String getPath();

}
