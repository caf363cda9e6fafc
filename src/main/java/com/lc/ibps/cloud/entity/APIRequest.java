/*
 * Request body for list queries: key/value parameters, an optional page and sort entries, which
 * GenericProvider turns into a QueryFilter.
 */
package com.lc.ibps.cloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询请求：参数、分页和排序。
 */
public class APIRequest {

	private List<APIRequestParameter> parameters = new ArrayList<APIRequestParameter>();
	/**
	 * Null unless set; a null page makes QueryFilterUtil return no page, so the query is not
	 * paged.
	 */
	private APIRequestPage requestPage;
	private List<APIRequestSorter> sorts = new ArrayList<APIRequestSorter>();

	public APIRequest() {
	}

	/**
	 * Creates a paged request, e.g. APIRequest(2, 10) asks for rows 11 to 20.
	 */
	public APIRequest(int pageNo, int limit) {
		this.requestPage = new APIRequestPage();
		this.requestPage.setPageNo(pageNo);
		this.requestPage.setLimit(limit);
	}

	/**
	 * 取参数值，没有时返回 null。
	 */
	public String getParameter(String key) {
		// Linear scan; the first parameter with an equal key wins when keys repeat, and key must
		// not be null.
		for (APIRequestParameter parameter : parameters) {
			if (key.equals(parameter.getKey())) {
				return parameter.getValue();
			}
		}
		return null;
	}

	public void addParameters(String key, String value) {
		APIRequestParameter parameter = new APIRequestParameter();
		parameter.setKey(key);
		parameter.setValue(value);
		// Appends without replacing, so an earlier entry with the same key still wins in
		// getParameter.
		parameters.add(parameter);
	}

	public List<APIRequestParameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<APIRequestParameter> parameters) {
		this.parameters = parameters;
	}

	public APIRequestPage getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(APIRequestPage requestPage) {
		this.requestPage = requestPage;
	}

	public List<APIRequestSorter> getSorts() {
		return sorts;
	}

	public void setSorts(List<APIRequestSorter> sorts) {
		this.sorts = sorts;
	}

}
