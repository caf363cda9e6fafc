/*
 * Base for service providers that turns an APIRequest into a QueryFilter, wraps lists into
 * APIPageList and fills failure results. The filter from getQueryFilter suits
 * AbstractRepository.query, whose PageList result getAPIPageList splits into rows and paging info.
 * setExceptionResult logs the exception and writes state, message and cause into the result.
 */
package com.lc.ibps.cloud.provider;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.web.context.RequestContext;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestSorter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.QueryFilterUtil;

/**
 * 服务提供者的基类：查询条件、分页结果和异常结果。
 */
public abstract class GenericProvider {

	/**
	 * Created with getClass(), so entries are logged under the concrete subclass's name.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 键为 Q^列名^操作符（S 等于，SL 模糊）的参数成为查询条件，分页和排序取自请求。
	 */
	protected QueryFilter getQueryFilter(APIRequest request) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		// No requestPage means a null page and an unpaged query.
		queryFilter.setPage(QueryFilterUtil.getQueryFilterPage(request.getRequestPage()));
		QueryFilterUtil.getFieldLogicFull(queryFilter, request.getParameters());
		for (APIRequestSorter sorter : request.getSorts()) {
			// Appended in request order to the filter's live list, so the first sorter is the
			// primary ORDER BY key.
			queryFilter.getFieldSortList().add(new DefaultFieldSort(sorter.getField(), sorter.getOrder()));
		}
		return queryFilter;
	}

	/**
	 * 列表转为分页结果，分页信息取自 PageList。
	 */
	protected <T> APIPageList<T> getAPIPageList(List<T> list) {
		APIPageList<T> pageList = new APIPageList<T>();
		pageList.setDataResult(list);
		// A plain list leaves pageResult null.
		if (list instanceof PageList) {
			pageList.setPageResult(((PageList<T>) list).getPageResult());
		}
		return pageList;
	}

	protected HttpServletRequest getRequest() {
		return RequestContext.getHttpServletRequest();
	}

	protected HttpServletResponse getResponse() {
		// Throws IllegalStateException when no request is bound to the thread.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
	}

	/**
	 * 记录异常：信息为给定的文本；业务异常取其状态，其他异常取给定的状态；原因为异常信息，没有时为给定的文本。
	 */
	protected void setExceptionResult(APIResult<?> result, int state, String cause, Exception e) {
		logger.error(cause, e);
		// A BaseException's own state overrides the state argument.
		result.setState(e instanceof BaseException ? ((BaseException) e).getState() : state);
		result.setMessage(cause);
		// A blank exception message falls back to the given text, e.g. an exception without a
		// message gets cause = the given text.
		result.setCause(StringUtil.defaultIfBlank(e.getMessage(), cause));
	}

}
