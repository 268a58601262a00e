/*
 * Feeds a command to a new su or sh process through its standard input, then exit, reads the
 * output to the end and returns the shell's exit code. checkRootPermission uses this to test
 * whether su will run a command.
 */
package com.sk.customize.uhfsdk;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs shell commands, as root (su) or not (sh).
 */
public class ShellUtils {
	private static final String TAG = "ShellUtils";

	public static boolean checkRootPermission() {
		// True only when su starts and its shell exits with code 0.
		return execCommand("echo root", true) == 0;
	}

	/**
	 * @return the exit code of the shell, or -1 when the shell cannot be started
	 */
	public static int execCommand(String command, boolean isRoot) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.write(command.getBytes("UTF-8"));
			// The trailing exit makes the shell end after the command, so waitFor returns.
			os.writeBytes("\nexit\n");
			os.flush();
			os.close();
			drain(process.getInputStream());
			drain(process.getErrorStream());
			int result = process.waitFor();
			Log.d(TAG, command + " -> " + result);
			return result;
		} catch (IOException e) {
			Log.e(TAG, command + ": " + e.getMessage());
		} catch (InterruptedException e) {
			// Keeps the thread's interrupt flag set, then falls through to -1.
			Thread.currentThread().interrupt();
		} finally {
			if (process != null) {
				// Runs on every path, so no shell process outlives the call.
				process.destroy();
			}
		}
		return -1;
	}

	private static void drain(InputStream in) throws IOException {
		byte[] buf = new byte[512];
		while (in.read(buf) > 0) {
		}
		in.close();
	}
}
