/*
 * Declares the /common/serviceDemo endpoints mapped in this interface: a paged POST query
 * returning PartyLevelPo, and two tree reads, one returning TypePo and one returning DictionaryPo.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

/**
 * 服务例子接口（get、test 由提供者自己映射）。
 */
@RequestMapping("/common/serviceDemo")
@ResponseBody
public interface IServiceDemoService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyLevelPo>> query(APIRequest request);

	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<TypePo>> findTreeData(String categoryKey);

	/**
	 * A POST that takes an APIRequest, while findTreeData above takes a plain category key over
	 * GET.
	 */
	@RequestMapping(value = "/findTreeData2", method = RequestMethod.POST)
	APIResult<List<DictionaryPo>> findTreeData2(APIRequest request);

}
