/*
 * Serves demo endpoints: a paged list of randomly generated party levels, the types of a category
 * key filtered by the caller's rights, an unpaged dictionary query, and two GET handlers that
 * return fixed test data. The methods share no state. Each builds a fresh APIResult and fetches
 * repositories from the application context on every call. The three interface methods catch
 * exceptions and record a StateEnum error on the result, while the two GET handlers let exceptions
 * propagate.
 */
package com.lc.ibps.common.provider;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.SystemClock;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IServiceDemoService;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = {"服务例子管理"}, value = "服务例子数据")
@Service
public   class ServiceDemoProvider extends GenericProvider implements IServiceDemoService {

    @ApiOperation(value = "参与者等级列表(分页条件查询)数据", notes = "参与者等级列表(分页条件查询)数据")
    @Override
    public APIResult<APIPageList<PartyLevelPo>> query(@ApiParam(name="request",value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request){
        APIResult<APIPageList<PartyLevelPo>> result = new APIResult<>();
        try{
            //1、获取springmvc传入的查询过滤条件，赋值给queryFilter属性
            QueryFilter queryFilter = getQueryFilter(request);
            // The incoming filter is used only for its page number and size; the rows come from
            // the generated data below, not from a query.
            Page page = queryFilter.getPage();

            // test data
            Random random = new Random();
            // nextInt(100) gives 0 to 99, so total can be 0, in which case an empty list is paged.
            int total = random.nextInt(100);
            List<PartyLevelPo> data = new ArrayList<>();
            // With total 3 this makes three levels numbered 0, 1 and 2, each named from the level
            // prefix and its index.
            for (int i = 0; i < total; i++) {
                PartyLevelPo levelPo = new PartyLevelPo();
                levelPo.setName(StringUtil.build("等级", i));
                levelPo.setLevel(i);
                data.add(levelPo);
            }

            // The full generated list and its count are handed to PageUtil together with the
            // requested page number and size, and the result is wrapped as the API page list.
            APIPageList<PartyLevelPo> apiPageData = getAPIPageList(PageUtil.buildList(data, page.getPageNo(), page.getPageSize(), total));
            result.setData(apiPageData);

        } catch (Exception e) {
            // Any failure leaves the data unset and marks the result with the party level error
            // code and text.
            setExceptionResult(result, StateEnum.ERROR_LEVEL.getCode(), StateEnum.ERROR_LEVEL.getText(), e);
        }
        return result;
    }

    @Override
    @ApiOperation(value = "根据分类组键获取分类信息", notes = "根据分类组键获取分类信息")
    public APIResult<List<TypePo>> findTreeData(@ApiParam(name = "categoryKey", value = "节点的分类Key", required = false,
            defaultValue = "FORM_TYPE")
                                                @RequestParam(name = "categoryKey", required = false, defaultValue = "FORM_TYPE") String categoryKey) {
        APIResult<List<TypePo>> result = new APIResult<>();
        try {
            List<TypePo> list = null;
            TypeRepository typeRepository = AppUtil.getBean(TypeRepository.class);
            // 判断是否超级管理员
            if (ContextUtil.isSuper()) {
                list = typeRepository.findByCategoryKey(categoryKey);

            } else {
                list = typeRepository.findByCategoryKey(categoryKey, ContextUtil.getCurrentUserId());

            }

            // An empty or null result is replaced with a new list so the root node can still be
            // appended.
            if (BeanUtils.isEmpty(list)) {
                list = new ArrayList<>();
            }
            // The root for the category key is added after the other types, so it ends up as the
            // last element.
            TypePo root = typeRepository.getRootByCategoryKey(categoryKey);

            if (BeanUtils.isNotEmpty(root)) {
                list.add(root);
            }
            result.setData(list);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_CAT_TYPE.getCode(), StateEnum.ERROR_CAT_TYPE.getText(), e);
        }

        return result;
    }

    @RequestMapping(value="/get", method = RequestMethod.GET)
    public APIResult<Object> get() {
        APIResult<Object> result = new APIResult<>();
        try {
            // The converter bean is looked up by name only to be printed to standard output.
            Object ob = AppUtil.getBean("mappingJackson2HttpMessageConverter");
            System.out.println(ob);
            // The object carries the largest possible long along with the current time as both a
            // Date and a LocalDateTime.
            LongTestObject obj = new LongTestObject("tom", Long.MAX_VALUE, new Date(SystemClock.now()), LocalDateTimeUtil.now());
            result.setData(obj);

        } catch (Exception ex) {
            // The exception is rethrown unchanged, so the caller sees it instead of an error
            // result.
            throw ex;
        }

        return result;
    }

    @RequestMapping(value="/test", method = RequestMethod.GET)
    public APIResult<Object> test() {
        APIResult<Object> result = new APIResult<>();
        try {
            // The handler always returns the fixed string "test" as data.
            result.setData("test");
            return result;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    @ApiOperation(value = "根据分类组键获取分类信息", notes = "根据分类组键获取分类信息")
    public APIResult<List<DictionaryPo>> findTreeData2(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true)@RequestBody(required = true) APIRequest request){
        APIResult<List<DictionaryPo>> result = new APIResult<>();
        try {
            // The page is cleared after the filter is built, so the repository query gets no
            // paging and returns all matching dictionary rows as a plain list.
            QueryFilter queryFilter = getQueryFilter(request);

            // 分页置空
            queryFilter.setPage(null);

            DictionaryRepository dictionaryRepository = AppUtil.getBean(DictionaryRepository.class);
            List<DictionaryPo> dictionaryList = dictionaryRepository.query(queryFilter);
            result.setData(dictionaryList);
        } catch (Exception e) {
            // On failure the result carries the dictionary error code and text, and no data is
            // set.
            setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
        }
        return result;
    }
}
