// Stand-in for the Xintong PAD UHF SDK (uhf.api, not served by any registry): the multi-tag inventory parameter.
package uhf.api;

public class Multi_query_epc {
	/**
	 * Rounds to run; 0 runs until the stop command.
	 */
	public int query_total;
}
