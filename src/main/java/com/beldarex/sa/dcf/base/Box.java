/*
 * Parses the common box header: a 32-bit size and a 4-character type. A size of 1 switches to a
 * 64-bit size and a size of 0 extends the box to the end of the file. A "uuid" type is followed by
 * a 16-byte extended type.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class Box {
	private long mBoxSize = 0;
	private int mHeaderSize = 0;
	private String mBoxType = "";
	private byte[] mExtendedType = null;
	
	public Box(int size, String type, DCFRandomAccessFile dcfStream) throws IOException {
		// The int may be negative for sizes of 2^31 or more. Masking restores the unsigned value,
		// so -1 becomes 4294967295.
		this.mBoxSize = size & 0xFFFFFFFFL;
		this.mBoxType = type;
		this.parseBox(dcfStream);
	}
	
	public Box(DCFRandomAccessFile dcfStream) throws IOException {
		mBoxSize = dcfStream.readInt() & 0xFFFFFFFFL;
		mBoxType = dcfStream.readType();
		this.parseBox(dcfStream);
	}
	
	private void parseBox(DCFRandomAccessFile dcfStream) throws IOException {
		// The 8 bytes are the size and type fields, and 16 when the 64-bit size follows. The
		// 16-byte uuid extended type is not added to this count.
		mHeaderSize = 8;
		if (mBoxSize == 1) {
			// 64-bit extended box size follows the type
			mBoxSize = dcfStream.readLong();
			mHeaderSize = 16;
		} else if (mBoxSize == 0) {
			// box extends to the end of the file
			mBoxSize = dcfStream.length() - (dcfStream.getFilePointer() - mHeaderSize);
		}

		if (mBoxType.compareTo("uuid") == 0) {
			mExtendedType = new byte[16];
			if (dcfStream.read(mExtendedType) != 16) {
				throw new IOException("read extended type fail");				
			}
		}
	}
	
	public long getBoxSize() {
		return mBoxSize;
	}
	
	public int getBoxHeaderSize() {
		return mHeaderSize;
	}
	
	public String getBoxType() {
		return mBoxType;
	}
	
	public byte[] getExtendedType() {
		return mExtendedType;
	}
}
