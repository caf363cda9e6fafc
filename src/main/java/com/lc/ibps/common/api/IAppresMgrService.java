/*
 * Declares the HTTP endpoints for managing mobile app resources under /auth/appres: saving,
 * removal, ordering, moving, XML import, role resource assignment and favorites. Each operation is
 * a POST returning APIResult<Void>, so callers receive only state and messages, never data.
 * ResponseBody on the type makes every result the response body.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.ResourceVo;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

/**
 * 移动端资源管理接口：保存、删除、排序、移动、导入、角色授权和常用菜单。
 */
@RequestMapping("/auth/appres")
@ResponseBody
public interface IAppresMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(AppresPo appresPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String appresId, boolean cascade);

	/**
	 * Takes role, system and resource ids as separate parameters; updateResources below takes a
	 * ResourceVo instead.
	 */
	@RequestMapping(value = "/updateResource", method = RequestMethod.POST)
	APIResult<Void> updateResource(String roleId, String systemId, String[] resIds);

	/**
	 * The upload must arrive as a multipart part named file, which RequestParam makes required by
	 * default.
	 */
	@RequestMapping(value = "/importXml", method = RequestMethod.POST)
	APIResult<Void> importXml(String appresId, Boolean cover, @RequestParam(name = "file") MultipartFile file);

	@RequestMapping(value = "/sortSave", method = RequestMethod.POST)
	APIResult<Void> sortSave(String[] appresIds);

	@RequestMapping(value = "/saveMove", method = RequestMethod.POST)
	APIResult<Void> saveMove(String appresId, String destinationId);

	@RequestMapping(value = "/saveFavorites", method = RequestMethod.POST)
	APIResult<Void> saveFavorites(String sign, String[] appresIds);

	@RequestMapping(value = "/removeFavorites", method = RequestMethod.POST)
	APIResult<Void> removeFavorites(String sign, String[] appresIds);

	@RequestMapping(value = "/sortFavorites", method = RequestMethod.POST)
	APIResult<Void> sortFavorites(String[] appresIds, String sort);

	@RequestMapping(value = "/updateNode", method = RequestMethod.POST)
	APIResult<Void> updateNode();

	@RequestMapping(value = "/updateResources", method = RequestMethod.POST)
	APIResult<Void> updateResources(ResourceVo resourceVo);

}
