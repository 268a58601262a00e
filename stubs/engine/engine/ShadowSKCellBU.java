// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKCellBU, answered
// from the cell BUs of stubs/engine/content.json (their forms: engine.Forms).
package engine;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKCellBU", isInAndroidSdk = false)
public class ShadowSKCellBU {

	private static JSONObject cellBU(int id) {
		JSONObject n = Engine.get().node(id);
		return n != null && "cellbu".equals(n.getString("type")) ? n : null;
	}

	@Implementation
	protected static boolean JniIsValidCellBUID(int nCellBuID) {
		return cellBU(nCellBuID) != null;
	}

	@Implementation
	protected static String JniGetCellBUName(int nCellBuID) {
		JSONObject bu = cellBU(nCellBuID);
		return bu == null ? null : bu.getString("name");
	}

	@Implementation
	protected static int JniGetSearchSubCellBUID(int nCellBuID) {
		return -1;
	}

	@Implementation
	protected static boolean JniSerializeBU(int nCellBuID, int nWidth, boolean bPackageLoad, int nDensityDpi) {
		return cellBU(nCellBuID) != null && Engine.get().forms.serialize(nCellBuID, nWidth, nDensityDpi);
	}
}
