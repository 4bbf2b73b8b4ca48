/*
 * Reads an "odtt" full box whose payload is a 16-byte transaction ID.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class OMADRMTransactionTracking extends FullBox {
	private byte[] mTransactionID = new byte[16];

	public OMADRMTransactionTracking(DCFRandomAccessFile dcfStream) throws IOException {
		super(dcfStream);
		if (super.getBoxType().compareTo("odtt") != 0) {
			throw new IOException("invalid box type");
		}

		// Anything other than a full 16-byte read throws an exception.
		if (dcfStream.read(mTransactionID) != 16) {
			throw new IOException("read transaction id fail");
		}
	}

	public byte[] getTransactionID() {
		return mTransactionID;
	}
}
