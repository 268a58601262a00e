/*
 * Encrypts or decrypts a whole array in one Cipher call; padEncrypt and padDecrypt share one path
 * and differ only in mode.
 */
package com.mivino.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Rijndael with a 128-bit block (AES), ECB mode and PKCS#5/7 padding. The key must be 16, 24
 * or 32 bytes.
 */
public class SGRijndael {

	public static byte[] padEncrypt(byte[] key, byte[] data, int blockSize) throws Exception {
		return run(Cipher.ENCRYPT_MODE, key, data, blockSize);
	}

	public static byte[] padDecrypt(byte[] key, byte[] data, int blockSize) throws Exception {
		return run(Cipher.DECRYPT_MODE, key, data, blockSize);
	}

	private static byte[] run(int mode, byte[] key, byte[] data, int blockSize) throws Exception {
		// Any other size is refused, since AES has only a 16-byte block.
		if (blockSize != 16) {
			throw new IllegalArgumentException("only 16-byte blocks are supported, not " + blockSize);
		}
		// A null key or null data gives null instead of an exception.
		if (key == null || data == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

}
