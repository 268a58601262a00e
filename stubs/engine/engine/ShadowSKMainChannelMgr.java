// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKMainChannelMgr.
package engine;

import com.cynodex.CSKNetSink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKMainChannelMgr", isInAndroidSdk = false)
public class ShadowSKMainChannelMgr {

	@Implementation
	protected void JniInit(CSKNetSink callback) {
		Engine.get().netSink = callback;
	}

	@Implementation
	protected boolean JniConnect(int nDomainID, String strAddr, int nPort) {
		return Engine.get().connect(nDomainID, strAddr, nPort);
	}

	@Implementation
	protected boolean JniDisConnect() {
		Engine.get().disconnect();
		return true;
	}

	@Implementation
	protected boolean JniSendData(int nSessionType, byte[] pBuff, int nLen, boolean isCompress, boolean isEncrypt,
			int nPduPriority) {
		return Engine.get().send(nSessionType, pBuff, nLen);
	}
}
