/*
 * Base for domain objects that write through repositories and run their own named-parameter SQL.
 * save chooses insert or update from the PO's id property, while execute and count pass name/value
 * pairs through AbstractRepository.params.
 */
package com.lc.ibps.base.framework.domain;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 领域对象的基类：级联写入和检查用的 SQL。
 */
public abstract class AbstractDomain {

	@Autowired
	protected NamedParameterJdbcTemplate jdbcTemplate;

	/**
	 * 执行写入 SQL，参数依次为名称和值。
	 */
	protected int execute(String sql, Object... params) {
		return jdbcTemplate.update(sql, AbstractRepository.params(params));
	}

	/**
	 * 没有 id 时新建（生成的 id 写回），否则更新。
	 */
	protected <P> void save(AbstractRepository<P> repository, P po) {
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(po);
		// The id property is read as a String; null or empty means a new row.
		if (StringUtil.isEmpty((String) bw.getPropertyValue("id"))) {
			// The generated snowflake id is set on the PO before create, so the caller sees it
			// afterwards.
			bw.setPropertyValue("id", UniqueIdUtil.getId());
			repository.create(po);
		} else {
			// update writes only non-null properties, so nulls in the PO leave stored columns
			// unchanged.
			repository.update(po);
		}
	}

	protected int count(String sql, Object... params) {
		return jdbcTemplate.queryForObject(sql, AbstractRepository.params(params), Integer.class);
	}

}
