/*
 * Parses metadata XML bytes into a content type and a map from container index to ContainerInfo.
 * The constructor does all the parsing, and the getters only read its results.
 */
package com.beldarex.sa.metadata;

import com.beldarex.sa.metadata.basicmetadata.Audio;
import com.beldarex.sa.metadata.basicmetadata.RootAlbum;
import com.beldarex.sa.metadata.basicmetadata.Track;
import com.beldarex.sa.metadata.parser.MetaDataParser;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xml.XMLException;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents the generic meta data.
 */
public class GenericMetaData {
	/**Container info by container index*/
	private Map<Integer,ContainerInfo> mIndex2Info = new HashMap<Integer, ContainerInfo>();
	
	/**Media type*/
	private String mContentType = null;
	
	/**
	 * Constructor Method
	 * @param buffer metadata.xml buffer
	 */
	public GenericMetaData(byte[] buffer) throws XMLException{
		// Parses the bytes into a document whose root element MetaDataParser turns into a
		// RootAlbum. A null album raises XMLException.
		ByteArrayInputStream bai = new ByteArrayInputStream(buffer);
		XMLDocument xmlDoc = new XMLDocument(bai);
		RootAlbum root = MetaDataParser.parseRootAlbum(xmlDoc.getRootElement());
		if(root == null)
		{
			throw new XMLException("root album is null","GenericMetaData@GenericMetaData");
		}
		if(root.getType() != null)
		{
			mContentType = root.getType().get();
		}
		
		//Get container index array
		Vector<Track> tracks = root.getTracks();
		for(int i=0; i<tracks.size(); i++){
			Track track = tracks.get(i);
			Audio audio = track.getAudio();
			if(audio != null){
				// A missing attribute defaults to 0, so audio without a container index is stored
				// under key 0.
				int index = 0;
				long size = 0;
				int plainLength = 0;
				if(audio.getContainerIndex() != null){
					index = audio.getContainerIndex().get();
				}
				
				if(audio.getFileLength() != null){
					size = audio.getFileLength().get();
				}
				
				if(audio.getPlainLength() != null){
					plainLength = audio.getPlainLength().get();
				}
				
				ContainerInfo info = new ContainerInfo(plainLength,size);
				// The first track for an index wins. For example, tracks with index 2 and plain
				// lengths 100 then 200 keep 100.
				if(!mIndex2Info.containsKey(new Integer(index)))
				{
					mIndex2Info.put(index, info);
				}
			}
		}
	}
	
	/**
	 * Get content type
	 * @return String
	 */
	public String getContentType()
	{
		// A missing type is returned as an empty string, never null.
		return (mContentType != null) ? mContentType : "";
	}
	
	/**
	 * Get container info
	 * @return ContainerInfo
	 */
	public ContainerInfo getContainerInfo(int index)
	{
		ContainerInfo containerInfo = null;
		try
		{
			// Returns null for an index that no track declared.
			containerInfo = mIndex2Info.get(new Integer(index));
		}
		catch(Exception e)
		{
			containerInfo = null;
		}
		return containerInfo;
	}
}
