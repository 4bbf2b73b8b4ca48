/*
 * Maps each book body format to a three-character code and two strings, and converts between trial
 * and formal forms. Delivery IDs are judged by their last three characters:
 * changeFreeBookDeliverId turns codes 201/202/203 into 211/212/213, and
 * changeProductionBookDeliverId turns them back. isTrial and isVoiceBook test that same suffix,
 * while the body-type helpers compare whole getType strings instead.
 */
package com.ixvinix.myBook.core.common.constant;

import android.text.TextUtils;

public enum BookBodyType {

	EPUB				("211", ".epub",	"epub"),
	PDF					("212", ".pdf",	"pdf"),
	ZIP				("213", ".zip",	"zip"),
	TEB					("201", ".teb",	"epub"),
	TPB					("202", ".tpb",	"pdf"),
	TPB2					("222", ".tpb",	"pdf"),
	TVB				("203", ".tvb",	"voice"),
	TVB2				("223", ".tvb",	"voice");

	private String code;
	/**
	 * getType returns this dotted string, such as .epub; getExtension returns the undotted third
	 * argument.
	 */
	private String type;
	private String extension;

	private BookBodyType(String code, String type, String extension) {
		this.code = code;
		this.type = type;
		this.extension = extension;
	}

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * Codes are unique, so at most one constant matches; an unknown or null code yields null.
	 */
	public static BookBodyType getItemByCode(String code) {
		for (BookBodyType type: BookBodyType.values()) {
			if (type.getCode().equals(code))
				return type;
		}
		return null;
	}
	
	/**
	 * 試閱書由 Delivery ID 判定
	 * @param deliveryIdSource
	 * @return
	 */
	public static String changeFreeBookDeliverId(String deliveryIdSource) {
		String newDeliveryId = deliveryIdSource;
		
		if(!TextUtils.isEmpty(deliveryIdSource)){
			// A non-empty ID shorter than three characters makes substring throw. X201 becomes
			// X211, and X222 matches no branch and stays unchanged.
			String lastStr = deliveryIdSource.substring(deliveryIdSource.length() - 3, deliveryIdSource.length());
			
			if (lastStr.equals(BookBodyType.TEB.getCode()))
				newDeliveryId = deliveryIdSource.substring(0, deliveryIdSource.length() - 3) + BookBodyType.EPUB.getCode().toString();
			else if (lastStr.equals(BookBodyType.TPB.getCode()))
				newDeliveryId = deliveryIdSource.substring(0, deliveryIdSource.length() - 3) + BookBodyType.PDF.getCode().toString();
			else if (lastStr.equals(BookBodyType.TVB.getCode()))
				newDeliveryId = deliveryIdSource.substring(0, deliveryIdSource.length() - 3) + BookBodyType.ZIP.getCode().toString();
		}
		return newDeliveryId;
	}
	
	/**
	 * 試閱書由 BodyType 判定
	 * @param bookBodyType
	 * @return
	 */
	public static String changeFreeBookBodyType(String bookBodyType) {
		// .teb becomes .epub, .tpb becomes .pdf and .tvb becomes .zip; anything else, null or
		// empty included, comes back as given.
		String newBookBodyType = bookBodyType;
		if(!TextUtils.isEmpty(bookBodyType)){
			if (bookBodyType.equals(BookBodyType.TEB.getType()))
				newBookBodyType = BookBodyType.EPUB.getType().toString();
			else if (bookBodyType.equals(BookBodyType.TPB.getType()))
				newBookBodyType = BookBodyType.PDF.getType().toString();
			else if (bookBodyType.equals(BookBodyType.TVB.getType()))
				newBookBodyType = BookBodyType.ZIP.getType().toString();
		}
		return newBookBodyType;
	}
	
	/**
	 * Inverse of changeFreeBookDeliverId for suffixes 211, 212 and 213, so X213 becomes X203; the
	 * same three-character minimum applies.
	 */
	public static String changeProductionBookDeliverId(String deliveryIdSource) {
		String newDeliveryId = deliveryIdSource;
		
		if(!TextUtils.isEmpty(deliveryIdSource)){
			String lastStr = deliveryIdSource.substring(deliveryIdSource.length() - 3);
			
			if (lastStr.equals(BookBodyType.EPUB.getCode()))
				newDeliveryId = deliveryIdSource.substring(0, deliveryIdSource.length() - 3) + BookBodyType.TEB.getCode();
			else if (lastStr.equals(BookBodyType.PDF.getCode()))
				newDeliveryId = deliveryIdSource.substring(0, deliveryIdSource.length() - 3) + BookBodyType.TPB.getCode();
			else if (lastStr.equals(BookBodyType.ZIP.getCode()))
				newDeliveryId = deliveryIdSource.substring(0, deliveryIdSource.length() - 3) + BookBodyType.TVB.getCode();
		}
		return newDeliveryId;
	}
	
	/**
	 * TPB2 and TVB2 share .tpb and .tvb with TPB and TVB, so the scan in declaration order returns
	 * TPB or TVB for those strings.
	 */
	public static BookBodyType getItemByType(String type) {
		for (BookBodyType BookBodyType: BookBodyType.values()) {
			if (BookBodyType.getType().equals(type))
				return BookBodyType;
		}
		return null;
	}
	
	/**
	 * True only for suffixes 211, 212 or 213, the codes that changeFreeBookDeliverId produces.
	 */
	public static boolean isTrial(String bookBodyType) {
		if(!TextUtils.isEmpty(bookBodyType)){
			String lastStr = bookBodyType.substring(bookBodyType.length() - 3, bookBodyType.length());
		
			return (lastStr.equals(EPUB.getCode()) || lastStr.equals(PDF.getCode()) || lastStr.equals(ZIP.getCode()));
		}
		
		return false;
	}
	
	/**
	 * Suffix 213 counts alongside 203 and 223, so a TVB ID converted to its trial form still tests
	 * as voice.
	 */
	public static boolean isVoiceBook(String bookBody) {
		if (!TextUtils.isEmpty(bookBody)) {
			String lastStr = bookBody.substring(bookBody.length() - 3, bookBody.length());
			
			return (lastStr.equals(ZIP.getCode()) 
					|| lastStr.equals(TVB.getCode())
					|| lastStr.equals(TVB2.getCode()));
		}
		
		return false;
	}
		
	/**
	 * The trial forms from changeFreeBookBodyType, such as .epub, return false.
	 */
	public static boolean isFormalBodyType(String fullBodyType){
		if(TextUtils.isEmpty(fullBodyType))
			return false;
		
		return fullBodyType.equals(BookBodyType.TEB.getType().toString())
				|| fullBodyType.equals(BookBodyType.TPB.getType().toString())
				|| fullBodyType.equals(BookBodyType.TVB.getType().toString());
	}

}
