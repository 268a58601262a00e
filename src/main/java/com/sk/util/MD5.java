/*
 * Computes MD5 digests as hex text via HexDump.toHex, for a string's UTF-8 bytes, a byte array or
 * a file's contents. getStringMD5 returns null for null or blank input and otherwise delegates to
 * getMD5, which turns any failure into a RuntimeException; getStreamMD5 instead returns null when
 * the file cannot be read.
 */
package com.sk.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5
{    
    public static String getStringMD5(String string)
    {    
        String md5 = null;    
        // Only the check trims: "  " gives null, but " a " is hashed with its spaces.
        if(null == string || string.trim().length() < 1)
        {    
            return md5;    
        }
        
        try
        {
			md5 = getMD5(string.getBytes("UTF-8"));
		}
        catch (UnsupportedEncodingException e)
        {
			throw new RuntimeException( e.getMessage(), e);  
		}    
        return md5;    
    }    
    
    public static String getMD5(byte[] source){    
        String s  = null;
        try
        {
        	MessageDigest md = MessageDigest.getInstance("MD5"); 
        	byte tmp[] = md.digest(source);  
            s = HexDump.toHex(tmp);    
		}
        catch (Exception exception)
        {
        	throw new RuntimeException( exception.getMessage(), exception);  
		}
        
        return s;    
    }   
    
    public static String getStreamMD5(String strFilePath)
    {
    	BufferedInputStream bis = null;
		String md5 = null;
		byte []   b = new byte[4096]; 
		
		try
		{    
			MessageDigest m = MessageDigest.getInstance("MD5");
	        bis = new BufferedInputStream(new FileInputStream(strFilePath));
	        int numRead = 0;
	        // Feeds the digest in chunks of up to 4096 bytes, so a large file is never held in
	        // memory whole.
	        while((numRead = bis.read(b))>0)   
	        {    
	            m.update(b, 0, numRead);   
	        }
	        bis.close();
	        
	        byte tmp[] = m.digest();
	        md5 = HexDump.toHex(tmp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if( bis != null)
			{
				try
				{
					bis.close();
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
		
		return md5;
    }
}
