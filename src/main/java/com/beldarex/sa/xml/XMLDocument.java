/*
 * Parses XML from a stream or a URI string into a DOM Document with a default DocumentBuilder, and
 * converts configuration, parse and I/O failures into XMLException. getRootElement then wraps the
 * document element as an XMLElement, whose constructor builds wrappers for the whole element tree
 * at once.
 */
package com.beldarex.sa.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLDocument {
	private DocumentBuilderFactory docbf = null;
	private DocumentBuilder docb = null;
	private Document xmldoc = null;

	public XMLDocument(InputStream is) throws XMLException{
		// newInstance is static, so calling it through the still-null field runs without a
		// NullPointerException.
		docbf = docbf.newInstance();
		try{
			docb = docbf.newDocumentBuilder();
			xmldoc = docb.parse(is);
		}catch(ParserConfigurationException e){
			throw(new XMLException(e.toString(), "XMLDocument::XMLDocument"));
		}catch(SAXException e){
			throw(new XMLException(e.toString(), "XMLDocument::XMLDocument"));
		}catch(IOException e){
			throw(new XMLException(e.toString(), "XMLDocument::XMLDocument"));
		}
	}
	
	public XMLDocument(String path) throws XMLException{
		docbf = docbf.newInstance();
		try{
			docb = docbf.newDocumentBuilder();
			// DocumentBuilder.parse(String) treats its argument as a URI.
			xmldoc = docb.parse(path);
		}catch(ParserConfigurationException e){
			throw(new XMLException(e.toString(), "XMLDocument::XMLDocument"));
		}catch(SAXException e){
			throw(new XMLException(e.toString(), "XMLDocument::XMLDocument"));
		}catch(IOException e){
			throw(new XMLException(e.toString(), "XMLDocument::XMLDocument"));
		}		
	}
	
	public XMLElement getRootElement() throws XMLException{
		if(xmldoc == null) return null;
		return new XMLElement(xmldoc.getDocumentElement());
	}
}
