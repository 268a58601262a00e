/*
 * Encrypts and decrypts strings with SGRijndael, turning ciphertext into hex text and back. The
 * one-argument methods use default_key; the two-argument ones take the key as a string and use its
 * bytes. Both directions return the input unchanged when SGRijndael returns null or throws, so an
 * output equal to the input can mean the call failed.
 */
package com.sk.util;

import com.mivino.util.SGRijndael;

/**
 * 用户密码的瑞因代尔加密与解密
 *
 */
public class PasswordRijndael
{
	public final static String nfc_key = "NFC_KEY_PLACEHOL";
	public final static String nfc_key_MTSR = "NFC_KEY_MTSR_PLACEHOLDER_32BYTES";
	
	private static String default_key = "DEFAULT_KEY_PLCH";
	
	/**
	 * 默认的加密方法
	 * @param password
	 * @return
	 */
	public static String encrypt(String password)
	{
		return encrypt(default_key, password);
	}
	
	/**
	 * 默认的解密方法
	 * @param password
	 * @return
	 */
	public static String decode(String password)
	{	
		return decode(default_key, password);
	}
	
	/**
	 * 瑞因代尔加密
	 * @param key 密钥
	 * @param password 密码或内容
	 * @return
	 */
	public static String encrypt(String key, String password)
	{
		// getBytes here and new String in decode both use the platform default charset, so
		// encryption and decryption must run with the same one.
		byte[] keyByte = key.getBytes();
		try
		{
			byte[] resultByte = SGRijndael.padEncrypt(keyByte, password.getBytes(), 16);
			password = (resultByte == null) ? password : bytesToHexString(resultByte);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return password;
	}
	
	/**
	 * 瑞因代尔解密
	 * @param key 密钥
	 * @param password 密码或内容
	 * @return
	 */
	public static String decode(String key, String password)
	{
		byte[] keyByte = key.getBytes();
	
		try
		{
			byte[] resultByte = SGRijndael.padDecrypt(keyByte, hexStringToBytes(password), 16);
			password = (resultByte != null) ? new String(resultByte) : password;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return password;
	}
	
	/**
	 * 将byte转化为16进制字符
	 * @param src
	 * @return
	 */
	private static String bytesToHexString(byte[] src)
	{   
        StringBuilder stringBuilder = new StringBuilder("");   
        if (src == null || src.length <= 0)
        {   
            return null;   
        }   
        
        // Each byte becomes two lowercase hex digits: 10 gives "a", padded to "0a"; -1 is masked
        // to 255 and gives "ff".
        for (int i = 0; i < src.length; i++)
        {   
            int v = src[i] & 0xFF;   
            String hv = Integer.toHexString(v);   
            if (hv.length() < 2)
            {   
                stringBuilder.append(0);   
            }   
            
            stringBuilder.append(hv);   
        }   
        
        return stringBuilder.toString();   
    }  
	
	/**
	 * 将16进制字符转化为byte
	 * @param hexString 16进制字符
	 * @return
	 */
	private static byte[] hexStringToBytes(String hexString)
	{   
        if (hexString == null || hexString.equals(""))
        {   
            return null;   
        }  
        
        // Upper-casing lets the lowercase output of bytesToHexString decode, since charToByte only
        // knows 0-9 and A-F.
        hexString = hexString.toUpperCase();   
        // An odd length drops the last digit: "ABC" yields the single byte 0xAB.
        int length = hexString.length() / 2;   
        char[] hexChars = hexString.toCharArray();   
        byte[] d = new byte[length];  
        
        for (int i = 0; i < length; i++)
        {   
            int pos = i * 2;   
            // The first digit is the high nibble: "3F" gives 3 << 4 | 15 = 63.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));   
        }   
        
        return d;   
    }  
	
	/**
	 * 将字符转化为byte
	 * @param c
	 * @return
	 */
	private static byte charToByte(char c)
	{   
        // A character outside 0-9 and A-F gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);   
    }  
}
