/*
 * Verifies the Alipay signature inside a pay result string. checkSign cuts out the result={...}
 * body and splits it into the signed part and the quoted sign value. It hands both to Rsa.doCheck
 * with PartnerConfig.RSA_ALIPAY_PUBLIC and maps the outcome to 0, 1 or 2.
 */
package com.alritra.gamesdk.alipay;

/**
 * Checks Alipay's signature on a pay result of the form
 * resultStatus={..};memo={..};result={<signed content>&sign_type="RSA"&sign="<signature>"}.
 */
public class ResultChecker {
	private static final int RESULT_INVALID_PARAM = 0;
	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	/**
	 * 2 when the result carries a valid Alipay signature, 1 when the signature does not match,
	 * 0 when there is nothing to check (no signed result, or no Alipay public key configured).
	 */
	public int checkSign() {
		if (mContent == null || PartnerConfig.RSA_ALIPAY_PUBLIC.length() == 0)
			return RESULT_INVALID_PARAM;
		int start = mContent.indexOf("result={");
		int end = mContent.lastIndexOf("}");
		// 8 is the length of "result={". The body runs to the last } of the whole string, so the
		// result field must close last.
		if (start < 0 || end < start + 8)
			return RESULT_INVALID_PARAM;
		String result = mContent.substring(start + 8, end);

		int signTypeAt = result.indexOf("&sign_type=");
		// Searching from just past "&sign_type=" picks the sign field that follows it.
		int signAt = result.indexOf("sign=\"", signTypeAt < 0 ? 0 : signTypeAt + 1);
		if (signTypeAt < 0 || signAt < 0 || !result.endsWith("\""))
			return RESULT_INVALID_PARAM;
		String signedContent = result.substring(0, signTypeAt);
		String sign = result.substring(signAt + 6, result.length() - 1);

		if (Rsa.doCheck(signedContent, sign, PartnerConfig.RSA_ALIPAY_PUBLIC))
			return RESULT_CHECK_SIGN_SUCCEED;
		return RESULT_CHECK_SIGN_FAILED;
	}
}
