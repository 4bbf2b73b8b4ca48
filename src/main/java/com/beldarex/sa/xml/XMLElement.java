package com.beldarex.sa.xml;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLElement {
	private Element xmlElem = null;
	private XMLElement sibElem = null;
	private Vector<XMLAttribute> attVector = new Vector<XMLAttribute>();
	private Vector<XMLElement> elemVector = new Vector<XMLElement>();
	
	public XMLElement(Element elem) throws XMLException{
		if(elem == null){
			throw(new XMLException("element is null", "XMLElement::XMLElement"));
		}
		
		xmlElem = elem;
		XMLAttribute att = null;
		NamedNodeMap map = null;
		NodeList nodelist = null;		
		map = xmlElem.getAttributes();
		if(map != null){
			Node attNode = null;
			int nLen = map.getLength();
			for (int i = 0; i < nLen; i++){
				attNode = map.item(i);
				if( attNode != null ){
					att = new XMLAttribute(attNode);
					attVector.addElement(att);
				}
			}
		}
		
		XMLElement ce = null;
		nodelist = xmlElem.getChildNodes();
		int count = nodelist.getLength();
		for(int i=0; i < count; i++){
			Node node = nodelist.item(i);
			if(node != null){
				if(node.getNodeType() == Node.ELEMENT_NODE){
					ce = new XMLElement((Element)node);
					elemVector.addElement(ce);
				}
			}
		}
	}
	
	// return element name
	public String getName(){
		return xmlElem.getNodeName();
	}
	
	// return its text value
	public String getStrValue() throws XMLException{
		String s = null;
		try{
			s =  getValueNode().getNodeValue();
		}catch(DOMException e){
			throw(new XMLException(e.toString(), "XMLElement::getStrValue"));
		}
		return s; 
	}
	
	// return true, if its text value is "true"
	public boolean getBoolValue() throws XMLException{
		if(getStrValue().compareTo("true") == 0||getStrValue().compareTo("false") == 0)
			return getStrValue().compareTo("true") == 0;
		else	
			throw(new XMLException("not boolean value", "XMLAttribute::getBoolValue"));		
	}
	
	// return its text as integer
	public int getIntValue() throws XMLException{
		return Integer.parseInt(getStrValue());
	}
	
	// return its text as long integer
	public long getLongValue() throws XMLException{
		return Long.parseLong(getStrValue());
	}
	
	// return Vector object that contain attributes of this element with the given name
	public Vector<XMLAttribute> getAttributes(String attrName){
		Vector<XMLAttribute> tmp = new Vector<XMLAttribute>();
		for(int i=0; i<attVector.size(); i++){
			if(attVector.get(i).getName().compareTo(attrName) == 0)
				tmp.addElement(attVector.get(i));
		}
		return tmp;
	}
	
	// return first child
	public XMLElement getFirstChild(){
		if(elemVector.size() > 0)
			return elemVector.get(0);
		else 
			return null;
	}
	
	// return first sibling element
	public XMLElement getFirstSibling(){
		return sibElem;
	}
	
	// return any child elements
	public Vector<XMLElement> getAllChildElements(){
		return elemVector;
	}
	
	// return Vector object that contain child elements, 
	// if there is no child, throw exception
	public Vector<XMLElement> getOneOrMoreChildElements() throws XMLException{
		Vector<XMLElement> ve = getAllChildElements();
		if(ve.size() != 0) 
			return ve;
		else
			throw(new XMLException("no more element", "XMLElement::getOneOrMoreChildElements"));
	}
	
	// return Vector object that contain child elements belong to this element and have same name
	public Vector<XMLElement> getChildElementsByName(String name){
		Vector<XMLElement> ve = getAllChildElements(); 
		Vector<XMLElement> tmp = new Vector<XMLElement>();
		for(int i=0; i<ve.size(); i++){
			if(ve.get(i).getName().compareTo(name) == 0)
				tmp.addElement(ve.get(i));
		}
		return tmp;
	}
	
	// return Vector object that contain child elements, 
	// if there is no child, throw exception 
	public Vector<XMLElement> getOneOrMoreChildElementsByName(String name) throws XMLException{
		Vector<XMLElement> ve = getChildElementsByName(name);
		if(ve.size() != 0)
			return ve;
		else 
			throw(new XMLException("no more element", "XMLElement::getOneOrMoreChildElementsByName"));
	}
	
	// return element, throws if there is more than one
	public XMLElement getAtMostOneChildElementByName(String name) throws XMLException{
		Vector<XMLElement> ve = getChildElementsByName(name);
		if(ve.size() > 1){
			throw(new XMLException("more than one element", "XMLElement::getAtMostOneChildElementByName"));
		}
		
		return (ve.size() == 0 ? null : ve.get(0));
	}
	
	// return child element by path
	public XMLElement getChildElement(String path){
		if(path.matches(""))
			return this;
		if(path.indexOf(".") > 0){
			int index = 0;
			index = path.indexOf(".");
			Vector<XMLElement> ve = getChildElementsByName(path.substring(0, index));
			return ((ve.size()==0 || ve.size() > 1) ? null : ve.get(0).getChildElement(path.substring(index+1, path.length())));
		}else{
			Vector<XMLElement> ve = getChildElementsByName(path);
			return ((ve.size()==0 || ve.size() > 1) ? null : ve.get(0));
		}
	}
	
	// return string value of child element
	public String getChildStrValue(String path) throws XMLException{
		XMLElement xe = this.getChildElement(path);
		if(xe == null)	throw(new XMLException("no child element", "XMLElement::getChildStrValues"));
		String tmp = xe.getStrValue();
		return  tmp;
	}
	
	// return boolean value of child element
	public boolean getChildBoolValue(String path) throws XMLException{
		XMLElement xe = this.getChildElement(path);
		if(xe == null){
			throw(new XMLException("no child element", "XMLElement::getChildStrValues"));
		}
		return xe.getBoolValue();
	}

	// return integer value of child element
	public int getChildIntValue(String path) throws XMLException{
		XMLElement xe = this.getChildElement(path);
		if(xe == null){
			throw(new XMLException("no child element", "XMLElement::getChildIntValue"));
		}
		return xe.getIntValue();
	}
	
	// return attribute of the child element matching path and attrName
	public XMLAttribute getChildAttribute(String path, String attrName){
		XMLElement xe = getChildElement(path);
		if(xe == null) return null;
		
		Vector<XMLAttribute> attrs = xe.getAttributes(attrName);
		return ((attrs.size() == 0 || attrs.size() > 1) ? null : attrs.get(0));
	}
	
	// return string value of child attribute matching path and attribute name
	public String getChildAttrStrValue(String path, String attrName) throws XMLException{
		XMLAttribute xa = getChildAttribute(path, attrName);
		if(xa == null) 
			throw(new XMLException("no child attribute", "XMLAttribute::getChildAttrStrValue"));
		return xa.getStrValue();
	}
	
	// return boolean value of attribute matching path and attribute name
	public boolean getChildAttrBoolValue(String path, String attrName) throws XMLException{
		XMLAttribute xa = getChildAttribute(path, attrName);
		if(xa == null) 
			throw(new XMLException("no child attribute", "XMLAttribute::getChildAttrBoolValue"));
		return xa.getBoolValue();
	}
	
	// return integer value of attribute matching path and attribute name
	public int getChildAttrIntValue(String path, String attrName) throws XMLException{
		XMLAttribute xa = getChildAttribute(path, attrName);
		if(xa == null) 
			throw(new XMLException("no child attribute", "XMLAttribute::getChildAttrIntValue"));
		return xa.getIntValue();
	}
	
	// return TEXT node
	protected Node getValueNode() throws XMLException{		
			Node one = xmlElem.getFirstChild();
			if(one == null){
				throw(new XMLException("first child node is null", "XMLElement::getValueNode"));
			}
			
			if(one.getNodeType() != Node.TEXT_NODE){
				throw(new XMLException("not text node", "XMLElement::getValueNode"));
			}
			return one;
	}

}
