package com.lc.ibps.org.party.persistence.entity;

/**
 * 用户组树的节点。
 */
public class PartyGroupTreePo extends PartyEntityTreePo {

}
