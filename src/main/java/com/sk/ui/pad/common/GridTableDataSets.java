/*
 * Groups an integer-keyed map of SKCtrlItem with one SKAtmOpera. Both public fields are created
 * along with the object, and the map starts empty.
 */
package com.sk.ui.pad.common;

import com.cynodex.SKCtrlItem;
import com.sk.common.SKAtmOpera;

import java.util.HashMap;

public class GridTableDataSets {
	public HashMap<Integer,SKCtrlItem > arrColumnItems = new HashMap<Integer, SKCtrlItem>();
	public SKAtmOpera arrAtm = new SKAtmOpera();
}
