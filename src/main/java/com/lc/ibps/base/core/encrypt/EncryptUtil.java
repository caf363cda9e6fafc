/*
 * Decrypts a Base64 ciphertext with a key re-read from settings on each call; 32 hex characters
 * decode to a 16-byte AES key.
 */
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.hutool.core.util.HexUtil;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 密码的解密：客户端以 AES-128-ECB（PKCS5 填充）加密并 Base64 编码，密钥为设置 ibps.password.key（32 位十六进制）。
 */
public class EncryptUtil {

	public static String decryptPassword(String encrypted) throws Exception {
		byte[] key = HexUtil.decodeHex(AppUtil.getProperty("ibps.password.key", ""));
		// A new Cipher is made per call because Cipher is not thread-safe; a wrong key or damaged
		// input throws from doFinal.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
	}

}
