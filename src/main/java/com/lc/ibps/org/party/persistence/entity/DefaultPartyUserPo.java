package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者的用户。
 */
public class DefaultPartyUserPo extends PartyUserPo {

}
