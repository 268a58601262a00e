// Stand-in for the native library cl7202g: Power.enable, which switches a module's power (there is no module here to switch).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cybero.lib.cl7202g.Power", isInAndroidSdk = false)
public class ShadowPower {

	/** 0 for a module of Device's list (NONE 0 .. SCAN 4), -1 otherwise. */
	@Implementation
	protected static int enable(int device, boolean on) {
		return device >= 0 && device <= 4 ? 0 : -1;
	}
}
