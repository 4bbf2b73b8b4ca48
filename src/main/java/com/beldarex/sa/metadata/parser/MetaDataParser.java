/*
 * Builds a RootAlbum from an XML tree: parseRootAlbum walks each track child, parseTrack reads its
 * audio child, and parseAudio reads three numeric children into typed wrappers. Missing elements
 * and exceptions become null at the lowest level instead of propagating. Callers therefore get
 * objects with null fields rather than errors, and a null root element yields null.
 */
package com.beldarex.sa.metadata.parser;

import com.beldarex.sa.metadata.basicmetadata.Audio;
import com.beldarex.sa.metadata.basicmetadata.ContainerIndex;
import com.beldarex.sa.metadata.basicmetadata.FileLength;
import com.beldarex.sa.metadata.basicmetadata.PlainLength;
import com.beldarex.sa.metadata.basicmetadata.RootAlbum;
import com.beldarex.sa.metadata.basicmetadata.Track;
import com.beldarex.sa.metadata.basicmetadata.Type;
import com.beldarex.sa.xml.XMLElement;

import java.util.Vector;

public class MetaDataParser {
	public static RootAlbum parseRootAlbum(XMLElement elem){
		if(elem == null)
			return null;
		
		Vector<Track> tracks = new Vector<Track>();
		// Tracks are added in the order getChildElementsByName returns them.
		Vector<XMLElement> elements = elem.getChildElementsByName("track");
		for(int i =0; i < elements.size(); i ++){
			Track track = parseTrack(elements.elementAt(i));
			// parseTrack returns null only for a null element, so a track whose audio failed is
			// still added with null audio.
			if(track != null)
				tracks.add(track);
		}
		// A missing type child gives a RootAlbum with a null type.
		return new RootAlbum(parseType(elem.getChildElement("type")), tracks);
	}
	private static Type parseType(XMLElement elem){
		if(elem == null)
			return null;
		
		// Any exception while reading the string value becomes a null type.
		try{
			return new Type(elem.getStrValue());
		}catch(Exception e){
			return null;
		}
	}
	
	private static Track parseTrack(XMLElement elem){
		if(elem == null)
			return null;
		return new Track(parseAudio(elem.getChildElement("audio")));
	}
	
	private static Audio parseAudio(XMLElement elem){
		if(elem == null)
			return null;
		// The three child parsers catch their own failures, so this catch only guards the child
		// lookups.
		try{
		return new Audio(parseContainerIndex(elem.getChildElement("container_index")),
				parsePlainLength(elem.getChildElement("plain_length")),
				parseFileLength(elem.getChildElement("file_length")));
		
		}catch(Exception e){
			return null;
		}
	}
	
	private static ContainerIndex parseContainerIndex(XMLElement elem){
		if(elem == null)
			return null;
		
		try{
			// A missing container_index child or any exception from getIntValue gives null here.
			return new ContainerIndex(elem.getIntValue());
		}
		
		catch(Exception e){return null;}
	}
	
	private static PlainLength parsePlainLength(XMLElement elem){
		if(elem == null)
			return null;
		
		try{
			return new PlainLength(elem.getIntValue());
		}
		
		catch(Exception e){return null;}
	}
	
	private static FileLength parseFileLength(XMLElement elem){
		if(elem == null)
			return null;
		
		try{
			// Read as a long so lengths above the int range fit; any exception from getLongValue
			// gives null.
			return new FileLength(elem.getLongValue());
		}
		
		catch(Exception e){return null;}
	}

}
