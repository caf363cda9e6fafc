package com.lc.ibps.api.base.model;

/**
 * 员工。
 */
public interface PartyEmployee {

	String getId();

	/**
	 * 所属岗位 id，逗号分隔
	 */
	String getPositions();

}
