// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKCynoDex.
package engine;

import com.mivino.lang.SGByteStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKCynoDex", isInAndroidSdk = false)
public class ShadowSKCynoDex {

	@Implementation
	protected static void JniSetLogin(boolean bLogin) {
	}

	@Implementation
	protected boolean JniLoadContent(int nVersion, int nBuildId) {
		return Engine.get().loadContent();
	}

	@Implementation
	protected boolean JniLoadContentEx(int nVersion, int nBuildId, boolean bPackageLoad, boolean bSkipCookie) {
		return Engine.get().loadContent();
	}

	/** Device events: 21 (NFC data ready) makes the engine ask for the data with GlobalMethod 8500. */
	@Implementation
	protected static void JniNotifyDeviceEventType(int value) {
		if (value == 21) {
			Engine.get().globalData.GlobalMethod(8500, new byte[0], 0);
		}
	}

	/** Scanner and NFC data (int ok, string), kept with the engine's device data; a code read is shown. */
	@Implementation
	protected static void JniAsyncScanerData(byte[] lpData, int nLen) {
		SGByteStream is = new SGByteStream(lpData, 0, nLen, true);
		boolean ok = is.readInt() != 0;
		String text = is.readString();
		Engine.get().deviceCalls.back("scan", ok + " " + text, ok ? text : null);
	}

	@Implementation
	protected static boolean JniHandleCellCtrlEvent(int nCellBU, int nCtrlId, int nItemID, int nWfID, int nStartIndex,
			int nRecordCount, int iLineIndex, int nColIndex, int nTranType, int nDWConnId, int nPageChange, int cellEvent) {
		return Engine.get().forms.event(nCellBU, nCtrlId, cellEvent);
	}

	@Implementation
	protected static byte[] JniBEFunction(byte[] lpData, int nLen) {
		return Engine.get().forms.beFunction(lpData, nLen);
	}
}
