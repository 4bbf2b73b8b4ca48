/*
 * Wraps a non-null DOM attribute node and reads its value as text, boolean or integer; the typed
 * getters build on getStrValue, which maps DOMException to XMLException.
 */
package com.beldarex.sa.xml;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class XMLAttribute {
	private Node xmlatt = null;
	
	public XMLAttribute(Node att) throws XMLException{
		if(att == null){
			throw(new XMLException("attribute is null", "XMLAttribute::XMLAttribute"));
		}
		xmlatt = att;
	}
	
	public String getName(){
		return xmlatt.getNodeName();
	}
	
	// return string value
	public String getStrValue() throws XMLException{
		try{
			return xmlatt.getNodeValue();
		}catch(DOMException e){
			throw(new XMLException(e.toString(), "XMLAttribute::getStrValue"));
		}
	}
	
	// return boolean value
	public boolean getBoolValue() throws XMLException{
		// Only the exact lowercase "true" or "false" pass; "True" or "1" throws.
		if(getStrValue().compareTo("true") == 0||getStrValue().compareTo("false") == 0)
			return getStrValue().compareTo("true") == 0;
		else	
			throw(new XMLException("value isn't correct", "XMLAttribute::getBoolValue"));
	}
	
	// return integer value 
	public int getIntValue() throws XMLException{
		// Non-numeric text throws NumberFormatException, not XMLException.
		return Integer.parseInt(getStrValue());
	}
	
}
