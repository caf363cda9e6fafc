package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色树的节点：子系统和其下的角色。
 */
public class PartyRoleTreePo extends PartyEntityTreePo {

}
