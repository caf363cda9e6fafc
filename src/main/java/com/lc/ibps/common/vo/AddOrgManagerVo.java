package com.lc.ibps.common.vo;

/**
 * 组织负责人的添加：组织和用户（逗号分隔）。
 */
public class AddOrgManagerVo extends AddOrgUserVo {

}
