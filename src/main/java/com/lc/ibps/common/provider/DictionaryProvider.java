/*
 * Serves the data dictionary: reads go through the lazily injected DictionaryRepository and
 * TypeRepository, and writes (save, cascade delete, XML import) go through the Dictionary domain
 * bean. Every operation that returns an APIResult wraps its work in a try/catch. On any exception
 * it fills the result through setExceptionResult with the ERROR_CAT_DICTIONARY code and text, so
 * callers get an error result instead of an exception. exportXml returns nothing: it writes the
 * XML straight into the HTTP response, and on failure it logs and sets status 500. Path names and
 * nested trees are built by DictionaryBuilder and ListToTree. Calls share no state besides the
 * three injected beans.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IDictionaryMgrService;
import com.lc.ibps.common.api.IDictionaryService;
import com.lc.ibps.common.cat.domain.Dictionary;
import com.lc.ibps.common.cat.helper.DictionaryBuilder;
import com.lc.ibps.common.cat.helper.ListToTree;
import com.lc.ibps.common.cat.helper.ListToTreeConvert;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.vo.DictionaryTransfer2LabelVo;
import com.lc.ibps.common.vo.DictionaryTransferVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.event.Level;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据字典 API 接口管理类
 */
@Api(tags={"数据字典管理"},value="数据字典管理")
@Service
public class DictionaryProvider extends GenericProvider  implements IDictionaryService,IDictionaryMgrService{

	// Read-side store for dictionary entries: paging, tree and key lookups, full names,
	// sort-number checks and the XML text for export.
	@Resource
	@Lazy
	private DictionaryRepository dictionaryRepository;
	// Used only by exportXml, which looks up the given id here to name the download file.
	@Resource
	@Lazy
	private TypeRepository typeRepository;
	// Domain bean that all write operations go through (save, delCascadeById, importDict), while
	// every read goes to the repositories.
	@Resource
	@Lazy
	private Dictionary dictionary;
	
	/**
	 * 数据字典列表(分页条件查询)数据。
	 * 
	 * @param request
	 */
	@ApiOperation(value = "数据字典列表(分页条件查询)数据", notes = "数据字典列表(分页条件查询)数据")
	@Override
	public APIResult<APIPageList<DictionaryVo>> queryStruType(@ApiParam(name="request",value="传入查询请求json字符串",required=true)@RequestBody(required=true)APIRequest request) {
		APIResult<APIPageList<DictionaryVo>> result = new APIResult<APIPageList<DictionaryVo>>();
		try {
			// The filter is built from the whole request, while the type id is also pulled out
			// separately below and passed on its own.
			QueryFilter queryFilter = getQueryFilter(request);

			String typeId = null;
			List<APIRequestParameter> parameters = request.getParameters();

			// Scans every parameter and keeps the value of the last key that matches
			// case-insensitively. If none matches, typeId stays null. If the parameter list is
			// null the loop throws, and the catch turns that into an error result.
			for (APIRequestParameter apiRequestParameter : parameters) {
				if ("Q^TYPE_ID_^S".equalsIgnoreCase(apiRequestParameter.getKey())) {
					typeId = apiRequestParameter.getValue();
				}
			}

			List<DictionaryVo> list = dictionaryRepository.queryStruType(queryFilter, typeId);
			// Wraps the list the repository returned into the paged response form used by the API.
			APIPageList<DictionaryVo> pageList = getAPIPageList(list);
			result.setData(pageList);
		}
		catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}

		return result;
	}

	/**
	 * 根据分类key获取数据字典。
	 */
	@ApiOperation(value = "根据分类key获取数据字典", notes = "根据分类key获取数据字典")
	@Override
	public APIResult<List<DictionaryPo>> findByTypeKey(@ApiParam(name="typeKey",value="分类key",required=true)@RequestParam(name="typeKey", required=true)String typeKey) {
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();

		// The stopwatch is started before the try so the finally block can always stop and print
		// it, whether the lookup succeeds or fails.
		final String step="DictionaryProvider.findByTypeKey";
		String stepId = UniqueIdUtil.getId();
		StopWatchUtil.initAndStartLocal(stepId, Level.DEBUG, step,"dictionaryRepository.findByTypeKey");
		try {
			List<DictionaryPo> list = dictionaryRepository.findByTypeKey(typeKey);
			result.setData(list);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
			// This early return still runs the finally block, so the stopwatch is stopped on the
			// error path too.
			return result;
		}finally{
			StopWatchUtil.stopAndPrintLocal(stepId, step);
		}
		return result;
	}


	/**
	 * 获取树资源
	 */
	@ApiOperation(value = "获取树资源", notes = "获取树资源")
	@Override
	public APIResult<List<DictionaryVo>> getTreeData(@ApiParam(name="dictionaryId",value="数据字典Id",required=true)@RequestParam(name="dictionaryId", required=true)String dictionaryId,
                                                     @ApiParam(name="split",value="分割符标识",required=false)@RequestParam(required = false,defaultValue = "/",name = "split") String split,
                                                     @ApiParam(name="displayMode",value="路径名称",required=false)@RequestParam(required = false) String displayMode,
                                                     @ApiParam(name="isRoot",value="是否返回跟节点",required=false)@RequestParam(required = false,defaultValue = "false",name = "isRoot") boolean isRoot) {
		APIResult<List<DictionaryVo>> result = new APIResult<List<DictionaryVo>>();

		try {
			// isRoot is passed through unchanged to the repository, which decides whether the list
			// includes the root node.
			List<DictionaryVo> dictionaries= dictionaryRepository.getByTypeId(dictionaryId,isRoot);
			// Path names are built only when displayMode is "path" in any letter case. For
			// example, with the default split "/", each entry gets a name joined by slashes; any
			// other or absent mode returns the entries as loaded.
			if(StringUtil.isNotEmpty(displayMode)&& "path".equalsIgnoreCase(displayMode)){
				DictionaryBuilder.setPathName(dictionaries,split);
			}
			result.setData(dictionaries);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	/**
     * 属性转换
     */
	@ApiOperation(value = "属性转换", notes = "属性转换")
	@Override
	public APIResult<List<Map<String,Object>>> getByTypeKeyForComBo(@ApiParam(name="dictionaryId",value="数据字典Id",required=true)@RequestParam(name="dictionaryId", required=true)String dictionaryId) {
		APIResult<List<Map<String,Object>>> result = new APIResult<List<Map<String,Object>>>();
		try {
			// The converter from getDictionaryConvert decides which fields each tree node map
			// carries. ListToTree then nests the flat list into a list of maps.
			ListToTree listToTree=new ListToTree(getDictionaryConvert());
			// false here means the root node is not requested, unlike getTreeData where the caller
			// chooses.
			List<DictionaryVo> dictionarys= dictionaryRepository.getByTypeId(dictionaryId, false);
			List<Map<String, Object>> tree=listToTree.toTree(dictionarys);
			result.setData(tree);
		} catch (Exception e) {
			// 输出异常
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	
	/**
	 * 根据传入id查询。
	 */
	@ApiOperation(value = "查询数据字典信息", notes = "根据传入id查询，返回数据字典信息")
	@Override
	public APIResult<DictionaryPo> get(@ApiParam(name="dictionaryId",value="数据字典id",required=true)@RequestParam(name="dictionaryId", required=true)String dictionaryId) {
		APIResult<DictionaryPo> result = new APIResult<DictionaryPo>();

		try {
			DictionaryPo dictionaryPo = dictionaryRepository.get(dictionaryId);
			result.setData(dictionaryPo);

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	/**
	 * 根据传送的数据字典ID查询
	 */
	@ApiOperation(value = "查询数据字典信息并设置基本信息", notes = "根据传递的数据字典ID查询，并根据数据字典,父节点，父节点名，类型id设置基本信息")
	@Override
	public APIResult<DictionaryVo> getByTypeId(@ApiParam(name="dictionaryId",value="数据字典id",required=true)@RequestParam(name="dictionaryId", required=true) String dictionaryId,
			@ApiParam(name="typeId",value="分类id",required=true)@RequestParam(name="typeId", required=true) String typeId) {
		APIResult<DictionaryVo> result = new APIResult<DictionaryVo>();
		DictionaryVo dictionaryVo = null;
		try {
			DictionaryPo dictionaryPo = dictionaryRepository.get(dictionaryId);
			// Only an existing record is enriched. When no entry has this id, the data stays null
			// and the result is still a success.
			if (BeanUtils.isNotEmpty(dictionaryPo)) {
				String parentId = dictionaryPo.getParentId();
				// The parent's name is looked up separately because the stored entry carries only
				// the parent id. The typeId from the request is copied onto the view object as
				// given.
				String parentName = dictionaryRepository.getParentName(parentId);
				dictionaryVo = DictionaryBuilder.buildVoByParam(dictionaryPo, parentId, parentName, typeId);
			}
			result.setData(dictionaryVo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取数据字典", notes = "根据数据字典key、分类key获取数据字典")
	@Override
	public APIResult<DictionaryPo> getByTypeKey(
			@ApiParam(name="typeKey",value="分类key",required=true) @RequestParam(name="typeKey", required=true) String typeKey,
			@ApiParam(name="key",value="数据字典key",required=true) @RequestParam(name="key", required=true) String key) {
		APIResult<DictionaryPo> result = new APIResult<DictionaryPo>();
		try {
			// Returns whatever the repository finds for the pair, including null when the key is
			// not under that type.
			DictionaryPo po = dictionaryRepository.getByTypeKey(typeKey, key);
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取数据字典", notes = "根据数据字典key、分类key获取数据字典，如果传入分隔符会查询树形结构的完整路径")
	@Override
	public APIResult<DictionaryPo> getByTypeKey2(
			@ApiParam(name="typeKey",value="分类key",required=true) @RequestParam(name="typeKey", required=true) String typeKey,
			@ApiParam(name="key",value="数据字典key",required=true) @RequestParam(name="key", required=true) String key,
			@ApiParam(name="split",value="分隔符",required=false) @RequestParam(name="split", required=false)String split) {
		APIResult<DictionaryPo> result = new APIResult<DictionaryPo>();
		try {
			DictionaryPo po = dictionaryRepository.getByTypeKey(typeKey, key);
			//处理树形结构分类
			if (BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(split)) {
				po.setFullName(dictionaryRepository.getFullName(po.getId(), split));
			}
			result.setData(po);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取数据字典", notes = "根据数据字典key、分类key获取数据字典，如果传入分隔符会查询树形结构的完整路径")
	@Override
	public APIResult<List<DictionaryPo>> getByTypeKey3(
			@ApiParam(name="typeKey",value="分类key",required=true) @RequestParam(name="typeKey", required=true) String typeKey,
			@ApiParam(name="key",value="数据字典key",required=true) @RequestParam(name="key", required=true) String key,
			@ApiParam(name="split",value="分隔符",required=false) @RequestParam(name="split", required=false)String split) {
		APIResult<List<DictionaryPo>> result = new APIResult<List<DictionaryPo>>();
		try {
			// The key parameter is a comma-separated list. For example, "a,b" yields two lookups
			// in that order. String.split drops trailing empty pieces, so "a,b," also gives two
			// lookups.
			String[] keys = key.split(",");
			List<DictionaryPo> list = new ArrayList<DictionaryPo>();
			for (String keyString:keys) {
				// Each piece is looked up as given, without trimming, so "a, b" looks up " b" with
				// its leading space.
				DictionaryPo po = dictionaryRepository.getByTypeKey(typeKey, keyString);
				//处理树形结构分类
				if (BeanUtils.isNotEmpty(po) && StringUtil.isNotBlank(split)) {
					po.setFullName(dictionaryRepository.getFullName(po.getId(), split));
				}
				// A missing entry is still added as null, so the list keeps one slot per key
				// piece, in input order.
				list.add(po);
			}
			result.setData(list);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	/**
	 * 保存功能方法。
	 * 
	 * @param dictionaryPo
	 */
	@ApiOperation(value = "保存", notes = "保存数据字典", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name="dictionaryPo",value="数据字典对象",required=true)@RequestBody(required=true) DictionaryPo dictionaryPo) {
		APIResult<Void> result = new APIResult<Void>();

		String message = null;
		try {
			// The level check keeps toString from being built when debug logging is off.
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("com.lc.ibps.common.provider.DictionaryProvider.save()--->dictionaryPo: {}", dictionaryPo.toString());
			}
			// Save is delegated to the domain bean. If it throws, no success message or id
			// variable is set.
			dictionary.save(dictionaryPo);
			message = I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.save.message");

			result.setMessage(message);
			// The id is read from the same object after saving, so the response carries whatever
			// id the entry holds once dictionary.save returns.
			result.addVariable("id", dictionaryPo.getId());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}

	
	@Signature
	@ApiOperation(value = "删除", notes = "删除数据字典", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	public APIResult<Void> remove(@ApiParam(name="dictionaryId",value="数据字典id",required=true)@RequestParam(name="dictionaryId", required=true)String dictionaryId) {
		APIResult<Void> result = new APIResult<Void>();

		try {
			// Deletion is delegated to the domain bean's cascade delete. The success message is
			// set only if that call returns normally.
			dictionary.delCascadeById(dictionaryId);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.remove"));

		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}


	@ApiOperation(value = "数据字典转换", notes = "数据字典转换")
	@Override
	public APIResult<List<DictionaryTransferVo>> transfer(@ApiParam(name="dictionaryTransferVos",value="数据字典转换对象",required=true)@RequestBody(required=true)List<DictionaryTransferVo> dictionaryTransferVos){
		APIResult<List<DictionaryTransferVo>> result = new APIResult<List<DictionaryTransferVo>>();
		try {
			// The builder fills path names into the posted objects in place, and the same list is
			// returned as the data.
			DictionaryBuilder.setPathName(dictionaryTransferVos);
			result.setData(dictionaryTransferVos);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}


	@ApiOperation(value = "导出数据字典XML", notes = "导出数据字典XML")
	@Override
	public void exportXml(@ApiParam(name="dictionaryId",value="数据字典id",required=true)@RequestParam(name="dictionaryId", required=true)String dictionaryId,
			@ApiParam(name="isRoot",value="是否根节点",required=false)@RequestParam(required = false,defaultValue = "false",name = "isRoot") boolean isRoot
			) {
		try {
			// The localized default name is used when no type exists for the id. For example, a
			// type named "Colors" gives "Colors.xml".
			String filename=I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.exportXml.fileName");
			TypePo dict= typeRepository.get(dictionaryId);
			if(BeanUtils.isNotEmpty(dict)){
				filename=dict.getName();
			}
			filename=StringUtil.build(filename,".xml");
	
			String strXml= dictionaryRepository.loadXml(dictionaryId,isRoot);
			// The response is set up as a binary download so the browser saves the XML instead of
			// showing it.
			getResponse().setContentType("application/octet-stream");
			// The name is sent twice: as plain filename and as the RFC 5987 filename* form, both
			// URL-encoded in UTF-8. URLEncoder turns spaces into "+", so "My Dict.xml" becomes
			// "My+Dict.xml" in the header.
			getResponse().setHeader("Content-Disposition", StringUtil.build("attachment;filename=",URLEncoder.encode(filename, "UTF-8"),";filename*=utf-8''",URLEncoder.encode(filename, "UTF-8")));
			// The XML text is written through the response writer, then flushed and closed so the
			// whole document is sent.
			getResponse().getWriter().write(strXml);
			getResponse().getWriter().flush();
			getResponse().getWriter().close();
		} catch (Exception e) {
			this.logger.error("/cat/dictionary/exportXml", e);
			// No APIResult exists here, so failure is shown only by the 500 status and the log
			// entry. The response carries no error body.
			getResponse().setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	@Signature
	@ApiOperation(value = "导入菜单资源", notes = "导入菜单资源", extensions = {
			@Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Override
	public APIResult<Void> importXml(
			@ApiParam(name="file",value="数据字典xml文件",required=true)@RequestParam(name="file", required=true) MultipartFile file, 
			@ApiParam(name="dictionaryId",value="数据字典id",required=true)@RequestParam(name="dictionaryId", required=true)String dictionaryId,
			@ApiParam(name="cover",value="是否覆盖",required=false)@RequestParam(required = false,defaultValue = "false",name = "cover") boolean cover) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The uploaded file's stream is handed to the domain bean together with the target id
			// and the cover flag, which defaults to false.
			dictionary.importDict(file.getInputStream(), dictionaryId,cover);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.DictionaryProvider.importXml"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "校验别名是否存在", notes = "校验别名是否存在")
	@Override
	public APIResult<Boolean> check(@ApiParam(name="dictionaryId",value="数据字典id",required=false)@RequestParam(name="dictionaryId", required=false)String dictionaryId, 
    		@ApiParam(name="key",value="字典值代码",required=true)@RequestParam(name="key", required=true)String key,
			@ApiParam(name="typeId",value="类型ID",required=true)@RequestParam(name="typeId", required=true)String typeId) {
		APIResult<Boolean> result=new APIResult<Boolean>();
		try {
			// dictionaryId is optional and is passed to the repository as given, null included.
			// The result is the repository's answer on whether the key already exists under
			// typeId.
			boolean keyExist=dictionaryRepository.isKeyExist(dictionaryId, typeId, key);
			result.setData(keyExist);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值", notes = "校验同层顺序是否存在，没有传递顺序值时直接返回下一个可用顺序值")
	@Override
	public APIResult<Boolean> checkSn(@ApiParam(name="dictionaryId",value="数据字典id",required=false)@RequestParam(name="dictionaryId", required=false)String dictionaryId, 
    		@ApiParam(name="parentId",value="父ID",required=true)@RequestParam(name="parentId", required=true)String parentId,
			@ApiParam(name="sn",value="排序",required=false)@RequestParam(name="sn", required=false)Integer sn) {
		APIResult<Boolean> result=new APIResult<Boolean>();
		try {
			// Two modes: without sn, the caller gets the repository's maximum sn for the parent,
			// and the data stays unset. With sn, the data holds whether that number is already
			// taken among the siblings.
			if(BeanUtils.isEmpty(sn)){
				int maxSn=dictionaryRepository.getMaxSn(parentId);
				Map<String, Object> resultMap=new HashMap<String, Object>();
				// The number is returned in the variables map under "sn" rather than as data,
				// because the result's data type is Boolean.
				resultMap.put("sn", maxSn);
				result.setVariables(resultMap);
			}else{
				// The dictionary id is passed along with the parent and sn, so an existing entry
				// can be checked against its siblings.
				Boolean snExist=dictionaryRepository.isSnExist(dictionaryId,parentId, sn);
				result.setData(snExist);
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
		}
		return result;
	}
	
	
	// Maps each DictionaryVo to a plain map for ListToTree. It always sets id, parentId and name,
	// and adds key only when it is not blank, so nodes without a key have no "key" entry at all.
	private ListToTreeConvert<DictionaryVo> getDictionaryConvert() {
		return new ListToTreeConvert<DictionaryVo>() {

			@Override
			public Map<String, Object> convert(DictionaryVo obj) {
				Map<String, Object> jobject = new HashMap<String, Object>();
				jobject.put("id", obj.getId());
				jobject.put("parentId", obj.getParentId());
				jobject.put("name", obj.getName());
				String key = obj.getKey();
				if (StringUtil.isNotBlank(key)) {
					jobject.put("key", key);
				}
				return jobject;
			}
		};
	}

    @ApiOperation(value = "数据字典转换", notes = "数据字典转换")
    @Override
    public APIResult<DictionaryTransfer2LabelVo> transfer2Labal(@ApiParam(name="dictionaryTransferVos",value="数据字典转换对象",required=true)@RequestBody(required=true)DictionaryTransfer2LabelVo dictionaryTransfer2LabelVo){
        APIResult<DictionaryTransfer2LabelVo> result = new APIResult<DictionaryTransfer2LabelVo>();
        try {
            // Path names are filled into the posted object in place, and that same object is
            // returned as the data.
            DictionaryBuilder.setPathName(dictionaryTransfer2LabelVo);
            result.setData(dictionaryTransfer2LabelVo);
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_CAT_DICTIONARY.getCode(), StateEnum.ERROR_CAT_DICTIONARY.getText(), e);
        }
        return result;
    }

}
