/*
 * Keeps an employee and its linked rows consistent within one transaction per call: the party
 * entity, the employee row, the login user, and the role, group, rights and position links. The
 * entity is saved first and its id is reused for the employee and user rows. Position membership
 * is held both as the comma list in POSITIONS_ and as main-post and principal relations, and list
 * changes go through positionsOf and setPositions as a read-modify-write. On update, a null list
 * in the vo keeps the current links, while a non-null one, even an empty one, replaces them.
 */
package com.lc.ibps.org.party.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;

import cn.hutool.crypto.SecureUtil;

/**
 * 员工：与登录用户、扩展属性、岗位（主岗位、负责人）、角色、用户组和用户权限一起保存和删除；
 * 组织、岗位、负责人、下属关系和状态的维护。
 */
@Service
@Transactional
public class PartyEmployee extends PartyEntity {

	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;
	@Resource
	private PartyUserRepository partyUserRepository;

	/**
	 * 新建员工，生成的 id 写回 po；密码以 SHA-256 保存。
	 */
	public void createByCascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		PartyUserPo user = vo.getUser();
		// Requires vo.getUser() to be non-null, because the user row written below takes its id
		// from the employee.
		PartyEntityPo entity = entity(po, user);
		save(entity);
		// The entity id is read back after save, so the entity, employee and user rows share one
		// id.
		po.setId(entity.getId());
		po.setCreateTime(new Date());
		// A blank status defaults to the active value.
		po.setStatus(StringUtil.defaultIfEmpty(po.getStatus(), UserStatus.ACTIVED.getValue()));
		// Positions are deduplicated in request order, and none gives null. Example: p1, p2, p1
		// become "p1,p2".
		po.setPositions(join(positions(vo)));
		partyEmployeeRepository.create(po);
		user.setId(po.getId());
		// Only a SHA-256 digest of the password is stored; a null password stays null.
		user.setPassword(user.getPassword() == null ? null : SecureUtil.sha256(user.getPassword()));
		// isSuper defaults to "N" when blank.
		user.setIsSuper(StringUtil.defaultIfEmpty(user.getIsSuper(), "N"));
		partyUserRepository.create(user);
		// Runs last so that every relation refers to the saved employee id.
		cascade(vo, po);
	}

	/**
	 * 更新员工；给出的列表替换原有的岗位、角色、用户组和用户权限，密码不变。
	 */
	public void updateByCascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		PartyUserPo user = vo.getUser();
		save(entity(po, user));
		// Runs before the position handling; setPositions below then rewrites POSITIONS_ from the
		// vo.
		partyEmployeeRepository.update(po);
		if (vo.getPositionVoList() != null) {
			setPositions(po.getId(), positions(vo));
			// Clears this employee's main-post and principal relations on every position, so
			// cascade can re-add them from the flags in the new list; without this, flags dropped
			// in the request would stay.
			execute("DELETE FROM IBPS_PARTY_REL WHERE SUB_PID_ = :id AND BIZ_ IN (:biz)", "id", po.getId(), "biz",
					Arrays.asList(PartyRelType.MAIN_POST.key(), PartyRelType.PRINCIPAL.key()));
		}
		// user may be null on update; then the login row is left alone and the entity is saved
		// with a null alias.
		if (user != null) {
			user.setId(po.getId());
			// The request's password is dropped before the update; passwords are digested only in
			// createByCascade.
			user.setPassword(null);
			partyUserRepository.update(user);
		}
		// Example: an empty role list deletes all direct role links and cascade adds none, while a
		// null list keeps them.
		if (vo.getRoleVoList() != null) {
			execute("DELETE FROM IBPS_PARTY_ROLE_REL WHERE PARTY_ID_ = :id", "id", po.getId());
		}
		if (vo.getUserGroupPoList() != null) {
			execute("DELETE FROM IBPS_PARTY_USER_GROUP WHERE USER_ID_ = :id", "id", po.getId());
		}
		if (vo.getUserRightsPoList() != null) {
			execute("DELETE FROM IBPS_PARTY_USER_RIGHTS WHERE USER_ID_ = :id", "id", po.getId());
		}
		// Re-inserts from the given lists after the deletes above.
		cascade(vo, po);
	}

	/**
	 * 删除员工、登录用户、用户权限和员工的一切关系。
	 */
	public void removeCascadeByIds(String[] ids) {
		List<String> list = Arrays.asList(ids);
		execute("DELETE FROM IBPS_PARTY_EMPLOYEE WHERE ID_ IN (:ids)", "ids", list);
		execute("DELETE FROM IBPS_PARTY_USER WHERE ID_ IN (:ids)", "ids", list);
		execute("DELETE FROM IBPS_PARTY_USER_RIGHTS WHERE USER_ID_ IN (:ids)", "ids", list);
		deleteByIds(ids);
	}

	public void addUsertoPos(String positionId, String[] userIds) {
		for (String userId : userIds) {
			// Read-modify-write per user: adding a position already held leaves the list as it
			// was. Example: "p1,p2" plus p2 stays "p1,p2", plus p3 gives "p1,p2,p3". An unknown
			// user starts from an empty set, and the update matches no row.
			Set<String> positions = positionsOf(userId);
			positions.add(positionId);
			setPositions(userId, positions);
		}
	}

	/**
	 * 员工离开岗位，岗位上的主岗位、负责人关系一并去掉。
	 */
	public void removePositionInfo(String positionId, String[] userIds) {
		for (String userId : userIds) {
			Set<String> positions = positionsOf(userId);
			positions.remove(positionId);
			// Removing the last position writes NULL, not an empty string.
			setPositions(userId, positions);
			removeMainPost(positionId, userId);
			removePrincipal(positionId, userId);
		}
	}

	public void addOrgInfo(String orgId, String[] userIds) {
		// Overwrites any main org the employees had.
		execute("UPDATE IBPS_PARTY_EMPLOYEE SET GROUP_ID_ = :orgId WHERE ID_ IN (:ids)", "orgId", orgId, "ids", Arrays.asList(userIds));
	}

	public void removeOrgInfo(String orgId, String[] userIds) {
		// Only clears employees still in orgId, so one already moved to another org keeps it.
		execute("UPDATE IBPS_PARTY_EMPLOYEE SET GROUP_ID_ = NULL WHERE GROUP_ID_ = :orgId AND ID_ IN (:ids)", "orgId", orgId, "ids", Arrays.asList(userIds));
	}

	public void addManager(String orgId, String[] userIds) {
		for (String userId : userIds) {
			addRel(orgId, userId, PartyRelType.ORG_MANAGER.key());
		}
	}

	public void removeManager(String orgId, String[] userIds) {
		for (String userId : userIds) {
			removeRel(orgId, userId, PartyRelType.ORG_MANAGER.key());
		}
	}

	/**
	 * 设为员工唯一的主岗位，员工不在岗位上时加入。
	 */
	public void assignMainPost(String positionId, String userId) {
		// Every main-post relation of the user is deleted first, across all positions, so the one
		// added next is the only main-post relation this method leaves.
		execute("DELETE FROM IBPS_PARTY_REL WHERE SUB_PID_ = :userId AND BIZ_ = :biz", "userId", userId, "biz", PartyRelType.MAIN_POST.key());
		addRel(positionId, userId, PartyRelType.MAIN_POST.key());
		// Also adds the position to POSITIONS_ if it is missing, keeping the main post among the
		// user's positions.
		addUsertoPos(positionId, new String[] { userId });
	}

	public void removeMainPost(String positionId, String userId) {
		removeRel(positionId, userId, PartyRelType.MAIN_POST.key());
	}

	public void assignPrincipal(String positionId, String userId) {
		addRel(positionId, userId, PartyRelType.PRINCIPAL.key());
	}

	public void removePrincipal(String positionId, String userId) {
		removeRel(positionId, userId, PartyRelType.PRINCIPAL.key());
	}

	public void addUnder(String employeeId, String[] underIds) {
		for (String underId : underIds) {
			addRel(employeeId, underId, PartyRelType.UNDER.key());
		}
	}

	public void removeUnder(String employeeId, String[] underIds) {
		for (String underId : underIds) {
			removeRel(employeeId, underId, PartyRelType.UNDER.key());
		}
	}

	public void unlock(String employeeId) {
		// Sets the active status whatever the current one is.
		setStatus(employeeId, UserStatus.ACTIVED);
	}

	public void disable(String employeeId) {
		setStatus(employeeId, UserStatus.DISABLED);
	}

	private void setStatus(String employeeId, UserStatus status) {
		execute("UPDATE IBPS_PARTY_EMPLOYEE SET STATUS_ = :status WHERE ID_ = :id", "status", status.getValue(), "id", employeeId);
	}

	/**
	 * 员工在参与者树中的节点：别名为账号。
	 */
	private PartyEntityPo entity(PartyEmployeePo po, PartyUserPo user) {
		PartyEntityPo entity = new PartyEntityPo();
		entity.setId(po.getId());
		entity.setName(po.getName());
		// The alias comes from the login account, not from po's account field; a null user gives a
		// null alias.
		entity.setAlias(user == null ? null : user.getAccount());
		entity.setPartyType(PartyType.EMPLOYEE.getValue());
		entity.setParentId(po.getParentId());
		return entity;
	}

	private Set<String> positions(PartyEmployeeVo vo) {
		Set<String> ids = new LinkedHashSet<String>();
		// A null list is iterated as empty through list().
		for (PartyPositionPo position : list(vo.getPositionVoList())) {
			ids.add(position.getId());
		}
		return ids;
	}

	private static String join(Set<String> positions) {
		// An empty set gives null, so the column is cleared rather than set to "".
		return positions.isEmpty() ? null : String.join(",", positions);
	}

	/**
	 * 保存扩展属性、主岗位和负责人、角色、用户组和用户权限（给出的列表）。
	 */
	private void cascade(PartyEmployeeVo vo, PartyEmployeePo po) {
		String id = po.getId();
		// Attributes are passed only when the list is given, and unlike roles no delete runs for
		// them here.
		if (vo.getAttrValueVoList() != null) {
			addAttr(id, vo.getAttrValueVoList());
		}
		for (PartyPositionPo position : list(vo.getPositionVoList())) {
			// Only the exact string "Y" counts; null, "y" or "N" add nothing.
			if ("Y".equals(position.getIsMainPost())) {
				addRel(position.getId(), id, PartyRelType.MAIN_POST.key());
			}
			if ("Y".equals(position.getIsPrincipal())) {
				addRel(position.getId(), id, PartyRelType.PRINCIPAL.key());
			}
		}
		for (PartyRolePo role : list(vo.getRoleVoList())) {
			// Roles are attached with the employee party type as direct grants; org and position
			// roles are attached through PartyOrg and PartyPosition.
			addRoles(id, PartyType.EMPLOYEE.getValue(), role.getId());
		}
		for (PartyUserGroupPo group : list(vo.getUserGroupPoList())) {
			// Argument order is employee id then group id, as in PartyGroup.save.
			addUserGroup(id, group.getGroupId());
		}
		for (PartyUserRightsPo rights : list(vo.getUserRightsPoList())) {
			// Each rights row gets a new id, and the list is inserted as is, with no duplicate
			// check.
			execute("INSERT INTO IBPS_PARTY_USER_RIGHTS (ID_, USER_ID_, RIGHTS_TYPE_, RIGHTS_ID_) VALUES (:id, :userId, :type, :rightsId)", "id",
					UniqueIdUtil.getId(), "userId", id, "type", rights.getRightsType(), "rightsId", rights.getRightsId());
		}
	}

	private static <T> List<T> list(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	private Set<String> positionsOf(String userId) {
		PartyEmployeePo employee = partyEmployeeRepository.get(userId);
		Set<String> positions = new LinkedHashSet<String>();
		if (employee != null && StringUtil.isNotEmpty(employee.getPositions())) {
			// Splits on commas only; a null or empty column gives an empty set.
			positions.addAll(Arrays.asList(employee.getPositions().split(",")));
		}
		return positions;
	}

	private void setPositions(String userId, Set<String> positions) {
		execute("UPDATE IBPS_PARTY_EMPLOYEE SET POSITIONS_ = :positions WHERE ID_ = :id", "positions", join(positions), "id", userId);
	}

}
