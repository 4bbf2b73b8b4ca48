/*
 * Parses an "ohdr" full box. It reads an encryption method byte, a padding byte, a 64-bit
 * plaintext length, and three 16-bit lengths. It then reads the content ID, rights issuer URL and
 * textual headers strings those lengths describe. After the textual headers it seeks to the end of
 * the box, so the caller's next read starts at the following box.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class OMADRMCommonHeaders extends FullBox {
	/**
	 * These are the encryption method codes that can be read from the first payload byte.
	 */
	public static final int NULL = 0;
	public static final int AES_128_CBC = 1;
	public static final int AES_128_CTR = 2;
	public static final int AES_256_CBC = 3;
	
	/**
	 * These are the padding scheme codes that can be read from the second payload byte.
	 */
	public static final int NONE = 0;
	public static final int RFC_2630 = 1;
	
	private int mEncryptionMethod = NULL;
	private int mPaddingScheme = NONE;
	private long mPlaintextLength = 0;
	private int mContentIDLength = 0;
	private int mRightsIssuerURLLength = 0;
	private int mTextualHeadersLength = 0;
	private String mContentID = "";
	private String mRightsIssuerURL = "";
	private String mTextualHeaders = "";
	Box[] mExtendedHeaders = null;

	public OMADRMCommonHeaders(DCFRandomAccessFile dcfStream) throws IOException {
		super(dcfStream);
		// The box start is found by subtracting the header size, which includes the 4 version and
		// flag bytes, from the current position. For example, a pointer of 120 after a 12-byte
		// header gives a start of 108.
		long boxStart = dcfStream.getFilePointer() - super.getBoxHeaderSize();

		if (super.getBoxType().compareTo("ohdr") != 0) {
			throw new IOException("invalid box type");
		}

		mEncryptionMethod = dcfStream.read();
		if (mEncryptionMethod < 0) throw new IOException("read encryption method fail");
		// Only methods 0, 1 and 3 pass this check, so AES_128_CTR (2) is rejected here.
		// OMADRMContentObject then accepts only 0 and 1 and throws for 3.
		if (mEncryptionMethod != 0 && mEncryptionMethod != 1 && mEncryptionMethod != 3) {
			throw new IOException("invalid encryption method");
		}

		mPaddingScheme = dcfStream.read();
		if (mPaddingScheme < 0) throw new IOException("read padding scheme fail");
		if (mPaddingScheme != 0 && mPaddingScheme != 1) {
			throw new IOException("invalid padding scheme");
		}

		// The value is read as signed, and a negative length is treated as a read failure.
		mPlaintextLength = dcfStream.readLong();
		if (mPlaintextLength < 0) throw new IOException("read plain text length fail");

		// The mask reads the length as unsigned in the range 0..65535, so 0xFFFF gives 65535.
		mContentIDLength = dcfStream.readShort() & 0xFFFF;
		if (mContentIDLength < 0) throw new IOException("read content id length fail");

		mRightsIssuerURLLength = dcfStream.readShort() & 0xFFFF;
		if (mRightsIssuerURLLength < 0) throw new IOException("read rights issuer url length fail");

		mTextualHeadersLength = dcfStream.readShort() & 0xFFFF;
		if (mTextualHeadersLength < 0) throw new IOException("read textual headers length fail");

		byte[] contentID = new byte[mContentIDLength];
		if (dcfStream.read(contentID) != mContentIDLength) throw new IOException("read content id fail");
		// The content ID and rights issuer URL use the platform default charset, while the textual
		// headers below are decoded as UTF-8.
		mContentID = new String(contentID);

		byte[] rightsIssuerURL = new byte[mRightsIssuerURLLength];
		if (dcfStream.read(rightsIssuerURL) != mRightsIssuerURLLength) throw new IOException("read rights issuer url fail");
		mRightsIssuerURL = new String(rightsIssuerURL);

		byte[] textualHeaders = new byte[mTextualHeadersLength];
		if (dcfStream.read(textualHeaders) != mTextualHeadersLength) {
			throw new IOException("read textual header fail");
		}
		mTextualHeaders = new String(textualHeaders, 0, mTextualHeadersLength, "UTF-8");

		// the extended headers fill the rest of the box: the next box starts after them
		dcfStream.seek(boxStart + super.getBoxSize());
	}

	public int getEncryptionMethod() {
		return mEncryptionMethod;
	}

	public int getPaddingScheme() {
		return mPaddingScheme;
	}

	public long getPlaintextLength() {
		return mPlaintextLength;
	}

	public String getContentID() {
		return mContentID;
	}

	public String getRightsIssuerURL() {
		return mRightsIssuerURL;
	}
	
	public String getTextualHeaders() {
		return mTextualHeaders;
	}
}
