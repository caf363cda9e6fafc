package com.lc.ibps.org.party.persistence.entity;

/**
 * 用户组：参与者表中类型为 group 的行。
 */
public class PartyGroupPo extends PartyEntityPo {

}
