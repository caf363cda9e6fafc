/*
 * Mutable request bean that carries party ids and aliases as separate lists plus an optional party
 * type; nothing here checks that either list is set.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 参与者 id 或别名的集合，可带参与者类型。
 */
public class IdKeyVo {

	private List<String> ids;
	private List<String> keys;
	private String partyType;

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

}
