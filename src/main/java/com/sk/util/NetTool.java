package com.sk.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Server address helpers for the login connection.
 */
public class NetTool {

	/** True for a dotted IPv4 address such as "192.0.2.7": four numbers from 0 to 255. */
	public static boolean checkIP(String ip) {
		if (ip == null) {
			return false;
		}
		// Limit -1 keeps trailing empty parts, so "1.2.3." gives four parts and fails on the empty
		// one.
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			// At most three digits keeps parseInt in range; a leading zero such as "010" still
			// passes.
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	/** Resolves a host name, preferring an IPv4 address. */
	public static String ParseIp(String host) throws UnknownHostException {
		InetAddress[] addresses = InetAddress.getAllByName(host);
		for (InetAddress address : addresses) {
			if (address instanceof Inet4Address) {
				return address.getHostAddress();
			}
		}
		// Only when no IPv4 address exists is the first one returned; getAllByName throws rather
		// than giving an empty array.
		return addresses[0].getHostAddress();
	}
}
