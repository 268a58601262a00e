// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKCynoDex.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKCynoDex", isInAndroidSdk = false)
public class ShadowSKCynoDex {

	@Implementation
	protected static void JniSetLogin(boolean bLogin) {
		Engine.get().login = bLogin;
	}

	@Implementation
	protected boolean JniLoadContent(int nVersion, int nBuildId) {
		return Engine.get().loadContent();
	}

	@Implementation
	protected boolean JniLoadContentEx(int nVersion, int nBuildId, boolean bPackageLoad, boolean bSkipCookie) {
		return Engine.get().loadContent();
	}

	@Implementation
	protected static boolean JniHandleCellCtrlEvent(int nCellBU, int nCtrlId, int nItemID, int nWfID, int nStartIndex,
			int nRecordCount, int iLineIndex, int nColIndex, int nTranType, int nDWConnId, int nPageChange, int cellEvent) {
		return Forms.get().event(nCellBU, nCtrlId, cellEvent);
	}

	@Implementation
	protected static byte[] JniBEFunction(byte[] lpData, int nLen) {
		return Forms.get().beFunction(lpData, nLen);
	}
}
