/*
 * Computes a keyed MAC over data with javax.crypto.Mac, using one looked-up algorithm name for
 * both the key spec and the Mac instance. Results are turned into text by formatting each byte
 * with the same pattern and joining the pieces.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signing;

import cn.pelderix.meetoftuhao.StringLookup;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MacSigner {

	/**
	 * 签名认证<br/>
     * String key = certificateId<br/>
     */
	static byte[] sign(String key, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {
		// The String key is converted with the platform default charset.
		return sign(key.getBytes(), data);
	}

	/**
	 * 签名认证
	 * byte[] key = certificateId.getBytes()<br/>
     */
	static byte[] sign(byte[] key, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {
		SecretKeySpec restoredKey = new SecretKeySpec(key, StringLookup.lookup(""));
		Mac mac = Mac.getInstance(StringLookup.lookup(""));
		mac.init(restoredKey);

		return mac.doFinal(data);
	}

	/**
	 * 字节变成字符串
	 */
	static String formatBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format(StringLookup.lookup(""), b));
		}
		return sb.toString();
	}
}
