/*
 * Loads a signed rights object, verifies it, and answers rights queries for the content streams.
 * The constructor reads the whole stream and parses it as XML into a RightObject. It then takes
 * the single digest and the signature value and verifies them over the raw bytes with a fixed
 * Base64 certificate; any failure throws. The allow methods walk the rights tree to the offer
 * constraint and delegate to it. allowContext matches UIDs in the asset context, and getKey looks
 * up an encrypted key by name. Each query returns false or null when part of the parsed tree is
 * missing.
 */
package com.beldarex.sa;

import android.content.Context;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.dcf.io.DCFRandomAccessFile;
import com.beldarex.sa.roparser.AssetDSKeyInfo;
import com.beldarex.sa.roparser.DSReference;
import com.beldarex.sa.roparser.ODDUID;
import com.beldarex.sa.roparser.OEXConstraint;
import com.beldarex.sa.roparser.ROEncryptedKey;
import com.beldarex.sa.roparser.ROEncryptedKeyName;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xml.XMLException;
import com.beldarex.sa.xmlsec.XMLSec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class RO {

	/**
	 * Base64 certificate handed to XMLSec.verifySignature for every rights object.
	 */
	private static final String DRCS_CERTIFICATE = "MIICBzCCAXCgAwIBAgIGASldL6UqMA0GCSqGSIb3DQEBBQUAMEYxHzAdBgNVBAsTFlBUIFByaW1hcnkgQ2VydGlmaWNhdGUxFjAUBgNVBAoTDVRhaXdhbiBNb2JpbGUxCzAJBgNVBAYTAlRXMCAXDTEwMDUyMzAxMDQ1MFoYDzIxMTAwNTI5MDEwNDUwWjBGMR8wHQYDVQQLExZQVCBQcmltYXJ5IENlcnRpZmljYXRlMRYwFAYDVQQKEw1UYWl3YW4gTW9iaWxlMQswCQYDVQQGEwJUVzCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAnvlFRhVx1zlEBbrdqbKrQwypzvmCMVaU30fU1ixpdv1NkXkczlPfmVHMh1oieaXzoHkmOf9IUIAFYLmKekiP3+JmUr0Ado6wI7U7jEgGez7UIBL7SZjAukaL/W1Vpz/OQeiPzFEbPg0jtcKjBiGl50Qv+wy0bC50UzerMB2oz/kCAwEAATANBgkqhkiG9w0BAQUFAAOBgQAHU58aPlFGT4Y9ByaBhWLbjzJES7Y+srbwXFh+leTVfVps2DysUr/7raCEkNeic/JlLNSFA16evwyf3dbXxcdjI1tVwlzUsUNefu8FEzRZaMId7zH3ZjLF8jMcfwXmuCQ3V1fqSsSiFGuXV0c6kKee/I8S4+lYs0RzEDfiL2JzvQ==";
	/**
	 * Parsed rights tree, set once in the constructor and only read afterwards.
	 */
	private RightObject mROParser = null;

	public RO(DCFRandomAccessFile dcfAccessFile) throws IOException,
			IllegalRightObjectException {
		if (dcfAccessFile == null) {
			throw new IOException("dcf stream is null");
		}

		// The length is cast to int, so the rights object must fit in a single array.
		int fileLen = (int) dcfAccessFile.length();
		byte[] pbBuffer = null;

		try {
			pbBuffer = new byte[fileLen];
		} catch (Error e) {
			throw new IOException("the rights obejct's size is out of memory");
		}
		int nRead = dcfAccessFile.read(pbBuffer);
		// A short read is rejected, so a truncated document is never parsed.
		if (nRead != fileLen) {
			throw new IOException("read rights object fail");
		}

		try {
			XMLDocument xmlDoc = new XMLDocument(new ByteArrayInputStream(
					pbBuffer, 0, fileLen));
			mROParser = ROParser.ParseRightObject(xmlDoc.getRootElement());

			// Verification runs over the raw bytes as read, not over the parsed tree; a missing
			// digest or signature counts as a failure.
			if (!verifyRO(pbBuffer, getDigest(), getSignature())) {
				dcfAccessFile.close();
				throw new IllegalRightObjectException();
			}
		} catch (XMLException e) {
			e.printStackTrace();
			throw new IllegalRightObjectException();
		}

	}

	private boolean verifyRO(byte[] pbBuffer, Base64String digest,
			Base64String signature) {
		if (pbBuffer == null || digest == null || signature == null) {
			return false;
		}
		XMLSec xmlSec = new XMLSec();

		return xmlSec.verifySignature(pbBuffer, signature, digest,
				DRCS_CERTIFICATE);
	}

	/**
	 * Uses an exact, case-sensitive match against each UID in the asset context. Null UIDs are
	 * skipped, and a missing context returns false.
	 */
	public boolean allowContext(String context) {
		if (mROParser != null) {
			if (mROParser.getDRCSData() != null
					&& mROParser.getDRCSData().getRights() != null
					&& mROParser.getDRCSData().getRights().getAsset() != null
					&& mROParser.getDRCSData().getRights().getAsset()
							.getContext() != null) {

				Vector<ODDUID> contextList = mROParser.getDRCSData()
						.getRights().getAsset().getContext().getUIDs();

				for (int i = 0; i < contextList.size(); i++) {
					if (contextList.get(i) != null
							&& contextList.get(i).get().compareTo(context) == 0) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * Permission check with no clock involved; delegates to the offer constraint with the rights
	 * label and one of the Permission codes.
	 */
	public boolean allow(String rightsLabel, int permission) {
		if (mROParser != null) {
			if (mROParser.getDRCSData() != null
					&& mROParser.getDRCSData().getRights() != null
					&& mROParser.getDRCSData().getRights().getOffer() != null) {
				OEXConstraint constraint = mROParser.getDRCSData().getRights()
						.getOffer().getConstraint();

				if (constraint != null) {
					return constraint.allow(rightsLabel, permission);
				} else {
					return false;
				}

			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Same lookup as allow, but uses the constraint overload that takes an Android Context, which
	 * may throw TimeOutException or IllegalNetworkException.
	 */
	public boolean allowTime(Context context, String rightsLabel, int permission)
			throws TimeOutException, IllegalNetworkException {
		if (mROParser != null) {
			if (mROParser.getDRCSData() != null
					&& mROParser.getDRCSData().getRights() != null
					&& mROParser.getDRCSData().getRights().getOffer() != null) {
				OEXConstraint constraint = mROParser.getDRCSData().getRights()
						.getOffer().getConstraint();

				if (constraint != null) {
					return constraint.allow(context, rightsLabel, permission);
				} else {
					return false;
				}

			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Asks the constraint about the rights label alone, with no permission code.
	 */
	public boolean allowStorage(String rightsLabel) {
		if (mROParser != null) {
			if (mROParser.getDRCSData() != null
					&& mROParser.getDRCSData().getRights() != null
					&& mROParser.getDRCSData().getRights().getOffer() != null
					&& mROParser.getDRCSData().getRights().getOffer()
							.getConstraint() != null) {
				return mROParser.getDRCSData().getRights().getOffer()
						.getConstraint().allow(rightsLabel);
			}
		}
		return false;
	}

	/**
	 * Returns the key of the first asset whose name matches exactly. An entry with a matching name
	 * but no encrypted key is skipped and the search goes on; if nothing matches, the result is
	 * null.
	 */
	public Base64String getKey(String keyName) {
		Base64String key = null;
		if (mROParser != null) {
			if (mROParser.getDRCSData() != null
					&& mROParser.getDRCSData().getRights() != null
					&& mROParser.getDRCSData().getRights().getAsset() != null) {

				Vector<AssetDSKeyInfo> keyInfos = mROParser.getDRCSData()
						.getRights().getAsset().getKeyInfos();

				for (int i = 0; i < keyInfos.size(); i++) {
					if (keyInfos.get(i) != null) {
						ROEncryptedKeyName encKeyName = keyInfos.get(i)
								.getEncKeyName();
						if (encKeyName != null
								&& encKeyName.getKeyName().compareTo(keyName) == 0) {
							ROEncryptedKey encKey = keyInfos.get(i).getEncKey();
							if (encKey != null) {
								key = encKey.getKey();
								break;
							}

						}
					}
				}
			}
		}
		return key;
	}

	private Base64String getSignature() {
		Base64String signatureValue = null;

		if (mROParser != null) {
			if (mROParser.getSignature() != null
					&& mROParser.getSignature().getSignatureVal() != null) {
				signatureValue = mROParser.getSignature().getSignatureVal()
						.get();
			}
		}

		return signatureValue;
	}

	private Base64String getDigest() {

		Base64String digest = null;

		if (mROParser != null) {
			if (mROParser.getSignature() != null
					&& mROParser.getSignature().getSignedInfo() != null) {
				Vector<DSReference> refList = mROParser.getSignature()
						.getSignedInfo().getReferences();

				// A digest is taken only when the signed info has exactly one reference. Zero or
				// several references leave the digest null, which makes verifyRO fail.
				if (refList.size() == 1 && refList.get(0) != null
						&& refList.get(0).getDigestValue() != null) {
					digest = refList.get(0).getDigestValue().get();
				}
			}
		}

		return digest;
	}
}
