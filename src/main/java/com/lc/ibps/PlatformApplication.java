/*
 * Starts the Spring Boot application, whose component scan of this package and below registers
 * beans such as AppUtil.
 */
package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 平台服务启动类。
 */
@SpringBootApplication
public class PlatformApplication {

	public static void main(String[] args) {
		SpringApplication.run(PlatformApplication.class, args);
	}

}
