/*
 * Checks a signed XML document in two steps: a SHA-1 digest of one extracted, whitespace-trimmed
 * region must match the expected digest, then a SHA1withRSA signature over a rebuilt SignedInfo
 * block must verify with the key from a Base64 X.509 certificate. Both verifySignature overloads
 * set mDigest and mSignature before checkDigest and verify read them, taking the values either
 * from the caller or from ROParser's parse of the document.
 */
package com.beldarex.sa.xmlsec;

import android.util.Log;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.common.Utility;
import com.beldarex.sa.roparser.DSReference;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.roparser.RightObject;
import com.beldarex.sa.xml.XMLDocument;
import com.beldarex.sa.xml.XMLElement;
import com.beldarex.sa.xml.XMLException;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;

import org.bouncycastle.util.encoders.Base64;

public class XMLSec {
	private Base64String mDigest = null;
	private Base64String mSignature = null;

	/**
	 * Inserted right after "<ds:SignedInfo" when the signed block is rebuilt; the signature is
	 * checked over this exact text, spacing included.
	 */
	private final String SIGNEDINFO_NORMALIZED = " xmlns=\"http://vendor-a.example/ds#\" xmlns:drcs=\"http://www.vendor-b.example/ns/#drcs\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"";
	
	
	
	public boolean verifySignature(byte data[], Base64String sig, Base64String dst, String cert){
		if(cert == null){
			return false;
		}
		mDigest = dst;
		mSignature = sig;
		if(!checkDigest(data)){
			return false;
		}
		
		return verify(cert, data);
		
	}
	
	
	/**
	 * Reads digest and signature from the document itself, and fails unless both were found.
	 */
	public boolean verifySignature(byte data[], String cert){
		if(!getDigestAndSignature(data)){			
			return false;
		}

	 	if(!checkDigest(data)){
			return false;
		}
		
		return verify(cert, data);
	}

	private String getCanonicalSignedInfo(byte data[]){
		String allString = new String(data);
		// n1 points just past the tag name, so for "<ds:SignedInfo>" the kept text starts at ">"
		// and the rebuilt block reads "<ds:SignedInfo" + declarations + ">...".
		int n1 = allString.indexOf("<ds:SignedInfo") + "<ds:SignedInfo".length();
		if(n1 == -1){
			return null;
		}
		int n2 = allString.indexOf("</ds:SignedInfo>");
		if(n2 == -1){
			return null;
		}
		n2 += "</ds:SignedInfo>".length();
	 	if(n2 <= allString.length()){
			String sig = allString.substring(n1, n2);
			String signinfo = "<ds:SignedInfo" + SIGNEDINFO_NORMALIZED + sig; 
			signinfo  = canonicalizer1(signinfo);
			return signinfo;			
		}		
		return null;
	}

	private String getCanonicalDRCSData(byte data[]){
		String allString = new String(data);
		int n1 = allString.indexOf("<RootElement");
		if(n1 == -1){
			return null;
		}
		int n2 = allString.indexOf("</drcs:data>") + "</drcs:data>".length();
		if(n2 == -1){
			return null;
		}		
		// Keeps the text from the RootElement start tag through the first </drcs:data> end tag,
		// then closes RootElement so the fragment is balanced before trimming.
		String sig = allString.substring(n1, n2);
		sig += "</RootElement>";
		sig = canonicalizer1(sig);
		return sig;
	}
	
	private boolean checkDigest(byte data[]){
		if(mDigest == null){
			return false;
		}

		String front = getCanonicalDRCSData(data);
		if(front == null){
			return false;
		}

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA");
			byte[] b2 = front.getBytes();
			md.update(b2, 0, front.length());
			return Utility.compare2ByteArray(md.digest(), mDigest.decode());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean verify(String cert, byte data[]){
		if(mSignature == null){
			return false;
		}
		try{
			Signature sig;
			// The cast to RSAPublicKey throws for a non-RSA certificate key; the catch below turns
			// this, and any decode or parse failure, into false.
			ByteArrayInputStream   bais = new ByteArrayInputStream(Base64.decode(cert));
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate c = (X509Certificate)cf.generateCertificate(bais);
			RSAPublicKey pk = (RSAPublicKey)c.getPublicKey();
			sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(pk);

			String signinfo = getCanonicalSignedInfo(data);
			if(signinfo != null){
				sig.update(signinfo.getBytes());
				return sig.verify(mSignature.decode());
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.i("XMLSec", e.getMessage());
		}		
		return false;
	}
	
	// drops whitespace right after tags; returns null unless every tag was read through to the end
	private String canonicalizer1(String signinfo){
		// Trace: "<a> <b>x</b>" becomes "<a><b>x</b>". Text after a tag is kept only if its first
		// character is not space, CR or LF; otherwise everything up to the next '<' is skipped.
		String signinfo2 = "";
		int n1 = 0;
		int n2 = 0;
		boolean bFound = false;
		boolean bOk = false;
		while(true){
			n2 = signinfo.indexOf('<', n1);
			if(n2 < 0){
				// When no further '<' is found, success needs at least one tag already read, so
				// input without tags gives null.
				bOk = bFound;
				break;
			}
			n1 = signinfo.indexOf('>', n2);
			// A '<' without a later '>' leaves bOk false, so null is returned.
			if(n1 <= 0) break; 
			signinfo2 += signinfo.substring(n2, ++n1);
			if(n1 < signinfo.length()){
				char c = signinfo.charAt(n1);
				if(c != 10 && c != 13 && c != ' '){
					n2 = signinfo.indexOf('<', n1);
					if(n2 < 0) break;
					signinfo2 += signinfo.substring(n1, n2);
					n1 = n2;
				}
			}
			bFound = true;
		}
		if(bOk){
			return signinfo2;
		}else{
			return null;
		}
	}
	
	/**
	 * The digest is taken only when SignedInfo holds exactly one reference, and the signature
	 * value is read separately. An XMLException is swallowed, which leaves the fields unchanged.
	 */
	private boolean getDigestAndSignature(byte data[]){
		try{
			XMLDocument xmldoc = new XMLDocument(new ByteArrayInputStream(data));
			XMLElement root = xmldoc.getRootElement();
		 	RightObject ro = ROParser.ParseRightObject(root);		 	
		 	if((ro != null) && (ro.getSignature() != null)){	 		
		 		if(ro.getSignature().getSignedInfo() != null){	 				 			
		 			Vector<DSReference> vref = ro.getSignature().getSignedInfo().getReferences();
		 			if((vref.size() == 1) && (vref.get(0) != null)){	 				 			 				
			 			if(vref.get(0).getDigestValue() != null){
			 				mDigest = vref.get(0).getDigestValue().get();	 			
			 			}
		 			}
		 		}
		 		if(ro.getSignature().getSignatureVal() != null){
					mSignature = ro.getSignature().getSignatureVal().get();
		 		}
		 	}		 	
		}catch(XMLException e){						
		}
		
		return ((mDigest == null ) || (mSignature == null)) ? false : true;
	}
}
