package com.beldarex.sa.metadata;

/**
 * Container Index Entity
 */
public class ContainerInfo {
	/**Plain content length*/
	private int mPlainLength = 0;
	
	/**Binary content length*/
	private long mFileLength = 0;
	
	/**
	 * Constructor Method
	 */
	public ContainerInfo(int plainLength, long fileLength) {
		// Plain length is an int, while file length is a long.
		mPlainLength = plainLength;
		mFileLength = fileLength;
	}
	
	/**
	 * Get Plain text Length
	 */
	public int getPlainLength() {
		return mPlainLength;
	}

	/**
	 * Get Binary content Length
	 */
	public long getFileLength() {
		return mFileLength;
	}
	
}
