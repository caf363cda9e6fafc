/*
 * Request body for adding subordinates to one employee, taken by
 * IPartyEmployeeMgrService.addUnder; underIds is one string, unlike the array removeUnder takes.
 */
package com.lc.ibps.common.vo;

/**
 * 下属的添加：上级员工和下属（逗号分隔）。
 */
public class AddUnderVo {

	private String employeeId;
	private String underIds;

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getUnderIds() {
		return underIds;
	}

	public void setUnderIds(String underIds) {
		this.underIds = underIds;
	}

}
