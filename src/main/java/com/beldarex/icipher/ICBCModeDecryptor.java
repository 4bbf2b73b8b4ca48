/*
 * Decryption contract that works in blocks of getBlockSize bytes, with a flag that marks the end
 * of a batch and a reset.
 */
package com.beldarex.icipher;

public interface ICBCModeDecryptor
{
	public int decrypt( byte[] pbtInput, int nInputOffset, int nInputLen,
			byte[] pbtOutput, int nOutputOffset, boolean bEndBatch )
			throws Exception;

	public int getBlockSize();

	public void reset();
}
