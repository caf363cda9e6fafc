/*
 * Declares rights definition endpoints under /common/rightsDef. Some store and read rights per
 * entity, named by an entityType plus an entityId. Others go from a user to the entities visible
 * to them. save takes rights as one String while saveVo takes a RightsVo. For the same pair,
 * findByTypeId returns a String and findByEntityTypeId returns RightsDefPo records. buildCrossSqls
 * and buildCrossIds take the same inputs; one returns a String and the other a List of ids.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;
import com.lc.ibps.common.rights.vo.RightsVo;

/**
 * 权限定义接口：实体的权限，及按权限可见的实体。
 */
@RequestMapping("/common/rightsDef")
@ResponseBody
public interface IRightsDefService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<RightsDefPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<RightsDefPo> get(String rightsDefId);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(String entityType, String entityId, String rights);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] rightDefIds);

	@RequestMapping(value = "/findByTypeId", method = RequestMethod.GET)
	APIResult<String> findByTypeId(String entityType, String entityId);

	@RequestMapping(value = "/findByEntityTypeId", method = RequestMethod.GET)
	APIResult<List<RightsDefPo>> findByEntityTypeId(String entityType, String entityId);

	@RequestMapping(value = "/findRightsTypeByKey", method = RequestMethod.GET)
	APIResult<List<RightsType>> findRightsTypeByKey(String entityType);

	/**
	 * Narrows deletion by entity, rights ids and rightsType, whereas remove deletes by rights
	 * definition ids and removeByTypeIds by entity ids.
	 */
	@RequestMapping(value = "/removeRights", method = RequestMethod.POST)
	APIResult<Void> removeRights(String entityId, String entityType, String[] rightsIds, String rightsType);

	@RequestMapping(value = "/buildCrossSqls", method = RequestMethod.GET)
	APIResult<String> buildCrossSqls(String entityType, String userId);

	@RequestMapping(value = "/buildCrossIds", method = RequestMethod.GET)
	APIResult<List<Object>> buildCrossIds(String entityType, String userId);

	@RequestMapping(value = "/saveVo", method = RequestMethod.POST)
	APIResult<Void> saveVo(RightsVo rightsVo);

	@RequestMapping(value = "/removeByTypeIds", method = RequestMethod.POST)
	APIResult<Void> removeByTypeIds(String entityType, String[] entityIds);

	/**
	 * A GET that takes an array of entity ids and returns a Map of String to RightsDefPo lists;
	 * the keys are set by the implementation.
	 */
	@RequestMapping(value = "/trans", method = RequestMethod.GET)
	APIResult<Map<String,List<RightsDefPo>>> trans(String entityType, String[] entityIds);

}
