// Stand-in for the module power control of the AS3992 SDK (com.geomobile.as3992, not served by any registry): powering on or off writes no GPIO file and does nothing.
package com.geomobile.as3992;

import java.io.IOException;

public class DeviceControl {
	public DeviceControl(String path) throws IOException {
		if (path == null) {
			throw new IOException("no GPIO path");
		}
	}

	public void PowerOnDevice() throws IOException {
	}

	public void PowerOffDevice() throws IOException {
	}
}
