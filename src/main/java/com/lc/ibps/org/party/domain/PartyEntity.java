/*
 * Maintains the party tree in IBPS_PARTY_ENTITY as materialised paths: PATH_ lists the ancestors'
 * ids and the node's own id, each followed by a dot, and DEPTH_ is derived from it. save is the
 * only place paths are computed; move just sets the new parent and delegates to it. The remaining
 * methods write the attribute, role-grant, relation and user-group tables directly with SQL, and
 * deleteByIds clears the listed ids from all of them. Public methods run inside a Spring
 * transaction when called through the bean.
 */
package com.lc.ibps.org.party.domain;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.party.builder.PartyEntityTreeBuilder;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.vo.AttrValueVo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 参与者：保存（维护树的路径）、移动、排序、扩展属性、授予角色和级联删除。
 */
@Service
@Transactional
public class PartyEntity extends AbstractDomain {

	@Resource
	protected PartyEntityRepository partyEntityRepository;

	/**
	 * 没有 id 时新建（生成 id），否则更新；路径随父节点重算，后代的路径随之改变。
	 */
	public void save(PartyEntityPo po) {
		// The name is checked before anything is read or written, so a po passed to move must also
		// carry its name.
		PartyParamsValidator.paramValidateObject(po.getName(), "名称不能为空");
		String parentId = StringUtil.defaultIfEmpty(po.getParentId(), PartyEntityTreeBuilder.ROOT_ID);
		PartyEntityPo parent = partyEntityRepository.get(parentId);
		// A parentId with no stored node still gets the root path, while PARENT_ID_ keeps the id
		// as given.
		String parentPath = parent == null ? PartyEntityTreeBuilder.ROOT_ID + "." : parent.getPath();
		// old is null both for a blank id and for an id not stored yet, so a caller-supplied new
		// id is kept and the record is created.
		PartyEntityPo old = StringUtil.isEmpty(po.getId()) ? null : partyEntityRepository.get(po.getId());
		// Because every path ends with a dot, the prefix test matches only the node and its
		// descendants: old path r.x. blocks a parent path r.x.y. but not r.xy.
		if (old != null && parentPath.startsWith(old.getPath())) {
			throw new OrgException("不能移到自身或其下级之下");
		}
		if (old == null) {
			po.setId(StringUtil.defaultIfEmpty(po.getId(), UniqueIdUtil.getId()));
			po.setCreateTime(new Date());
			// Only new records get a default order: with two existing siblings under the parent,
			// sn becomes 3.
			if (po.getSn() == null) {
				po.setSn(count("SELECT COUNT(*) FROM IBPS_PARTY_ENTITY WHERE PARENT_ID_ = :parentId", "parentId", parentId) + 1);
			}
		}
		po.setParentId(parentId);
		po.setPath(parentPath + po.getId() + ".");
		// split drops the trailing empty piece, so r.p.x. gives three parts and depth 2, and a
		// node directly under the root path gets depth 1.
		po.setDepth(po.getPath().split("\\.").length - 1);
		if (old == null) {
			partyEntityRepository.create(po);
			return;
		}
		partyEntityRepository.update(po);
		// Descendants are rewritten only when the path changed: with old path r.x. (length 4) and
		// new path r.p.x., child r.x.c. keeps the text from position 5, c., becoming r.p.x.c. with
		// depth raised by 1; ID_ <> :id leaves the node just updated alone.
		if (!po.getPath().equals(old.getPath())) {
			execute("UPDATE IBPS_PARTY_ENTITY SET PATH_ = CONCAT(:path, SUBSTRING(PATH_, :from)), DEPTH_ = DEPTH_ + :delta WHERE PATH_ LIKE :old AND ID_ <> :id",
					"path", po.getPath(), "from", old.getPath().length() + 1, "delta", po.getDepth() - old.getDepth(), "old", old.getPath() + "%", "id", po.getId());
		}
	}

	/**
	 * 移到 destinationId 之下。
	 */
	public void move(String destinationId, PartyEntityPo po) {
		// Any destination is accepted here; the check against moving a node below itself happens
		// in save.
		po.setParentId(destinationId);
		save(po);
	}

	/**
	 * 按数组顺序排序。
	 */
	public void sortSave(String[] ids) {
		// sn is the 1-based array position; ids not in the array keep their old sn, and a repeated
		// id ends with its last position.
		for (int i = 0; i < ids.length; i++) {
			execute("UPDATE IBPS_PARTY_ENTITY SET SN_ = :sn WHERE ID_ = :id", "sn", i + 1, "id", ids[i]);
		}
	}

	/**
	 * 以 attrValueVoList 替换参与者的扩展属性值。
	 */
	public void addAttr(String entityId, List<AttrValueVo> attrValueVoList) {
		// Existing values are deleted first, so an empty list removes every extended attribute of
		// the entity.
		execute("DELETE FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ = :id", "id", entityId);
		for (AttrValueVo vo : attrValueVoList) {
			execute("INSERT INTO IBPS_PARTY_ATTR_VALUE (ID_, ENTITY_ID_, KEY_, VALUE_) VALUES (:id, :entityId, :key, :value)",
					"id", UniqueIdUtil.getId(), "entityId", entityId, "key", vo.getKey(), "value", vo.getValue());
		}
	}

	/**
	 * 授予参与者角色，角色 id 逗号分隔，已有的跳过。
	 */
	protected void addRoles(String partyId, String partyType, String roleIds) {
		// Ids are split on commas without trimming, and each is counted before inserting, so a
		// role the party already has gets no second row.
		for (String roleId : roleIds.split(",")) {
			if (count("SELECT COUNT(*) FROM IBPS_PARTY_ROLE_REL WHERE ROLE_ID_ = :roleId AND PARTY_ID_ = :partyId", "roleId", roleId, "partyId", partyId) == 0) {
				execute("INSERT INTO IBPS_PARTY_ROLE_REL (ID_, ROLE_ID_, PARTY_ID_, PARTY_TYPE_) VALUES (:id, :roleId, :partyId, :partyType)",
						"id", UniqueIdUtil.getId(), "roleId", roleId, "partyId", partyId, "partyType", partyType);
			}
		}
	}

	/**
	 * 收回参与者的角色，角色 id 逗号分隔。
	 */
	protected void removeRoles(String partyId, String roleIds) {
		execute("DELETE FROM IBPS_PARTY_ROLE_REL WHERE PARTY_ID_ = :partyId AND ROLE_ID_ IN (:roleIds)", "partyId", partyId, "roleIds",
				Arrays.asList(roleIds.split(",")));
	}

	/**
	 * 加上关系（主、从、关系类型），已有的跳过。
	 */
	protected void addRel(String mainId, String subId, String biz) {
		// The check covers all three columns, so the same pair can be linked once per relation
		// type.
		if (count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :mainId AND SUB_PID_ = :subId AND BIZ_ = :biz", "mainId", mainId, "subId", subId, "biz", biz) == 0) {
			execute("INSERT INTO IBPS_PARTY_REL (ID_, MAIN_PID_, SUB_PID_, BIZ_) VALUES (:id, :mainId, :subId, :biz)", "id", UniqueIdUtil.getId(), "mainId", mainId,
					"subId", subId, "biz", biz);
		}
	}

	/**
	 * Deletes only the row matching all three values; nothing happens when there is none.
	 */
	protected void removeRel(String mainId, String subId, String biz) {
		execute("DELETE FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :mainId AND SUB_PID_ = :subId AND BIZ_ = :biz", "mainId", mainId, "subId", subId, "biz", biz);
	}

	/**
	 * 用户加入用户组。
	 */
	protected void addUserGroup(String userId, String groupId) {
		// Inserts without looking for an existing membership, so each call adds a row with a new
		// id.
		execute("INSERT INTO IBPS_PARTY_USER_GROUP (ID_, USER_ID_, GROUP_ID_) VALUES (:id, :userId, :groupId)", "id", UniqueIdUtil.getId(), "userId", userId,
				"groupId", groupId);
	}

	/**
	 * 删除参与者及其关系、角色授予、扩展属性和用户组成员。
	 */
	public void deleteByIds(String... ids) {
		// Only the listed ids leave IBPS_PARTY_ENTITY, not their tree descendants; the later
		// statements treat each id as any kind of party, clearing it wherever it appears as
		// organisation, relation end, granted role or party, attribute owner, group or user.
		List<String> list = Arrays.asList(ids);
		execute("DELETE FROM IBPS_PARTY_ENTITY WHERE ID_ IN (:ids)", "ids", list);
		execute("UPDATE IBPS_PARTY_ENTITY SET ORG_ID_ = NULL WHERE ORG_ID_ IN (:ids)", "ids", list);
		execute("DELETE FROM IBPS_PARTY_REL WHERE MAIN_PID_ IN (:ids) OR SUB_PID_ IN (:ids)", "ids", list);
		execute("DELETE FROM IBPS_PARTY_ROLE_REL WHERE ROLE_ID_ IN (:ids) OR PARTY_ID_ IN (:ids)", "ids", list);
		execute("DELETE FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ IN (:ids)", "ids", list);
		execute("DELETE FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ IN (:ids) OR USER_ID_ IN (:ids)", "ids", list);
	}

}
