/*
 * Parses a DCF file by reading top-level boxes one after another from a single
 * DCFRandomAccessFile. It expects exactly one "twmb" header box, one or more "odrm" container
 * boxes, and at most one "mdri" box, which ends parsing. Each box constructor reads its own fields
 * from the shared stream, so the next box is read from wherever the previous constructor stopped.
 * Once built, the reader hands out containers by index. It can also open new bounded streams over
 * a container's content data or over the rights object bytes.
 */
package com.beldarex.sa.dcf;

import com.beldarex.sa.dcf.base.FileHeaderBox;
import com.beldarex.sa.dcf.base.MutableDRMInformation;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.dcf.base.OMADRMDiscreteHeaders;
import com.beldarex.sa.dcf.base.OMADRMRightsObject;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.util.BytesConvert;

import java.io.IOException;
import java.util.Vector;

public class DCFReader {
	private FileHeaderBox mHeaderBox = null;
	private Vector<OMADRMContainer> mContainers = new Vector<OMADRMContainer>();
	private MutableDRMInformation mMutableInfo = null;

	public DCFReader(DCFRandomAccessFile dcfInput) throws IOException {
		if (dcfInput == null) throw new IOException("dcf stream is null");
		byte[] header = new byte[4];
		long size = 0;
		String type = null;
		// The loop reads the 4-byte size field and stops as soon as that read returns no bytes.
		while (dcfInput.read(header) > 0) {
			// The size comes from four raw bytes and is later cast to int. Box masks it back to an
			// unsigned value.
			size = BytesConvert.sizeByteArrayToInt(header);
			type = dcfInput.readType();
			// compareTo equal to 0 means an exact match. Any type not listed here throws an
			// exception further down.
			if (type.compareTo("twmb") == 0) {
				if (mHeaderBox != null) throw new IOException("too many header box");
				mHeaderBox = new FileHeaderBox((int)size, type, dcfInput);
			} else if (type.compareTo("odrm") == 0) {
				mContainers.add(new OMADRMContainer((int)size, type, dcfInput));
			} else if (type.compareTo("mdri") == 0) {
				if (mMutableInfo != null) throw new IOException("too many mutable information box");
				mMutableInfo = new MutableDRMInformation((int)size, type, dcfInput);
				// Nothing after the mutable information box is read, even if more bytes remain in
				// the file.
				break;
			} else {
				throw new IOException("unknown box type");
			}
		}

		// A file is rejected if it has no header box or no container, even when an "mdri" box was
		// present.
		if (mHeaderBox == null || mContainers.size() == 0) {
			throw new IOException("dcf file format error");
		}
	}

	public Vector<OMADRMContainer> getContainers() {
		return mContainers;
	}

	public int getContainersSize() {
		return mContainers.size();
	}

	public OMADRMContainer getContainer(int index) {
		// An index outside 0..size-1 returns null instead of throwing. The stream and header
		// accessors below pass that null on to their callers.
		if (index < 0 || index > mContainers.size()-1) {
			return null;
		}

		return mContainers.get(index);
	}

	/**
	 * Opens a fresh stream on every call. A null result means either a bad index or a failure to
	 * open; the exception is only printed.
	 */
	public DCFRandomAccessFile getContainerStream(int index) {
		OMADRMContainer container = getContainer(index);
		if (container == null) {
			return null;
		}

		OMADRMContentObject object = container.getContentObject();
		try {
			return object.getDataStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public OMADRMDiscreteHeaders getContainerHeaders(int index) {
		OMADRMContainer container = getContainer(index);
		if (container == null) {
			return null;
		}

		return container.getContentHeaders();
	}

	/**
	 * Returns null when there was no "mdri" box, when it holds no rights object, or when opening
	 * the stream fails.
	 */
	public DCFRandomAccessFile getROStream() {
		if (mMutableInfo == null) {
			return null;
		}

		OMADRMRightsObject object = mMutableInfo.getRightsObject();
		if (object == null) {
			return null;
		}

		try {
			return object.getDataStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
