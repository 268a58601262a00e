// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKControl, answered
// from the controls of the forms (engine.Forms).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKControl", isInAndroidSdk = false)
public class ShadowSKControl {

	@Implementation
	protected static byte[] JniCtrlFunction(byte[] nInPara, int nSize) {
		return Engine.get().forms.ctrlFunction(nInPara, nSize);
	}

	@Implementation
	protected static boolean JniIsSupportCtrlEvent(int ctrlID, int eventType) {
		return Engine.get().forms.supportsEvent(ctrlID, eventType);
	}
}
