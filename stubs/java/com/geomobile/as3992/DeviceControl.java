// Stand-in for the module power control of the AS3992 SDK (com.geomobile.as3992, not served by any registry): keeps the power state instead of writing the GPIO file.
package com.geomobile.as3992;

import java.io.IOException;

public class DeviceControl {
	private static volatile boolean powered;
	private final String path;

	/**
	 * Whether the module is powered, as the last PowerOnDevice/PowerOffDevice left it.
	 */
	public static boolean isPowered() {
		return powered;
	}

	public DeviceControl(String path) throws IOException {
		if (path == null) {
			throw new IOException("no GPIO path");
		}
		this.path = path;
	}

	public void PowerOnDevice() throws IOException {
		powered = true;
	}

	public void PowerOffDevice() throws IOException {
		powered = false;
	}
}
