/*
 * Parses an "odrm" container. It reads a discrete headers box, then the content object it
 * describes, and then any extension boxes that fill the rest of the container. Extension boxes are
 * only stepped over and recorded with their header fields.
 */
package com.beldarex.sa.dcf.base;

import com.beldarex.sa.dcf.io.DCFRandomAccessFile;

import java.io.IOException;
import java.util.Vector;

public class OMADRMContainer extends FullBox {
	private OMADRMDiscreteHeaders mContentHeaders = null;
	private OMADRMContentObject mContentObject = null;
	private Vector<Box> mExtensions = new Vector<Box>();

	public OMADRMContainer(int size, String type, DCFRandomAccessFile dcfStream) throws IOException {
		super(size, type, dcfStream);
		this.parseBox(dcfStream);
	}

	public OMADRMContainer(DCFRandomAccessFile dcfInput) throws IOException {
		super(dcfInput);
		parseBox(dcfInput);
	}

	private void parseBox(DCFRandomAccessFile dcfStream) throws IOException {
		if (super.getBoxType().compareTo("odrm") != 0) {
			throw new IOException("invalid box type");
		}
		// The payload size is the box size minus the 12-byte full box header.
		long boxSize = super.getBoxSize() - super.getBoxHeaderSize();

		// This variable first holds the start position and then becomes the number of bytes the
		// headers and content object used.
		long size = dcfStream.getFilePointer();
		mContentHeaders = new OMADRMDiscreteHeaders(dcfStream);
		// The common headers must be parsed first because the encryption method tells the content
		// object whether an IV comes before the data.
		mContentObject = new OMADRMContentObject(dcfStream, mContentHeaders.getCommonHeaders().getEncryptionMethod());
		size = dcfStream.getFilePointer() - size;

		// remaining bytes of the container are extension boxes
		boxSize -= size;
		// Each extension box's header is parsed and its body is skipped by seeking. The remaining
		// count then drops by that box's size; for example, 40 bytes left with boxes of 24 and 16
		// ends at 0.
		while (boxSize > 0) {
			long boxStart = dcfStream.getFilePointer();
			Box oneBox = new Box(dcfStream);
			// A size smaller than the header would seek back into the box's own header.
			if (oneBox.getBoxSize() < oneBox.getBoxHeaderSize()) {
				throw new IOException("invalid extension box size");
			}
			dcfStream.seek(boxStart + oneBox.getBoxSize());
			mExtensions.add(oneBox);
			boxSize -= oneBox.getBoxSize();
		}
	}

	public OMADRMDiscreteHeaders getContentHeaders() {
		return mContentHeaders;
	}

	public OMADRMContentObject getContentObject() {
		return mContentObject;
	}
}
