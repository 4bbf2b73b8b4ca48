/*
 * Header names, API status code strings, response status words and image MIME types, plus one
 * check that a status word means ok.
 */
package com.ixvinix.myBook.core.common.constant;

public class HttpConstants {
	
	public static final String KEY_AUTHORIZATION_HEADER = "Authorization";
	public static final String KEY_AUTHORIZATION_CONTENT_LANGUAGE = "Content-Language";
	public static final String KEY_AUTHORIZATION_CONTENT_LENGTH = "Content-Length";
	public static final String KEY_AUTHORIZATION_CONTENT_TYPE = "Content-Type";
	
	public static final String API_STATUS_CODE_0000 = "0000";
	public static final String API_STATUS_CODE_00 = "00";	

	/**
	 * Stored in lowercase, which matches how equalResponseStatusOK normalizes its input.
	 */
	public static final String KEY_RESPONSE_OBJECT_STATUS_SUCCESS = "success";
	public static final String KEY_RESPONSE_OBJECT_STATUS_OK = "ok";
	public static final String KEY_RESPONSE_OBJECT_STATUS_ERROR = "error";
	public static final String KEY_RESPONSE_OBJECT_STATUS_fail = "fail";
	
	/**
	 * Lowercases before comparing, so OK and Ok pass, while success and null return false; only
	 * the word ok is accepted.
	 */
	public static boolean equalResponseStatusOK(String status) {
		if (status == null)
			return false;
		
		status = status.toLowerCase();
		if (status.equals(HttpConstants.KEY_RESPONSE_OBJECT_STATUS_OK))
			return true;
		return false;
		
	}
	
	/** 圖片 MIME type 
	 **/
	public static final String KEY_RESPONSE_OBJECT_MIME_TYPE_JPEG = "image/jpeg";
	public static final String KEY_RESPONSE_OBJECT_MIME_TYPE_PNG = "image/png";

}
