/*
 * Extends ISKBaseCtrl with requesting, clearing and querying focus, plus setting an input type.
 */
package com.sk.basectrl;

public interface ISKEdit extends ISKBaseCtrl
{
	public void RequestFocus();
	public void ClearFocus();
	public boolean isFocused();
	public void SetInputType(int iInputType);
}
