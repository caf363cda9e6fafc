/*
 * Declares POST writes for dictionary entries under /cat/dictionary: save one DictionaryPo, remove
 * by a single id rather than an array, and import from an uploaded file.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;

/**
 * 数据字典管理接口：保存、删除子树和导入。
 */
@RequestMapping("/cat/dictionary")
@ResponseBody
public interface IDictionaryMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(DictionaryPo dictionaryPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String dictionaryId);

	/**
	 * Takes a MultipartFile, so the request must be multipart; cover is a primitive boolean and
	 * cannot bind to null, so it has to be supplied.
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(MultipartFile file, String dictionaryId, boolean cover);

}
