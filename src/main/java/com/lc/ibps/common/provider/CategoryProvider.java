/*
 * Serves category records as a provider. Paged queries, single lookups and checks read through the
 * injected repository, while saves and cascading deletes go through the Category domain bean. Each
 * method builds its own APIResult and fills it with data, variables or a localized message. On any
 * exception it records the category error code and text through the inherited setExceptionResult
 * instead of throwing. The only state shared between calls is the two lazily injected beans, and
 * checkSn changes its behaviour depending on whether a sequence number is supplied.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ICategroryMgrService;
import com.lc.ibps.common.api.ICategroryService;
import com.lc.ibps.common.cat.domain.Category;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.repository.CategoryRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Service
@Api(tags = { "分类标识管理" }, value = "分类标识管理")
public class CategoryProvider extends GenericProvider implements ICategroryService, ICategroryMgrService{

	// Lazy injection postpones resolving the repository until its first use; it backs the read
	// paths in query, get, check and checkSn.
	@Resource
	@Lazy
	private CategoryRepository categoryRepository;
	
	// Domain bean that handles the write paths (save and delCascadeByIds), kept separate from the
	// read repository.
	@Resource
	@Lazy
	private Category category;
	
	
	@Override
	@ApiOperation(value = "获取分类标识列表(分页)", notes = "获取分类标识列表(分页)")
	public APIResult<APIPageList<CategoryPo>> query(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<CategoryPo>> result = new APIResult<APIPageList<CategoryPo>>();
		// The parameters are read only for debug logging; a null or empty list is logged as an
		// empty string.
		List<APIRequestParameter> parameters = request.getParameters();
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.CategoryProvider.query()--->params={}",
					BeanUtils.isNotEmpty(parameters) ? parameters.toString() : "");
		}
		try {
			// The inherited helper turns the request into a filter, and the sort list set below
			// then replaces whatever sorting that filter carried.
			QueryFilter queryFilter = this.getQueryFilter(request);
			
			//添加排序
			List<FieldSort> fieldSortList = new ArrayList<FieldSort>();
			// Results are ordered by SN_ first and then by CREATE_TIME_, so rows with equal
			// sequence numbers get a stable secondary order.
			fieldSortList.add(new DefaultFieldSort("SN_"));
			fieldSortList.add(new DefaultFieldSort("CREATE_TIME_"));
			queryFilter.setFieldSortList(fieldSortList);
			
			List<CategoryPo> categoryList = categoryRepository.query(queryFilter);
			// The inherited helper wraps the repository list into the paged response shape.
			APIPageList<CategoryPo> apiPageList = this.getAPIPageList(categoryList);
			result.setData(apiPageList);
		} catch (Exception e) {
			// Errors become a failed result rather than an exception, so callers must inspect the
			// returned result's state.
			this.setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "查询分类标识", notes = "根据传入id查询，并返回分类标识表信息")
	public APIResult<CategoryPo> get(
			@ApiParam(name = "categoryId", value = "分类标识id", required = true) @RequestParam(name = "categoryId", required = true) String categoryId) {
		APIResult<CategoryPo> result = new APIResult<CategoryPo>();
		try {
			// This local variable shadows the category field, so within this method the name
			// refers to the persisted record, not the domain bean.
			CategoryPo category = categoryRepository.get(categoryId);
			result.setData(category);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	@Signature
	@Override
	@ApiOperation(
			value = "保存分类标识", 
			notes = "保存分类标识表", 
			extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	public APIResult<Void> save(
			@ApiParam(name = "categoryPo", value = "分类标识对象", required = true) @RequestBody(required = true) CategoryPo categoryPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			category.save(categoryPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CategoryProvider.save"));
			// The id is read only after save, so whatever id the save leaves on categoryPo is the
			// one reported back under "id".
			result.addVariable("id", categoryPo.getId());
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	@Signature
	@Override
	@ApiOperation(
			value = "批量删除分类标识", 
			notes = "批量删除分类标识", 
			extensions = @Extension(properties = @ExtensionProperty(name = "submitCtrl", value = "Y")))
	public APIResult<Void> remove(
			@ApiParam(name = "categoryIds", value = "分类标识id数组", required = true) @RequestParam(name = "categoryIds", required = true) String[] categoryIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			
			// Removal goes through the domain bean's cascading delete, not the repository, so
			// related data handled by that method is removed together with the ids.
			category.delCascadeByIds(categoryIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.CategoryProvider.remove"));
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	@Override
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	public APIResult<Boolean> check(
			@ApiParam(name = "categoryId", value = "分类标识id", required = false) @RequestParam(name = "categoryId", required = false) String categoryId,
			@ApiParam(name = "categoryKey", value = "分类组key", required = true) @RequestParam(name = "categoryKey", required = true) String categoryKey) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// categoryId is optional and may be null; it is passed unchanged to the repository
			// together with the key.
			Boolean keyExist = categoryRepository.isKeyExist(categoryId, categoryKey);
			result.setData(keyExist);
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

	
	@ApiOperation(value = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值")
	@Override
	public APIResult<Boolean> checkSn(
			@ApiParam(name = "categoryId", value = "分类标识id", required = false) @RequestParam(name = "categoryId", required = false) String categoryId,
			@ApiParam(name = "sn", value = "序号", required = false) @RequestParam(name = "sn", required = false) Integer sn) {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// When sn is missing, data stays unset and the repository's getMaxSn value is returned
			// in the variables map under "sn". When sn is given, for example sn=3, data holds
			// whether 3 already exists for the given categoryId.
			if(BeanUtils.isEmpty(sn)){
				Map<String, Object> resultMap = new HashMap<String, Object>();
				Integer maxSn = categoryRepository.getMaxSn();
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{
				// categoryId may be null here as well, since the request parameter is optional.
				Boolean snExist = categoryRepository.isSnExist(categoryId, sn);
				result.setData(snExist);
			}
		} catch (Exception e) {
			this.setExceptionResult(result, StateEnum.ERROR_CAT_CATEGORY.getCode(), StateEnum.ERROR_CAT_CATEGORY.getText(), e);
		}
		return result;
	}

}
