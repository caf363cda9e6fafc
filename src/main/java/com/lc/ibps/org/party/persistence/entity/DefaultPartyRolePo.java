package com.lc.ibps.org.party.persistence.entity;

/**
 * 用户拥有的角色。
 */
public class DefaultPartyRolePo extends PartyRolePo {

}
