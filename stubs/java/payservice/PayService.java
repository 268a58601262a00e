// Stand-in for the pay service a customer's build pays through (not in this repo, no registry serves it): every payment answers UNPAID.
package payservice;

public class PayService {
	public static final int UNPAID = 0;

	public static class Result {
		public final int code;
		public final String message;

		Result(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	/**
	 * @param payType  the kind of payment the form asked for
	 * @param authCode the payer's authorisation code
	 */
	public static Result pay(int payType, String authCode) {
		return new Result(UNPAID, "UNPAID");
	}
}
