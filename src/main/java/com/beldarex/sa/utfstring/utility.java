/*
 * Tests whether data survives a UTF-8 round trip unchanged, comparing the result byte by byte with
 * a reference.
 */
package com.beldarex.sa.utfstring;

import java.io.UnsupportedEncodingException;

public class utility {
	/**
	 * Malformed bytes decode to U+FFFD, which re-encodes as three bytes, so a lone 0xFF input
	 * comes back as three bytes and fails the length check.
	 */
	public static boolean isValidUtf8(byte[] utf8)
	  {
	    try{
	      String s = new String(utf8, "UTF-8");
	      byte[] test = s.getBytes("UTF-8");
	      if (test.length != utf8.length){
	            return false;
	          }
	          else
	          {
	            for(int i = 0; i < test.length; i++)
	            {
	                if (test[i] != utf8[i]) return false;
	            }
	            return true;
	          }
	    } catch (UnsupportedEncodingException e){
	    }
	      
	    return false;
	  }
	
	/**
	 * Compares the string's UTF-16BE bytes with those of its UTF-8 round trip; unpaired surrogates
	 * do not survive that trip.
	 */
	public static boolean isValidUtf8(String utf8)
	  {
	    try{
	      byte[] test1 = utf8.getBytes("UTF-16BE");
	      byte[] test = new String(utf8.getBytes("UTF-8"), "UTF-8").getBytes("UTF-16BE");
	      if (test.length != test1.length){
	            return false;
	          }
	          else
	          {
	            for(int i = 0; i < test1.length; i++)
	            {
	                if (test1[i] != test[i]) return false;
	            }
	            return true;
	          }
	    } catch (UnsupportedEncodingException e){
	    }
	      
	    return false;
	  }
}
