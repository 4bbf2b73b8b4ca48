/*
 * Base for content input streams whose construction runs a permission check against the rights
 * object, device key file and time, and refuses the stream with an exception if it fails. The
 * check records whether the content is plain, encrypted or unknown, both in this instance and in
 * the static ContentMode holder shared by all instances. The recorded encryption method is later
 * passed to the key file when getDecryptor builds a decryptor. Subclasses supply the byte reading,
 * marking, skipping and the decryption calls declared at the bottom.
 */
package com.beldarex.sa.io.contentstream;

import android.content.Context;

import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.sa.IllegalNetworkException;
import com.beldarex.sa.IllegalP12FileException;
import com.beldarex.sa.InvalidateDatetimeException;
import com.beldarex.sa.NOPermissionException;
import com.beldarex.sa.RO;
import com.beldarex.sa.TimeOutException;
import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.dcf.base.OMADRMCommonHeaders;
import com.beldarex.sa.dcf.base.OMADRMContainer;
import com.beldarex.sa.dcf.base.OMADRMContentObject;
import com.beldarex.sa.keystore.IKeyFile;

import java.io.IOException;
import java.io.InputStream;

public abstract class ContentInputStream extends InputStream
{
	protected int mContentMode = ContentMode.UNKNOWN;
	private int mContentEncryptionMethod = 0;

	/**
	 * Keeps the instance copy and the static ContentMode copy in step; the static copy ends up
	 * holding whichever stream checked last.
	 */
	private void recordMode(int mode, int encryptionMethod)
	{
		mContentMode = mode;
		mContentEncryptionMethod = encryptionMethod;
		ContentMode.setMode(mode, encryptionMethod);
	}
    public ContentInputStream(OMADRMContainer container, RO ro, int operation, IKeyFile keyFile, Context context, String serverTime) throws IllegalP12FileException, NOPermissionException,TimeOutException, IllegalNetworkException, InvalidateDatetimeException
	{
    	if(container == null)
    	{
    		throw new NullPointerException();
    	}
    	
    	// Only operation codes 0 through 4 are accepted; they are passed on to the rights object's
    	// permission and time checks.
    	if(operation < 0 || operation > 4)
    	{
    		throw new IndexOutOfBoundsException("unknown permission");
    	}
    	
    	// The check also stores the mode in this stream and in the static ContentMode. The
    	// exception choice below reads this stream's mode.
    	if(!this.checkContentPermission(ro, container.getContentHeaders().getCommonHeaders(), operation, keyFile, context, serverTime))
    	{
    		// An encrypted item checked without a key file is reported as a key file problem;
    		// every other refusal, including unknown encryption, becomes NOPermissionException.
    		if(mContentMode==ContentMode.ENCRYPTION && keyFile == null)
    		{
    			throw new IllegalP12FileException();
    		}
    		else 
    		{
    			throw new NOPermissionException();
    		}
    	}
	}
	
	public boolean checkContentPermission(RO ro, OMADRMCommonHeaders commonHeaders, int operation, IKeyFile keyFile, Context context, String serverTime) throws TimeOutException, IllegalNetworkException, InvalidateDatetimeException
	{
		int encryption = commonHeaders.getEncryptionMethod();
		
		// Encryption method 0 means plain content, which needs no rights checks; methods 1 and 3
		// are both treated as encrypted, and any other value is unknown and refused.
		if( encryption == 0 )
		{
			recordMode(ContentMode.PLAIN, encryption);
			return true;
		}
		else if( encryption == 1 || encryption == 3)
		{
			recordMode(ContentMode.ENCRYPTION, encryption);
			
			// Each check below returns false on failure; the mode is already recorded, so the
			// constructor can still pick the right exception.
			if( keyFile == null || ro == null)
			{
				return false;
			}
			
			String CID = commonHeaders.getContentID();
			
			if(!ro.allowContext(CID))
			{
				return false;
			}
			
			if(!ro.allow(CID, operation) || !ro.allowStorage(keyFile.getDeviceID()))
			{
				return false;
			}
			
			// A time failure throws rather than returning false, so the caller sees
			// InvalidateDatetimeException instead of NOPermissionException; when the check passes
			// the method returns true.
			boolean ret = ro.allowTime(context, serverTime, operation);
			
			if(!ret)
			{
				throw new InvalidateDatetimeException();
			}
			
			return ret;
		}
		else
		{
			recordMode(ContentMode.UNKNOWN, encryption);
			return false;
		}
			
	}
	
	public ICBCModeDecryptor getDecryptor(String id, OMADRMContentObject contentObject, RO ro, IKeyFile keyFile)
	{
		if(ro == null || keyFile == null)
		{
			return null;
		}
		
		// The key is looked up by a fixed prefix plus the given id and stored Base64 encoded; a
		// missing key, a failed decode or a missing IV each yield null instead of an exception.
		Base64String keyValue = ro.getKey("DRCS-Media-Encrypted-Key:" + id);
		byte[] key = null;
		
		if(keyValue == null)
		{
			return null;
		}
		
		key = keyValue.decode();
		
		if(key == null)
		{
			return null;
		}
		
		byte[] iv = contentObject.getIV();
		
		if(iv == null)
		{
			return null;
		}
		else 
		{
			// Uses the method recorded by this stream's own permission check.
			return keyFile.getDecryptor(key, iv, mContentEncryptionMethod);
		}
	}
    
	public int read() throws IOException 
	{
		// Single-byte read built on the subclass's ranged read; the mask keeps byte values 0..255
		// apart from the -1 end marker.
		byte[] buffer = new byte[1];

		if (read(buffer) < 0) {
			return -1;
		}

		return buffer[0] & 0xff;
	}

	public int read(byte[] buffer) throws IOException 
	{
		return read(buffer, 0, buffer.length);
	}

	public abstract int available() throws IOException;

	public abstract void close() throws IOException;

	/**
	 * Always reports mark support, so each subclass's mark and reset must provide it.
	 */
	public boolean markSupported() {
		return true;
	}

	public abstract void mark(int readLimit);

	public abstract int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException;

	public abstract void reset() throws IOException;

	public abstract long skip(long byteCount) throws IOException;

	public abstract long size();

	public abstract byte[] doFinal(byte[] buffer, int offset, int length);

	public abstract byte[] updateEPUBData(byte[] buffer, int offset, int length);

	public abstract int decryptEPUBData(byte[] buffer, int offset, int length, byte[] outData, int outOffset);

	/**
	 * Process-wide record of the last checked mode and encryption method; MIXED is declared, but
	 * this class never sets it.
	 */
	static class ContentMode
	{
		public static int MIXED = 2;
		public static int PLAIN = 0;
		public static int ENCRYPTION = 1;
		public static int UNKNOWN = 3;
		
		private static int mMode = UNKNOWN;
		private static int mEncryptionMethod = 0;
		public static void setMode(int mode, int encryptionMethod)
		{
			// Values outside PLAIN..UNKNOWN (0..3) are ignored and leave both fields unchanged.
			if(mode >= PLAIN && mode <=UNKNOWN)
			{
				mMode = mode;
				mEncryptionMethod = encryptionMethod;
			}
		}
		
		public static void setMode(int mode)
		{
			if(mode >= PLAIN && mode <= UNKNOWN)
			{
				mMode = mode;
			}
		}
		
		public static int getMode()
		{
			return mMode;
		}

		public static int getEncryptionMethod()
		{
			return mEncryptionMethod;
		}
	}
}
