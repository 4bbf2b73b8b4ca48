/*
 * Opens a protected book file, checks its rights object and hands out decrypting input streams for
 * each container. Construction runs init once. init loads the device-bound key file, parses the
 * container file with DCFReader, builds an RO from the embedded rights stream when one is present,
 * and reads metadata from container 0 to choose the content mode. getContentInputStream then
 * combines that mode, the RO, the key file, and the caller's permission and API key to build an
 * EPub, PDF or voice book stream for a 1-based container index.
 */
package com.beldarex.sa;

import android.content.Context;

import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess;
import com.beldarex.sa.dcf.DCFReader;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.io.contentstream.ContentInputStream;
import com.beldarex.sa.io.contentstream.EPubInputStream;
import com.beldarex.sa.io.contentstream.PDFInputStream;
import com.beldarex.sa.io.contentstream.VoiceBookInputStream;
import com.beldarex.sa.keystore.IKeyFile;
import com.beldarex.sa.keystore.MyBookP12File;
import com.beldarex.sa.logger.SALogger;
import com.beldarex.sa.logger.android.SALoggerAD;
import com.beldarex.sa.metadata.ContainerInfo;
import com.beldarex.sa.metadata.GenericMetaData;
import com.ixvinix.myBook.foundation.util.LogUtils;

import java.io.File;
import java.io.IOException;

public class MyBookInputStreamProvider extends BeldaRexRegisterProcess {

    /**
     * Key file name, appended to the directory given as p12Path by getP12FilePath.
     */
    private static final String P12_FILENAME = "TWM.p12";
    public static boolean isDummy = true;
    private String tagName = this.getClass().getSimpleName();
    /**
     * Mode codes chosen in init from the metadata content type; UNKNOWN_MODE stays when no type
     * matches, and getContentInputStream then returns null.
     */
    private final int EPUB_MODE = 0;
    private final int VOICE_BOOK_MODE = 1;
    private final int PDF_MODE = 2;
    private final int UNKNOWN_MODE = 3;

    private DCFReader mDCFDecoder = null;
    /**
     * Stays null when the container file has no rights stream, and that null is passed on to the
     * content streams as is.
     */
    private RO mRO = null;
    private IKeyFile mKeyFile = null;
    private GenericMetaData mMetaData = null;
    private int mContentMode = UNKNOWN_MODE;

    public DCFReader getDCFDecoder() {
        return mDCFDecoder;
    }

    /**
     * The device ID comes from the inherited getID. If getID throws the register-process
     * DeviceIDException, the exception is logged and not rethrown, and init does not run.
     */
    public MyBookInputStreamProvider(String dcfFilePath, String p12Path, Context context) throws IOException, IllegalRightObjectException, DeviceIDException {
        try {
            init(dcfFilePath, p12Path, getID(context));
        } catch (com.beldarex.sa.BeldaRexRegisterProcess.DeviceIDException e) {
            LogUtils.e(tagName, e.getMessage(), e);
        }
    }

    public MyBookInputStreamProvider(String dcfFilePath, String p12Path, String deviceId) throws IOException,
            IllegalRightObjectException, DeviceIDException {
        init(dcfFilePath, p12Path, deviceId);

    }

    /**
     * The key file may fail without stopping construction, which leaves mKeyFile null. A failure
     * to parse the container, the rights object or the metadata throws instead, so once init
     * returns, mDCFDecoder and mMetaData are both set.
     */
    private void init(String dcfFilePath, String p12Path, String deviceId) throws IOException,
            IllegalRightObjectException, DeviceIDException {
        // Logger settings are static, so each new provider sets them again.
        SALogger.setLogger(new SALoggerAD());
        SALogger.setLogingProperties(4, false, "salog");
        // A null device ID is rejected before any file is opened.
        if (deviceId == null) {
            DeviceIDException exception = new DeviceIDException();
            throw exception;
        }

        DCFRandomAccessFile dcfInputStream = null;

        try {
            // Any exception here is printed and swallowed, leaving mKeyFile null, and construction
            // continues.
            mKeyFile = new MyBookP12File(getP12FilePath(p12Path), deviceId);
        } catch (Exception e1) {
            mKeyFile = null;
            e1.printStackTrace();
        }

        try {
            dcfInputStream = new DCFRandomAccessFile(dcfFilePath);
            mDCFDecoder = new DCFReader(dcfInputStream);
            // The file stream is closed after the reader is built, and also on IOException before
            // that exception is rethrown.
            dcfInputStream.close();

        } catch (IOException e) {
            if (dcfInputStream != null) {
                dcfInputStream.close();
            }
            throw e;
        }

        // This may be null; in that case no rights object is built and mRO stays null.
        DCFRandomAccessFile inAccessFile = mDCFDecoder.getROStream();

        if (inAccessFile != null) {
            try {
                // Both failure types close the rights stream before rethrowing the original
                // exception.
                mRO = new RO(inAccessFile);
                inAccessFile.close();
            } catch (IOException e) {
                if (inAccessFile != null) {
                    inAccessFile.close();
                }
                throw e;
            } catch (IllegalRightObjectException e) {
                if (inAccessFile != null) {
                    inAccessFile.close();
                }
                throw e;
            }

        }

        // Metadata is always read from the first container (index 0), whatever index is requested
        // later.
        mMetaData = getGenericMetaData(mDCFDecoder.getContainer(0));
        if (mMetaData == null) {
            throw new IOException("no meta data");
        } else {
            // Matching ignores case, so "teb" selects EPUB_MODE; any other type keeps
            // UNKNOWN_MODE.
            if (mMetaData.getContentType().toUpperCase().compareTo("TVB") == 0) {
                mContentMode = VOICE_BOOK_MODE;
            } else if (mMetaData.getContentType().toUpperCase().compareTo("TEB") == 0) {
                mContentMode = EPUB_MODE;
            } else if (mMetaData.getContentType().toUpperCase().compareTo("TPB") == 0) {
                mContentMode = PDF_MODE;
            }
        }
    }

    /**
     * A separator is added only when missing, so "/data/keys" and "/data/keys/" both give
     * "/data/keys/" followed by P12_FILENAME. A null path gives an empty string.
     */
    private String getP12FilePath(String path) {
        if (path == null) {
            return "";
        }
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + P12_FILENAME;
    }

    /**
     * Reads the container's content object fully into memory and parses it. Returns null if the
     * container, content object or stream is missing, if fewer bytes than the length are read, or
     * if the read or parse throws.
     */
    private GenericMetaData getGenericMetaData(OMADRMContainer container) {
        GenericMetaData metaData = null;
        DCFRandomAccessFile stream = null;
        try {
            if (container != null) {
                OMADRMContentObject contentObject = container.getContentObject();
                if (contentObject != null) {
                    stream = contentObject.getDataStream();
                    if (stream != null) {
                        // The long length is cast to int, so the whole block must fit in one
                        // array.
                        int fileSize = (int) stream.length();
                        byte[] data = new byte[fileSize];
                        int nRead = stream.read(data);
                        if (nRead == fileSize) {
                            metaData = new GenericMetaData(data);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // metadata is optional here; a null result is reported by the caller
        } catch (Error e) {
            // e.g. out of memory for an oversized metadata block
        }
        // The stream is closed after both catch blocks, so it is released on success and on any
        // caught failure.
        if (stream != null) {
            stream.close();
        }
        return metaData;
    }

    /**
     * index is 1-based: with 3 containers, 1 to 3 are accepted and map to getContainer(0) to
     * getContainer(2), while 0 or 4 return null. A null context or an unknown mode also returns
     * null.
     */
    public ContentInputStream getContentInputStream(int permission, int index, String apiKey, Context context)
            throws IOException, NOPermissionException, IllegalP12FileException, TimeOutException,
            IllegalNetworkException, InvalidateDatetimeException {

        if (index > mDCFDecoder.getContainersSize() || index <= 0) {
            return null;
        }

        if (context == null) {
            return null;
        }

        if (mContentMode == VOICE_BOOK_MODE) {
            // Container info is looked up with the 1-based index itself, while the container uses
            // index - 1.
            ContainerInfo containerInfo = mMetaData.getContainerInfo(index);
            return new VoiceBookInputStream(mDCFDecoder.getContainer(index - 1), containerInfo, mRO, permission,
                    mKeyFile, apiKey, context);
        } else if (mContentMode == EPUB_MODE) {
            return new EPubInputStream(mDCFDecoder.getContainer(index - 1), mRO, permission, mKeyFile, apiKey, context);
        } else if (mContentMode == PDF_MODE) {
            return new PDFInputStream(mDCFDecoder.getContainer(index - 1), mRO, permission, mKeyFile, apiKey, context);
        } else {
            return null;
        }
    }

}
