/*
 * Holds one audio entry's container index, plain length and file length as wrappers;
 * MetaDataParser fills it, and any of them may be null.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class Audio {
	private PlainLength		 mPlainLength;
	private FileLength		 mFileLength;
	private ContainerIndex 	 mContainerIndex;
	
	/**
	 * The arguments run index, plain length, file length.
	 */
	public Audio(ContainerIndex containerIndex, PlainLength plainLength,FileLength flieLength){
		mPlainLength = plainLength;
		mFileLength = flieLength;
		mContainerIndex = containerIndex;
	}

	public PlainLength			getPlainLength()		{ return mPlainLength;		}
	public FileLength				getFileLength()	        { return mFileLength;	    }
	public ContainerIndex getContainerIndex()	        { return mContainerIndex;	}
	
}
