// Stand-in for the Xintong PAD UHF SDK (uhf.api, not served by any registry): the multi-tag inventory callback.
package uhf.api;

public interface MultiLableCallBack {
	/**
	 * One tag, one char per byte: PC high, PC low, then the EPC ((PC & 0xF800) >> 11 words).
	 */
	void method(char[] data);
}
