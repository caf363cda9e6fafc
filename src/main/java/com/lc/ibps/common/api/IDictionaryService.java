/*
 * Declares read, conversion, export and validation endpoints for dictionary entries under
 * /cat/dictionary, beside IDictionaryMgrService. Lookups come in three shapes: by the entry's own
 * id, by a type key plus a key, and by a type key plus a key plus a split string. transfer and
 * transfer2Labal are POSTs that take caller-built value objects and return the same types, so a
 * whole batch goes in and comes back in one call.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.vo.DictionaryTransfer2LabelVo;
import com.lc.ibps.common.vo.DictionaryTransferVo;

/**
 * 数据字典查询接口：列表、树、转换、导出和校验。
 */
@RequestMapping("/cat/dictionary")
@ResponseBody
public interface IDictionaryService {

	@RequestMapping(value = "/queryStruType", method = RequestMethod.POST)
	APIResult<APIPageList<DictionaryVo>> queryStruType(APIRequest request);

	@RequestMapping(value = "/findByTypeKey", method = RequestMethod.GET)
	APIResult<List<DictionaryPo>> findByTypeKey(String typeKey);

	/**
	 * isRoot is a primitive boolean that cannot bind to null, so callers must send it; split and
	 * displayMode are free Strings.
	 */
	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<DictionaryVo>> getTreeData(String dictionaryId, String split, String displayMode, boolean isRoot);

	@RequestMapping(value = "/getByTypeKeyForComBo", method = RequestMethod.GET)
	APIResult<List<Map<String,Object>>> getByTypeKeyForComBo(String dictionaryId);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DictionaryPo> get(String dictionaryId);

	@RequestMapping(value = "/getByTypeId", method = RequestMethod.GET)
	APIResult<DictionaryVo> getByTypeId(String dictionaryId, String typeId);

	@RequestMapping(value = "/getByTypeKey", method = RequestMethod.GET)
	APIResult<DictionaryPo> getByTypeKey(String typeKey, String key);

	/**
	 * getByTypeKey2 and getByTypeKey3 take identical parameters; the first returns one
	 * DictionaryPo, the second a List.
	 */
	@RequestMapping(value = "/getByTypeKey2", method = RequestMethod.GET)
	APIResult<DictionaryPo> getByTypeKey2(String typeKey, String key, String split);

	@RequestMapping(value = "/getByTypeKey3", method = RequestMethod.GET)
	APIResult<List<DictionaryPo>> getByTypeKey3(String typeKey, String key, String split);

	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<List<DictionaryTransferVo>> transfer(List<DictionaryTransferVo> dictionaryTransferVos);

	/**
	 * Returns void, so unlike the other mappings here its outcome is not wrapped in an APIResult.
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(String dictionaryId, boolean isRoot);

	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(String dictionaryId, String key, String typeId);

	/**
	 * Scopes sn by parentId as well as by the entry id; sn is a boxed Integer that binds as null
	 * when absent.
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(String dictionaryId, String parentId, Integer sn);

	@RequestMapping(value = "/transfer2Labal", method = RequestMethod.POST)
	APIResult<DictionaryTransfer2LabelVo> transfer2Labal(DictionaryTransfer2LabelVo dictionaryTransfer2LabelVo);

}
