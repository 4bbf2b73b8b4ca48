/*
 * Records where an "odda" box's content data lies without reading it. It keeps the file path, data
 * start and data length, plus a 16-byte IV for AES-128-CBC, and then skips the data so the stream
 * ends up past it.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class OMADRMContentObject extends FullBox {
	private long mDataLength = 0;
	private String mFilePath = "";
	private long mDataStartPos = 0;
	private byte[] mIV = null;
	
	public OMADRMContentObject(DCFRandomAccessFile dcfStream, int encryptionMethod) throws IOException {
		super(dcfStream);
		if (super.getBoxType().compareTo("odda") != 0) {
			throw new IOException("invalid box type");
		}

		// For CBC the stored length includes the IV, which is why 16 is subtracted below. For
		// example, 1040 gives 1024 bytes of data.
		mDataLength = dcfStream.readLong();
		mFilePath = dcfStream.getFilePath();
		// Only the NULL and AES_128_CBC methods are handled; any other method throws an exception.
		switch(encryptionMethod) {
		case OMADRMCommonHeaders.NULL:
			mDataStartPos = dcfStream.getFilePointer();
			break;
			
		case OMADRMCommonHeaders.AES_128_CBC:
			mIV = new byte[16];
			if (dcfStream.read(mIV) != 16) {
				throw new IOException("read initial vector fail");
			}

			mDataStartPos = dcfStream.getFilePointer();
			mDataLength -= 16;
			break;

		default:
			throw new IOException("unknown encryption method");
		}

		// skipBytes takes an int, so large lengths are skipped in chunks of at most
		// Integer.MAX_VALUE. A short skip leaves bytes remaining, which raises an exception.
		long remaining = mDataLength;
		while (remaining > 0) {
			int chunk = (int)Math.min(remaining, Integer.MAX_VALUE);
			if (dcfStream.skipBytes(chunk) != chunk) {
				break;
			}
			remaining -= chunk;
		}
		if (remaining != 0) {
			throw new IOException("skip content object data fail");
		}
	}

	public long getDataLength() {
		return mDataLength;
	}

	public DCFRandomAccessFile getDataStream() throws IOException {
		// Opens a new stream each time, bounded from the data start to the data start plus the
		// length.
		return new DCFRandomAccessFile(mFilePath, mDataStartPos, mDataStartPos+mDataLength);
	}
	
	public byte[] getIV() {
		return mIV;
	}
	
	public String getDataFilePath() {
		return mFilePath;
	}
	
	public long getDataStartPos() {
		return mDataStartPos;
	}
	
	public long getDataEndPos() {
		return mDataStartPos + mDataLength;
	}
}
