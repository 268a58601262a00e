// Stand-in for the Huawei HMS SDK (not served by any registry): the answer to a push token request (the token itself comes by broadcast).
package com.huawei.hms.support.api.push;

public class TokenResult {
	public static class TokenResp {
		private final int retCode;

		TokenResp(int retCode) {
			this.retCode = retCode;
		}

		/** 0 on success. */
		public int getRetCode() {
			return retCode;
		}
	}

	private final TokenResp tokenResp;

	TokenResult(int retCode) {
		tokenResp = new TokenResp(retCode);
	}

	public TokenResp getTokenRes() {
		return tokenResp;
	}
}
