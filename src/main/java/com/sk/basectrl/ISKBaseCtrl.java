/*
 * Common contract for a control: read and set its text, set its text color, report its type and
 * style.
 */
package com.sk.basectrl;

public interface ISKBaseCtrl
{
	public String GetText();
	public void SetText(String sValue);
	public void SetTextColor (int iColor);
	public int GetCtrlType();
	public int GetCtrlStyle();
}
