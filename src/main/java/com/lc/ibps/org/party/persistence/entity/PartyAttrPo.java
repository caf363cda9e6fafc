package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.org.party.persistence.vo.AttrValueVo;

/**
 * 参与者扩展属性：键和某个参与者的值。
 */
public class PartyAttrPo extends AttrValueVo {

}
