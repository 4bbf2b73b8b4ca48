/*
 * Wraps an "mdri" box whose content is parsed as a rights object box.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;

public class MutableDRMInformation extends Box {
	private OMADRMRightsObject mRightsObject = null;

	public MutableDRMInformation(int size, String type, DCFRandomAccessFile dcfStream) throws IOException {
		super(size, type, dcfStream);
		if (super.getBoxType().compareTo("mdri") != 0) {
			throw new IOException("invalid box type");
		}

		// In this constructor a failure to parse the rights object is ignored. The rights object
		// then stays null, and the stream remains wherever the failed read stopped.
		try {
			mRightsObject = new OMADRMRightsObject(dcfStream);
		} catch (IOException e) {
			// rights object is optional here
		}
	}

	public MutableDRMInformation(DCFRandomAccessFile dcfInput) throws IOException {
		super(dcfInput);
		if (super.getBoxType().compareTo("mdri") != 0) {
			throw new IOException("invalid box type");
		}

		// Unlike the other constructor, this one lets a rights object parse failure propagate to
		// the caller.
		mRightsObject = new OMADRMRightsObject(dcfInput);
	}

	public OMADRMRightsObject getRightsObject() {
		return mRightsObject;
	}
}
