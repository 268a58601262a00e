// Stand-in for the handheld's serial device files: a Serial opened on the device path a SerialReader is attached to leads to that reader (no tty on this machine); other paths open as files.
package engine;

import com.cybero.lib.cl7202g.Serial;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

@Implements(className = "com.cybero.lib.cl7202g.Serial", isInAndroidSdk = false)
public class ShadowSerial {

	@RealObject
	private Serial real;

	@Implementation
	protected void __constructor__(File device) throws IOException {
		SerialReader reader = SerialReader.at(device.getPath());
		if (reader == null) {
			Shadow.invokeConstructor(Serial.class, real, ClassParameter.from(File.class, device));
			return;
		}
		Socket port = reader.connect();
		ReflectionHelpers.setField(real, "device", device);
		ReflectionHelpers.setField(real, "input", port.getInputStream());
		ReflectionHelpers.setField(real, "output", port.getOutputStream());
	}
}
