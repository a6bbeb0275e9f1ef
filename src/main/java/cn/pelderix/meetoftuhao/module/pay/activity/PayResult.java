/*
 * Parses a raw Alipay result string into status, memo and result fields. The constructor splits
 * the string on a looked-up separator and, for each piece starting with one of three looked-up
 * keys, extracts the value with gatValue. A later matching piece overwrites an earlier one, and a
 * field whose key never appears stays null.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(StringLookup.lookup(""));
		for (String resultParam : resultParams) {
			if (resultParam.startsWith(StringLookup.lookup(""))) {
				resultStatus = gatValue(resultParam, StringLookup.lookup(""));
			}
			if (resultParam.startsWith(StringLookup.lookup(""))) {
				memo = gatValue(resultParam, StringLookup.lookup(""));
			}
			if (resultParam.startsWith(StringLookup.lookup(""))) {
				result = gatValue(resultParam, StringLookup.lookup(""));
			}
		}
	}

	@Override
	public String toString() {
		return StringLookup.lookup("") + resultStatus + StringLookup.lookup("") + result
				+ StringLookup.lookup("") + memo + StringLookup.lookup("");
	}

	/**
	 * Takes the text after the first occurrence of key plus a looked-up suffix, up to the last
	 * occurrence of another looked-up string. If that last string is absent, lastIndexOf gives -1
	 * and substring throws StringIndexOutOfBoundsException.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + StringLookup.lookup("");
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf(StringLookup.lookup("")));
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}
}
