/*
 * Parses a "udta" full box by recording its file path, payload start and payload size, then
 * seeking past the payload. The bytes are read only on demand, from a separately opened file.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class UserDataBox extends FullBox {
	private String mFilePath = "";
	private long mDataStartPos = 0;
	private int mDataSize = 0;

	public UserDataBox(DCFRandomAccessFile dcfStream) throws IOException {
		super(dcfStream);
		if (super.getBoxType().compareTo("udta") != 0) {
			throw new IOException("invalid box type");
		}

		mDataStartPos = dcfStream.getFilePointer();
		// The payload size is the box size minus the 12-byte full box header. A box smaller than
		// its header produces a negative value and is rejected.
		mDataSize = (int) (super.getBoxSize() - super.getBoxHeaderSize());
		if (mDataSize < 0) {
			throw new IOException("box size is less than box header size");
		}

		mFilePath = dcfStream.getFilePath();
		// Seeking past the payload leaves the shared stream at the end of this box.
		dcfStream.seek(mDataStartPos+mDataSize);
	}

	public int getDataSize() {
		return mDataSize;
	}

	/**
	 * Reopens the file by path, seeks to the payload and reads it. It returns null on a short
	 * read, on any IOException or on an Error, and the file is closed in every case.
	 */
	public byte[] getUserData() {
		byte[] ret = null;

		DCFRandomAccessFile fOpen = null;
		try {
			fOpen = new DCFRandomAccessFile(mFilePath);
			fOpen.seek(mDataStartPos);
			ret = new byte[mDataSize];
			if (fOpen.read(ret) != mDataSize) {
				ret = null;
			}
		} catch (IOException e) {
		} catch (Error e) {
		} finally {
			if (fOpen != null) {
				try {
					fOpen.close();
				} catch (Exception e) {
				}
			}
		}

		return ret;
	}
}
