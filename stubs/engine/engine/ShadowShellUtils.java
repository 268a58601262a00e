// Stand-in for the PAD's root shell (su/sh and the sysfs switches of its UHF module): ShellUtils' commands succeed without being run on this machine.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.sk.customize.uhfsdk.ShellUtils", isInAndroidSdk = false)
public class ShadowShellUtils {

	@Implementation
	protected static boolean checkRootPermission() {
		return true;
	}

	@Implementation
	protected static int execCommand(String command, boolean isRoot) {
		return 0;
	}
}
