/*
 * Binds app.auth.* properties to two booleans through Spring Boot configuration binding, so, for
 * example, app.auth.submit-limit-enabled sets submitLimitEnabled. Both flags are false when the
 * property is unset.
 */
package com.lc.ibps.platform.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 接口授权的设置 app.auth.*：启用防重复提交（submitLimitEnabled）且限制提交（submitLimit）时，标记防重复提交的授权不通过。
 */
@Component
@ConfigurationProperties(prefix = "app.auth")
public class AuthConfigure {

	private boolean submitLimitEnabled;
	private boolean submitLimit;

	public boolean isSubmitLimitEnabled() {
		return submitLimitEnabled;
	}

	public void setSubmitLimitEnabled(boolean submitLimitEnabled) {
		this.submitLimitEnabled = submitLimitEnabled;
	}

	public boolean isSubmitLimit() {
		return submitLimit;
	}

	public void setSubmitLimit(boolean submitLimit) {
		this.submitLimit = submitLimit;
	}

}
