/*
 * Reads extended attribute keys and values from IBPS_PARTY_ATTR_VALUE so a party's attributes can
 * be edited.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrPo;

/**
 * 参与者扩展属性仓库：某类参与者用到的属性键。
 */
@Repository
public class PartyAttrRepository extends AbstractRepository<PartyAttrPo> {

	public PartyAttrRepository() {
		super(PartyAttrPo.class, "IBPS_PARTY_ATTR_VALUE");
	}

	/**
	 * 编辑用：该类参与者用到的属性键，带这个参与者的值。
	 */
	public List<PartyAttrPo> findByPartyTypeUserId4Edit(String partyType, String userId) {
		// The inner query lists each key used by any party of the type once. The LEFT JOIN then
		// adds this party's value, so keys it lacks still appear with a null value, and the rows
		// are sorted by key.
		return find("SELECT K.KEY_, V.VALUE_ FROM (SELECT DISTINCT A.KEY_ FROM IBPS_PARTY_ATTR_VALUE A JOIN IBPS_PARTY_ENTITY P ON P.ID_ = A.ENTITY_ID_"
				+ " WHERE P.PARTY_TYPE_ = :type) K LEFT JOIN IBPS_PARTY_ATTR_VALUE V ON V.KEY_ = K.KEY_ AND V.ENTITY_ID_ = :userId ORDER BY K.KEY_",
				"type", partyType, "userId", userId);
	}

}
