/*
 * Declares the write side for user groups under /party/group: a cascading save and a bulk remove,
 * both POST and both returning only a status. IPartyGroupService uses the same prefix, so paths
 * here must not repeat its paths.
 */
package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

/**
 * 用户组管理接口：保存（带成员）和删除。
 */
@RequestMapping("/party/group")
@ResponseBody
public interface IPartyGroupMgrService {

	@RequestMapping(value = "/saveCascade", method = RequestMethod.POST)
	APIResult<Void> saveCascade(PartyGroupPo partyGroupPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] groupIds);

}
