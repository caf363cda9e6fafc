package com.lc.ibps.org.party.repository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

/**
 * 岗位仓库：参与者表中的岗位，带所属组织名。
 */
@Repository
public class PartyPositionRepository extends AbstractRepository<PartyPositionPo> {

	public PartyPositionRepository() {
		super(PartyPositionPo.class, "IBPS_PARTY_ENTITY", "SELECT E.*, E.ALIAS_ AS POS_ALIAS_, O.NAME_ AS ORG_NAME_ FROM IBPS_PARTY_ENTITY E"
				+ " LEFT JOIN IBPS_PARTY_ENTITY O ON O.ID_ = E.ORG_ID_ WHERE E.PARTY_TYPE_ = 'position'");
	}

	/**
	 * 用户所在的岗位。
	 */
	public List<PartyPositionPo> findByUserId(String userId) {
		return find(where("EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND "
				+ PartyEntityRepository.holds(PartyType.POSITION.getValue(), "E", "T_.ID_") + ")"), "userId", userId);
	}

	/**
	 * 给定的岗位，带组织名，并标出员工是否为主岗位、负责人。
	 */
	public List<PartyPositionPo> queryWithOrgByIds(List<String> ids, String employeeId, PartyRelType mainPost, PartyRelType principal) {
		return find(where("ID_ IN (:ids)"), "ids", ids).stream().peek(po -> {
			po.setIsMainPost(isRel(po.getId(), employeeId, mainPost) ? "Y" : "N");
			po.setIsPrincipal(isRel(po.getId(), employeeId, principal) ? "Y" : "N");
		}).collect(Collectors.toList());
	}

	private boolean isRel(String positionId, String employeeId, PartyRelType biz) {
		return count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :p AND SUB_PID_ = :e AND BIZ_ = :biz", "p", positionId, "e", employeeId, "biz", biz.key()) > 0;
	}

	/**
	 * 用户的主岗位。
	 */
	public PartyPositionPo findMainPostByUserId(String userId) {
		return getOne(where("ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :userId AND BIZ_ = :biz)"), "userId", userId, "biz",
				PartyRelType.MAIN_POST.key());
	}

}
