/*
 * Turns text into a 32-digit hexadecimal MD5 digest. ObjectCache and BitmapUtils use it to build
 * cache file names made only of hex digits and of fixed length.
 */
package frame.log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要和由地址得到的文件名
 */
public class KeyUtils {

	/**
	 * 32位小写的MD5
	 */
	public static String hash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x keeps a
				// leading zero. The 16 bytes therefore always give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String transform(String text) {
		return transform(text, false);
	}

	/**
	 * MD5，upperCase 为 true 时大写
	 */
	public static String transform(String text, boolean upperCase) {
		String h = hash(text);
		return upperCase ? h.toUpperCase() : h;
	}

	/**
	 * 地址对应的缓存文件名
	 */
	public static String toFileName(String url) {
		return hash(url);
	}
}
