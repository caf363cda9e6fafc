/*
 * Exposes announcement listing, single lookup, saving, draft saving and batch deletion as API
 * operations. Each operation catches any exception and reports it in its APIResult with the
 * ERROR_NEWS code and text, so none of them throws. Reads go through NewsRepository and writes
 * through the News domain object. Both save paths then hand the saved id and the department ids to
 * the rights service. Listing narrows the query by the caller's organisation unless the caller is
 * a super user.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.INewsMgrService;
import com.lc.ibps.common.api.INewsService;
import com.lc.ibps.common.system.domain.News;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;
import com.lc.ibps.common.system.repository.NewsRightsRepository;
import com.lc.ibps.common.system.service.INewsRightsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：公告管理服务
 * </pre>
 */
@Api(tags = "公告管理", value = "公告管理")
@Service
public class NewsProvider extends GenericProvider implements INewsService,INewsMgrService{

	@Resource
	@Lazy
	private NewsRepository newsRepository;
	
	@Resource
	@Lazy
	private NewsRightsRepository newsRightsRepository;
	
	@Resource
	@Lazy
	private INewsRightsService iNewsRightsService;
	
	/**
	 * One injected domain object shared by save, saveDraft and remove for writing announcements.
	 */
	@Resource
	@Lazy
	private News news;
	
	/**
	 * 公告列表(分页条件查询)数据
	 * @param request 传入查询请求json字符串
	 * @return APIResult<APIPageList<NewsPo>>
	 */
	@Override
	@ApiOperation(value = "公告列表(分页条件查询)数据", notes = "公告列表(分页条件查询)数据")
	public APIResult<APIPageList<NewsPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required=true)@RequestBody(required = true) APIRequest request){
		APIResult<APIPageList<NewsPo>> result = new APIResult<APIPageList<NewsPo>>();
		try {
			QueryFilter queryFilter=getQueryFilter(request);
			// Super users skip the organisation narrowing and see every announcement the request
			// filter matches.
			if (!ContextUtil.isSuper()) {
				if(BeanUtils.isNotEmpty( ContextUtil.getCurrentOrg())){
					String orgId=ContextUtil.getCurrentOrg().getId();
					// These are the announcement ids granted to the caller's current organisation.
					// If any exist, results are limited to them. If none exist, or the caller has
					// no organisation, results fall back to public announcements only (IS_PUBLIC_
					// equal to Y).
					List<String> newsIds=newsRightsRepository.getNewsIdList(orgId);
					if(BeanUtils.isNotEmpty(newsIds)){
						queryFilter.addParamsFilter("ID_", newsIds);
					}else{
						//如果没有给该组织机构授权 那么默认在全局公告查
						queryFilter.addFilterWithRealValue("IS_PUBLIC_", "Y", "Y", QueryOP.EQUAL);
					}
				}else{
					//如果当前用户没有组织机构 那么默认在全局公告查
					queryFilter.addFilterWithRealValue("IS_PUBLIC_", "Y", "Y", QueryOP.EQUAL);
				}
			}
			// Added for every caller, super users included, so the repository query always
			// receives the current user id.
			queryFilter.addParamsFilter("curUserId", ContextUtil.getCurrentUserId());
			List<NewsPo> newsPos = newsRepository.query(queryFilter);
			// The page details are also copied into the pageResult variable, so clients can read
			// them from the result's variables as well as from the data.
			APIPageList<NewsPo> pageList = getAPIPageList(newsPos);
			result.setData(pageList);
			result.addVariable("pageResult", pageList.getPageResult());
		}catch (Exception e) {
			// On failure the data stays unset and the result carries the ERROR_NEWS state instead.
			setExceptionResult(result,StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(),e);
		}
		return result;
	}
	
	/**
	 * 查询公告信息
	 * @param newsId 公告信息id
	 * @return APIResult<NewsPo>
	 */
	@Override
	@ApiOperation(value = "查询公告信息", notes = "根据传入id查询，并返回公告信息")
	public APIResult<NewsPo> get(@ApiParam(name="newsId",value="公告信息id",required=true)@RequestParam(name = "newsId", required = true)String newsId){
		APIResult<NewsPo> result = new APIResult<NewsPo>();
		try {
			// Whatever the repository returns is set as the data. A missing id is not checked or
			// reported as an error here.
			NewsPo news = newsRepository.get(newsId);
			result.setData(news);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(),e);
		}
		return result;
	}

	/**
	 * 保存
	 * @param newsPo 公告信息对象
	 * @return APIResult<Void>
	 */
	@Override
	@ApiOperation(value = "保存", notes = "保存公告信息",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl",value="Y") })})
	@Signature
	public APIResult<Void> save(@ApiParam(name="newsPo",value="公告信息对象",required=true)@RequestBody(required = true) NewsPo newsPo){
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The id is read from newsPo only after news.save has run. Any id set during saving is
			// therefore the one linked to rights and returned as the id variable.
			news.save(newsPo);
			String newsId = newsPo.getId();
			String deptIdStr = newsPo.getDepId();
			// The department id string and the new id are passed together, so rights are written
			// only after the announcement itself has been saved.
			iNewsRightsService.saveNewsRights(deptIdStr, newsId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.save"));
			result.addVariable("id", newsId);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(),e);
		}
		return result;
	}
	
	/**
	 * 保存草稿
	 * @param newsPo 公告信息对象
	 * @return APIResult<Void>
	 */
	@ApiOperation(value = "保存草稿", notes = "保存公告草稿信息",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl",value="Y") })})
	@Signature
	public APIResult<Void> saveDraft(@ApiParam(name="newsPo",value="公告信息对象",required=true)@RequestBody(required = true) NewsPo newsPo){
		APIResult<Void> result = new APIResult<Void>();
		try {
				// Runs the same steps as save, so a draft is stored, granted rights and reported
				// exactly as a normal save is.
				news.save(newsPo);
				String newsId = newsPo.getId();
				String deptIdStr = newsPo.getDepId();
				iNewsRightsService.saveNewsRights(deptIdStr, newsId);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.save"));
				result.addVariable("id", newsId);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(),e);
		}
		return result;
	}
	
	/**
	 * 删除(批量)
	 * @param newsIds 公告信息id数组
	 * @return APIResult<Void>
	 */
	@Override
	@ApiOperation(value = "删除(批量)", notes = "批量删除公告记录",extensions={@Extension(properties={@ExtensionProperty(name="submitCtrl",value="Y") })})
	@Signature
	public APIResult<Void> remove(@ApiParam(name="newsIds",value="公告信息id数组",required=true) @RequestParam(name = "newsIds", required = true)String[] newsIds){
		APIResult<Void> result = new APIResult<Void>();
		try {
			// All ids in the array are handed to one deleteNews call. The success message is set
			// only if that call returns without an exception.
			news.deleteNews(newsIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.NewsProvider.remove"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_NEWS.getCode(), StateEnum.ERROR_NEWS.getText(),e);
		}
		return result;
	}
	
}
