/*
 * Bean for one grant row; it extends AuthAppApiPo, so the API columns that AuthApiGrantRepository
 * joins in land in the inherited fields.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Objects;

/**
 * 接口授权，表 IBPS_AUTH_API_GRANT：把接口授予用户、客户端、角色或资源（按别名）；读出时带所授接口的属性。同一接口的授权相等。
 */
public class AuthApiGrantPo extends AuthAppApiPo {

	private String grantType;
	private String grantKey;
	/**
	 * Refers to the API row's ID_, the column the repository's join matches on.
	 */
	private String apiId;
	private String submitContrl;

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}

	public String getSubmitContrl() {
		return submitContrl;
	}

	public void setSubmitContrl(String submitContrl) {
		this.submitContrl = submitContrl;
	}

	@Override
	public boolean equals(Object o) {
		// Only apiId counts, so grants of one API to different grantees are equal and a HashSet
		// keeps just one of them.
		return o instanceof AuthApiGrantPo && Objects.equals(apiId, ((AuthApiGrantPo) o).apiId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(apiId);
	}

}
