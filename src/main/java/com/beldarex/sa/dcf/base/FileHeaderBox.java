/*
 * Reads the file header box fields that follow the size and type: a 4-byte major brand, a 4-byte
 * version integer and a single 4-byte compatible brand. Any other box type is rejected.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class FileHeaderBox extends Box {
	private String mBrand = "";
	private int mVersion = 0;
	private String mCompatibleBrand = "";
	public FileHeaderBox(int size, String type, DCFRandomAccessFile dcfInput) throws IOException {
		super(size, type, dcfInput);
		parseBox(dcfInput);
	}

	public FileHeaderBox(DCFRandomAccessFile dcfInput) throws IOException {
		super(dcfInput);
		parseBox(dcfInput);
	}
	
	/**
	 * Box.parseBox is private and is not overridden. It runs first, inside the super constructor,
	 * and then this method reads the fields specific to this box.
	 */
	private void parseBox(DCFRandomAccessFile dcfStream) throws IOException {
		if (super.getBoxType().compareTo("twmb") != 0) {
			throw new IOException("invalid box type");
		}
		
		byte[] major = new byte[4];
		if (dcfStream.read(major) != 4) {
			throw new IOException("read brand fail");			
		}

		mVersion = dcfStream.readInt();

		byte[] compatible = new byte[4];
		if (dcfStream.read(compatible) != 4) {
			throw new IOException("read compatible brand fail");
		}

		// Both brands are built from exactly four bytes using the platform default charset.
		mBrand = new String(major, 0, 4);
		mCompatibleBrand = new String(compatible, 0, 4);
	}

	public String getBrand() {
		return mBrand;
	}

	public int getVersion() {
		return mVersion;
	}

	public String getCompatibleBrand() {
		return mCompatibleBrand;
	}
}
