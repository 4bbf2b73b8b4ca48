/*
 * Typed long wrapper filled from a file_length element by MetaDataParser.
 */
package com.beldarex.sa.metadata.basicmetadata;

public class FileLength extends LongData{
	
	public FileLength(long val){
		super(val);
	}
}
