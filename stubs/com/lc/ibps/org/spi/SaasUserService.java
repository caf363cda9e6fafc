/*
 * 替身：代替 SaaS 服务器的用户查询。用户取自同目录的 saas-users.json（id、account、fullname、mobile、email）。
 */
package com.lc.ibps.org.spi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@Service
public class SaasUserService implements SpiUserService {

	@Override
	public PartyUserPo getByAccount(String account) {
		try (InputStream in = getClass().getResourceAsStream("saas-users.json")) {
			for (PartyUserPo user : JacksonUtil.getDTOList(StreamUtils.copyToString(in, StandardCharsets.UTF_8), PartyUserPo.class)) {
				if (user.getAccount().equals(account)) {
					return user;
				}
			}
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
