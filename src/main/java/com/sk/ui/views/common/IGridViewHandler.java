/*
 * Declares callbacks a grid asks of its host, including view lookup by id.
 */
package com.sk.ui.views.common;

import android.view.View;

public interface IGridViewHandler {
	void DestroyGridTableSelTool();
	int getCellBuID();
	View findViewById(int id);
}
