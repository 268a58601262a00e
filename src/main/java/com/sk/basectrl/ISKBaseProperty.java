/*
 * Single-method contract whose implementers provide RecycleRes, with no arguments or result.
 */
package com.sk.basectrl;

public interface ISKBaseProperty
{
	public void RecycleRes();
}
