/*
 * Global command callback taking a command ID, byte payload and integer; returns a boolean.
 */
package com.sk.sink;

public interface ISKGlobalSink {
	public boolean GlobalSink(int nCmdID, byte[] sz, int nParam);
}
