/*
 * Extends Box with the one-byte version and three-byte flags that follow the basic header. Every
 * subclass reads these four bytes before its own fields.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.util.BytesConvert;

import java.io.IOException;

public class FullBox extends Box {
	private int mVersion = 0;
	private int mFlags = 0;

	public FullBox(int size, String type, DCFRandomAccessFile dcfStream) throws IOException {
		super(size, type, dcfStream);
		this.parseBox(dcfStream);
	}

	public FullBox(DCFRandomAccessFile dcfInput) throws IOException {
		super(dcfInput);
		this.parseBox(dcfInput);
	}

	/**
	 * The reported header size includes the 4 version and flag bytes. Subclasses that compute
	 * payload as box size minus header size therefore exclude these bytes.
	 */
	@Override
	public int getBoxHeaderSize() {
		return super.getBoxHeaderSize() + 4;
	}

	private void parseBox(DCFRandomAccessFile dcfStream) throws IOException {
		byte[] version = new byte[1];
		int value = dcfStream.read(version);
		if (value != 1) {
			throw new IOException("read version fail");
		}

		byte[] flags = new byte[3];
		value = dcfStream.read(flags);
		if (value != 3) {
			throw new IOException("read flags fail");
		}

		// The byte is signed, so a version byte of 0xFF is stored as -1.
		mVersion = version[0];
		// The three flag bytes are combined into one int by BytesConvert.
		mFlags = BytesConvert.sizeByteArrayToInt24(flags);
	}

	public int getVersion() {
		return mVersion;
	}

	public int getFlags() {
		return mFlags;
	}
}
