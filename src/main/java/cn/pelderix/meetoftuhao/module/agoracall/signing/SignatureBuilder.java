package cn.pelderix.meetoftuhao.module.agoracall.signing;

import cn.pelderix.meetoftuhao.StringLookup;

import java.io.ByteArrayOutputStream;

/**
 * 声网私信中，创建用于用户登录的token的类
 *
 */
public class SignatureBuilder {

	private static final String HEADER = StringLookup.lookup("");

	private static final String SEPARATOR = StringLookup.lookup("");

	private static final String defaultKey = StringLookup.lookup("");

	/**
	 * Builds the AccessToken signature for a given Vendor Key (App ID),
	 * Certificate ID, User ID and payload (nonce, expiry time, timestamp and
	 * seq).
	 * @param vendorKey
	 *            The Vendor Key, AKA App ID.
	 * @param certificateId
	 *            The Certificate ID, used as the signing key.
	 * @param userId
	 *            User ID of the payload
	 * @param nonce
	 *            Nonce of the payload
	 * @param appExpiredTime 设置的过期时间
	 * @param timestamp
	 *            Timestamp of the payload
	 * @param seq
	 *            Sequence Number of the payload
	 *
	 * @return token string
	 */
	public static String buildSignature(final String vendorKey, final String certificateId,
										final String userId, final int nonce,
										final int appExpiredTime, final long timestamp, final int seq) throws Exception {
		return buildSignedPayload(vendorKey, certificateId, userId, nonce, appExpiredTime, timestamp, seq, defaultKey);
	}

	private static String buildSignedPayload(final String vendorKey, final String certificateId, final String userId,
											 final int rawNonce, final int appExpiredTime, final long rawTimestamp, final int rawSeq, final String signaturePrefixKey) throws Exception {
		String nonce = StringLookup.lookup("");
		nonce += Integer.toString(rawNonce);
		nonce = nonce.substring(Integer.toString(rawNonce).length());

		String appExpired = StringLookup.lookup("");
		appExpired += Integer.toHexString(appExpiredTime);
		appExpired = appExpired.substring(Integer.toHexString(appExpiredTime).length());

		String timestamp = StringLookup.lookup("");
		long timeNumber = 0xFFFFFFFFL & rawTimestamp;
		timestamp += Long.toString(timeNumber);
		timestamp = timestamp.substring(Long.toString(timeNumber).length());

		String seq = StringLookup.lookup("");
		seq += Integer.toString(rawSeq);
		seq = seq.substring(Integer.toString(rawSeq).length());

		String signature = computeSignature(vendorKey, certificateId,
				userId, nonce, appExpired, timestamp, seq, signaturePrefixKey);

		return String.format(StringLookup.lookup(""), StringLookup.lookup(""), signature, vendorKey,
				nonce, appExpired, seq);
	}

	private static String computeSignature(String vendorKey, String certificateId,
										   String userId, String nonce, String appExpired, String timestamp, String seq, String signaturePrefixKey) throws Exception {
		// Build buffer
		ByteArrayOutputStream signContent = new ByteArrayOutputStream();
		signContent.write(signaturePrefixKey.getBytes());
		signContent.write(vendorKey.getBytes());
		signContent.write(nonce.getBytes());
		signContent.write(appExpired.getBytes());
		signContent.write(userId.getBytes());
		signContent.write(timestamp.getBytes());
		signContent.write(seq.getBytes());

		return MacSigner.formatBytes(MacSigner.sign(certificateId,
				signContent.toByteArray()));
	}
}
