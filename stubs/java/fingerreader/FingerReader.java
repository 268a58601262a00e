// Stand-in for the fingerprint reader module and its SDK (not in this repo, no registry serves it): while powered on it gives the template of the finger placed on it (a settable value).
package fingerreader;

public class FingerReader {
	private static boolean powered;
	private static String finger;

	public static synchronized void powerOn() {
		powered = true;
	}

	public static synchronized void powerOff() {
		powered = false;
		FingerReader.class.notifyAll();
	}

	/**
	 * Places a finger with this template on the reader; null takes it off.
	 */
	public static synchronized void setFinger(String template) {
		finger = template;
		FingerReader.class.notifyAll();
	}

	/**
	 * The template of the finger on the reader, waiting up to timeoutMs for one; null when the
	 * reader is off or no finger came.
	 */
	public static synchronized String capture(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (powered && finger == null) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				break;
			}
			FingerReader.class.wait(left);
		}
		return powered ? finger : null;
	}
}
