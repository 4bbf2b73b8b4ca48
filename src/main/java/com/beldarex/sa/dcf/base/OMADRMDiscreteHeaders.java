/*
 * Parses an "odhe" box. It reads a one-byte content type length and the content type, then the
 * nested common headers box, and then a user data box when the flags equal 1.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class OMADRMDiscreteHeaders extends FullBox {
	private int mContentTypeLength = 0;
	private String mContentType = null;
	private OMADRMCommonHeaders mCommonHeaders = null;
	private UserDataBox mUserData = null;

	public OMADRMDiscreteHeaders(DCFRandomAccessFile dcfStream) throws IOException {
		super(dcfStream);
		
		if (super.getBoxType().compareTo("odhe") != 0) {
			throw new IOException("invalid box type");
		}

		// The length is a single byte, so the content type can be at most 255 bytes long.
		mContentTypeLength = dcfStream.read();
		if (mContentTypeLength < 0) {
			throw new IOException("read content type length fail");
		}

		byte[] contentType = new byte[mContentTypeLength];
		if (dcfStream.read(contentType) != mContentTypeLength) {
			throw new IOException("read content type fail");
		}
		mContentType = new String(contentType);

		// The common headers constructor seeks to the end of its box, so the user data box is read
		// starting right after it.
		mCommonHeaders = new OMADRMCommonHeaders(dcfStream);

		// A user data box is expected only when the flags are exactly 1; any other flag value
		// skips it.
		if (super.getFlags() == 1) {
			mUserData = new UserDataBox(dcfStream);
		}
	}

	public String getContentType() {
		return mContentType;
	}
	
	public UserDataBox getUserData() {
		return mUserData;
	}
	
	public OMADRMCommonHeaders getCommonHeaders() {
		return mCommonHeaders;
	}
}
