/*
 * Records the location of an "odrb" box payload instead of reading it. It keeps the file path,
 * start position and size, so that a bounded stream over those bytes can be opened later.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class OMADRMRightsObject extends FullBox {
	private String mFilePath = "";
	private long mDataStartPos = 0;
	private long mDataSize = 0;

	public OMADRMRightsObject(DCFRandomAccessFile dcfStream) throws IOException {
		super(dcfStream);
		if (super.getBoxType().compareTo("odrb") != 0) {
			throw new IOException("invalid box type");
		}

		// The payload size is the box size minus the 12-byte full box header.
		mDataSize = super.getBoxSize() - super.getBoxHeaderSize();
		mDataStartPos = dcfStream.getFilePointer();
		mFilePath = dcfStream.getFilePath();
		// The size is replaced by the number of bytes actually skipped, so the stream below covers
		// only bytes that were present.
		mDataSize = (long) dcfStream.skipBytes((int)mDataSize);
	}

	public long getDataSize() {
		return mDataSize;
	}

	public DCFRandomAccessFile getDataStream() throws IOException {
		return new DCFRandomAccessFile(mFilePath, mDataStartPos, mDataStartPos + mDataSize);
	}
}
