// Stand-in for the native library cl7202g: Device.connectSerial, which switches the handheld's one serial port to a module.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cybero.lib.cl7202g.Device", isInAndroidSdk = false)
public class ShadowDevice {

	/** The module the serial port leads to: NONE 0, UHF 1, HF 2, IRDA 3, SCAN 4. */
	private static volatile int routed;

	/** The UHF module answers only while a SerialReader is attached. */
	@Implementation
	protected static int connectSerial(int device) {
		if (device < 0 || device > 4 || device == 1 && SerialReader.attached.isEmpty()) {
			return -1;
		}
		routed = device;
		return 0;
	}

	static int routed() {
		return routed;
	}
}
