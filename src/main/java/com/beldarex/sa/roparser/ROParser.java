/*
 * Turns a parsed rights-object XML tree into a graph of value objects by recursive descent.
 * ParseRightObject reads drcs:data and ds:Signature, and each Parse method looks up its child tags
 * by qualified name and passes them to the parser for that child type. The methods are static and
 * share no state, so they can be called in any order on any subtree. Single-element parsers map
 * null input to null. The parsers that read text turn an XMLException into a level-3 log entry and
 * a null result, so a failure leaves a null field in the parent instead of stopping the parse.
 */
package com.beldarex.sa.roparser;

import com.beldarex.sa.common.Base64String;
import com.beldarex.sa.common.BasicException;
import com.beldarex.sa.logger.SALogger;
import com.beldarex.sa.xml.XMLAttribute;
import com.beldarex.sa.xml.XMLElement;
import com.beldarex.sa.xml.XMLException;

import java.util.Vector;

/**
 * Holds only static methods; the public constructor is empty and instances carry no state.
 */
public class ROParser {
	public ROParser() {
	}
	
	/**
	 * Wraps the element's text as an ODDUID. A read failure is logged under ROParser@ParseODDUID
	 * and returns null, and the context parsers add that null to their lists unchanged.
	 */
	public static ODDUID ParseODDUID(XMLElement xml) {
		if(xml == null) return null;
		
		try {
			return new ODDUID(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseODDUID");

			return null;
		}
	}

	public static DSDigestValue ParseDSDigestValue(XMLElement xml) {
		if(xml == null) return null;

		try {
			// The text is wrapped in a Base64String before it is stored; the encrypted-key,
			// crypto-binary, certificate and signature-value parsers take the same steps.
			return new DSDigestValue(new Base64String(xml.getStrValue()));
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseDSDigestValue");

			return null;
		}
	}
	
	public static OEXDigest ParseOEXDigest(XMLElement xml) {
		if(xml == null) return null;

		// Reads the digest from the o-ds:digestValue child. The OEXDigest is built even when that
		// child parses to null, so only a null xml gives a null digest.
		return new OEXDigest(ParseDSDigestValue(xml.getChildElement("o-ds:digestValue")));
	}
	
	public static ROEncryptedKey ParseROEncryptedKey(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new ROEncryptedKey(new Base64String(xml.getStrValue()));
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseROEncryptedKey");

			return null;
		}
	}

	public static ROEncryptedKeyName ParseROEncryptedKeyName(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new ROEncryptedKeyName(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseROEncryptedKeyName");

			return null;
		}
	}

	/**
	 * Unlike the single-element parsers there is no null guard, so xml must be non-null, and an
	 * empty vector gives an empty result. Each o-ds:keyInfo element becomes one AssetDSKeyInfo
	 * pairing its o-ds:keyName and o-ds:encryptedKey children, in input order. A child that parses
	 * to null leaves that half of the pair null.
	 */
	public static Vector<AssetDSKeyInfo> ParseAssetDSKeyInfo(Vector<XMLElement> xml) {
		Vector<AssetDSKeyInfo> vector = new Vector<AssetDSKeyInfo>();

		for(int i=0;i<xml.size();i++)
			vector.addElement(new AssetDSKeyInfo(
					ParseROEncryptedKeyName(xml.get(i).getChildElement("o-ds:keyName")),
					ParseROEncryptedKey(xml.get(i).getChildElement("o-ds:encryptedKey"))
			));

		return vector;
	}

	/**
	 * Collects every o-dd:uid child in document order. A uid whose text can't be read is stored as
	 * a null entry, so three children with one failing give a vector of size 3 with a null at that
	 * index.
	 */
	public static AssetOEXContext ParseAssetOEXContext(XMLElement xml) {
		if(xml == null) return null;

		// Assign o-dd:uid
		Vector<XMLElement> vector_xml = xml.getChildElementsByName("o-dd:uid");
		
		// With no uid children the result is null, not an empty context, so callers see the same
		// value as for an absent o-ex:context.
		if(vector_xml.size() == 0)	return null;

		Vector<ODDUID> vector = new Vector<ODDUID>();
		
		for(int i=0;i<vector_xml.size();i++)
			vector.addElement(ParseODDUID(vector_xml.get(i)));

		return new AssetOEXContext(
				vector
		);
	}

	/**
	 * Same logic as ParseAssetOEXContext and the print, execute, display and play context parsers;
	 * only the returned type differs. Any change to uid handling has to be copied to all six.
	 */
	public static ExportOEXContext ParseExportOEXContext(XMLElement xml) {
		if(xml == null) return null;

		// Assign o-dd:uid
		Vector<XMLElement> vector_xml = xml.getChildElementsByName("o-dd:uid");
		
		if(vector_xml.size() == 0)	return null;

		Vector<ODDUID> vector = new Vector<ODDUID>();
		
		for(int i=0;i<vector_xml.size();i++)
			vector.addElement(ParseODDUID(vector_xml.get(i)));

		return new ExportOEXContext(
				vector
		);
	}

	public static PrintOEXContext ParsePrintOEXContext(XMLElement xml) {
		if(xml == null) return null;

		// Assign o-dd:uid
		Vector<XMLElement> vector_xml = xml.getChildElementsByName("o-dd:uid");
		
		if(vector_xml.size() == 0)	return null;

		Vector<ODDUID> vector = new Vector<ODDUID>();
		
		for(int i=0;i<vector_xml.size();i++)
			vector.addElement(ParseODDUID(vector_xml.get(i)));

		return new PrintOEXContext(
				vector
		);
	}

	public static ExecuteOEXContext ParseExecuteOEXContext(XMLElement xml) {
		if(xml == null) return null;

		// Assign o-dd:uid
		Vector<XMLElement> vector_xml = xml.getChildElementsByName("o-dd:uid");
		
		if(vector_xml.size() == 0)	return null;

		Vector<ODDUID> vector = new Vector<ODDUID>();
		
		for(int i=0;i<vector_xml.size();i++)
			vector.addElement(ParseODDUID(vector_xml.get(i)));

		return new ExecuteOEXContext(
				vector
		);
	}

	public static DisPlayOEXContext ParseDisPlayOEXContext(XMLElement xml) {
		if(xml == null) return null;

		// Assign o-dd:uid
		Vector<XMLElement> vector_xml = xml.getChildElementsByName("o-dd:uid");
		
		if(vector_xml.size() == 0)	return null;

		Vector<ODDUID> vector = new Vector<ODDUID>();
		
		for(int i=0;i<vector_xml.size();i++)
			vector.addElement(ParseODDUID(vector_xml.get(i)));

		return new DisPlayOEXContext(
				vector
		);
	}

	public static PlayOEXContext ParsePlayOEXContext(XMLElement xml) {
		if(xml == null) return null;

		// Assign o-dd:uid
		Vector<XMLElement> vector_xml = xml.getChildElementsByName("o-dd:uid");
		
		if(vector_xml.size() == 0)	return null;

		Vector<ODDUID> vector = new Vector<ODDUID>();
		
		for(int i=0;i<vector_xml.size();i++)
			vector.addElement(ParseODDUID(vector_xml.get(i)));

		return new PlayOEXContext(
				vector
		);
	}
	
	public static ODDStart ParseODDStart(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new ODDStart(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseODDStart");

			return null;
		}
	}

	public static ODDEnd ParseODDEnd(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new ODDEnd(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseODDEnd");

			return null;
		}
	}

	/**
	 * Builds the range from o-dd:start and o-dd:end independently. Either bound may be null while
	 * the ODDDateTime itself is still created.
	 */
	public static ODDDateTime ParseODDDateTime(XMLElement xml) {
		if(xml == null) return null;

		return new ODDDateTime(
			ParseODDStart(xml.getChildElement("o-dd:start")),
			ParseODDEnd(xml.getChildElement("o-dd:end")
		));
	}
	
	public static ODDPin ParseODDPin(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new ODDPin(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseODDPin");

			return null;
		}
	}
	
	/**
	 * Stores the raw o-dd:offline_allowed text; no conversion to a flag happens in this method.
	 */
	public static ODDOfflineAllowed ParseOfflineAllowed(XMLElement xml) {
		if(xml == null) return null;
		else {
			try {
				return new ODDOfflineAllowed(xml.getStrValue());
			}
			catch(XMLException e) {
				SALogger.updateLog(3, "XMLException : " +
						e.getMessage(), "ROParser@ParseOfflineAllowed");

				return null;
			}
		}
	}
	
	/**
	 * All five permission kinds use this for their o-ex:constraint child. It pairs the
	 * o-dd:datetime range with the offline value, and either can be null.
	 */
	public static OEXPermissionConstraint ParseOEXPermissionConstraint(XMLElement xml) {
		if(xml == null) return null;

		return new OEXPermissionConstraint(
				ParseODDDateTime(xml.getChildElement("o-dd:datetime")),
				ParseOfflineAllowed(xml.getChildElement("o-dd:offline_allowed"))
		);
	}

	/**
	 * Each permission type combines a type-specific context parser with the shared constraint
	 * parser, and every kind reads the same tag names, o-ex:context and o-ex:constraint.
	 */
	public static ODDExportPermission ParseODDExportPermission(XMLElement xml) {
		if(xml == null) return null;

		return new ODDExportPermission(
				ParseExportOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint"))
		);
	}

	public static ODDPrintPermission ParseODDPrintPermission(XMLElement xml) {
		if(xml == null) return null;

		return new ODDPrintPermission(
				ParsePrintOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint"))
		);
	}

	public static ODDExecutePermission ParseODDExecutePermission(XMLElement xml) {
		if(xml == null) return null;

		return new ODDExecutePermission(
				ParseExecuteOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint"))
		);
	}

	public static ODDDisPlayPermission ParseODDDisplayPermission(XMLElement xml) {
		if(xml == null) return null;

		return new ODDDisPlayPermission(
				ParseDisPlayOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint"))
		);
	}

	public static ODDPlayPermission ParseODDPlayPermission(XMLElement xml) {
		if(xml == null) return null;

		return new ODDPlayPermission(
				ParsePlayOEXContext(xml.getChildElement("o-ex:context")),
				ParseOEXPermissionConstraint(xml.getChildElement("o-ex:constraint"))
		);
	}

	/**
	 * Looks up each of the five verbs separately. An element granting only play therefore yields
	 * an OEXPermission whose other four entries are null wherever their lookups return null.
	 */
	public static OEXPermission ParseOEXPermission(XMLElement xml) {
		if(xml == null) return null;

		return new OEXPermission(
			ParseODDPlayPermission(xml.getChildElement("o-dd:play")),
			ParseODDDisplayPermission(xml.getChildElement("o-dd:display")),
			ParseODDExecutePermission(xml.getChildElement("o-dd:execute")),
			ParseODDPrintPermission(xml.getChildElement("o-dd:print")),
			ParseODDExportPermission(xml.getChildElement("o-dd:export"))
		);
	}

	/**
	 * For a non-null element this never returns null and never logs, unlike the context parsers.
	 * Null entries are skipped and uids whose text fails to read are dropped, so three uid
	 * children with one failing give a list of two, and no children give an empty list.
	 */
	public static ODDHardware ParseODDHardware(XMLElement xml) {
		if(xml == null) return null;

		Vector<XMLElement> xml_odduids = xml.getChildElementsByName("o-dd:uid");
		Vector<ODDUID> odduids = new Vector<ODDUID>();
		
		for(int i=0;i<xml_odduids.size();i++) {
			if(xml_odduids.get(i) != null) {
				try {
					String val = xml_odduids.get(i).getStrValue();

					odduids.add(new ODDUID(val));
				}
				catch(XMLException e) {
					// Ignored
				}
			}
		}
		
		return new ODDHardware(odduids);
	}
	
	/**
	 * This o-ex:constraint sits under the offer and holds the hardware binding plus the permission
	 * set. The same tag under a single permission goes to ParseOEXPermissionConstraint instead.
	 */
	public static OEXConstraint ParseOEXConstraint(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new OEXConstraint(
				ParseODDHardware(xml.getChildElement("o-dd:hardware")),
				ParseOEXPermission(xml.getChildElement("o-ex:permission"))
			);
		}
	}

	public static OEXOffer ParseOEXOffer(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new OEXOffer(
				ParseOEXConstraint(xml.getChildElement("o-ex:constraint"))
			);
		}
	}

	/**
	 * The asset gathers its uid context, every o-ds:keyInfo child as a list, and the digest.
	 * ParseAssetDSKeyInfo dereferences its argument, so the vector passed to it has to be
	 * non-null.
	 */
	public static OEXAsset ParseOEXAsset(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new OEXAsset(
				ParseAssetOEXContext(xml.getChildElement("o-ex:context")),
					ParseAssetDSKeyInfo(xml.getChildElementsByName("o-ds:keyInfo")),
					ParseOEXDigest(xml.getChildElement("o-ex:digest"))
			);
		}
	}

	public static OEXRights ParseOEXRights(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new OEXRights(
				ParseOEXAsset(xml.getChildElement("o-ex:asset")),
					ParseOEXOffer(xml.getChildElement("o-ex:offer"))
			);
		}
	}

	/**
	 * This overload reads an element's text, and the overload below reads an attribute value. Both
	 * log under the same ROParser@ParseURIValue tag.
	 */
	public static URIValue ParseURIValue(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new URIValue(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseURIValue");

			return null;
		}
	}

	public static URIValue ParseURIValue(XMLAttribute xml) {
		if(xml == null) return null;

		try {
			return new URIValue(xml.getStrValue());
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseURIValue");

			return null;
		}
	}

	/**
	 * Algorithm is looked up with an empty first argument, as in the transform, signature-method
	 * and canonicalization parsers. An attribute that parses to null still yields a
	 * DSDigestMethod, holding a null URI.
	 */
	public static DSDigestMethod ParseDSDigestMethod(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DSDigestMethod(ParseURIValue(xml.getChildAttribute("", "Algorithm")));
		}
	}

	/**
	 * No null guard here. Each ds:Transform element becomes one DSTransform carrying its Algorithm
	 * attribute, in input order.
	 */
	public static Vector<DSTransform> ParseDSTransform(Vector<XMLElement> xml) {
		Vector<DSTransform> vector = new Vector<DSTransform>();

		for(int i=0;i<xml.size();i++)
			vector.addElement(new DSTransform(
					ParseURIValue(xml.get(i).getChildAttribute("", "Algorithm"))
			));

		return vector;
	}

	/**
	 * If the one-or-more lookup throws XMLException, the failure is logged and the whole
	 * transforms entry becomes null, not an empty list.
	 */
	public static DSTransforms ParseDSTransforms(XMLElement xml) {
		if(xml == null) return null;
		else {
			try {
				return new DSTransforms(
					ParseDSTransform(xml.getOneOrMoreChildElementsByName("ds:Transform"))
				);
			}
			catch(XMLException e) {
				SALogger.updateLog(3, "XMLException : " +
						e.getMessage(), "ROParser@ParseDSTransforms");

				return null;
			}
		}
	}

	/**
	 * Each ds:Reference produces one DSReference from its transforms, digest method and digest
	 * value, each parsed on its own. Input order is kept, and an empty vector gives an empty
	 * result.
	 */
	public static Vector<DSReference> ParseDSReferences(Vector<XMLElement> xml) {
		Vector<DSReference> vector = new Vector<DSReference>();
		
		for(int i=0;i<xml.size();i++)
			vector.addElement(new DSReference(
					ParseDSTransforms(xml.get(i).getChildElement("ds:Transforms")),
					ParseDSDigestMethod(xml.get(i).getChildElement("ds:DigestMethod")),
					ParseDSDigestValue(xml.get(i).getChildElement("ds:DigestValue"))
			));
		
		return vector;
	}

	public static DSSignatureMethod ParseDSSignatureMethod(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DSSignatureMethod(ParseURIValue(xml.getChildAttribute("", "Algorithm")));
		}
	}

	public static DSCanonicalizationMethod ParseDSCanonicalizationMethod(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DSCanonicalizationMethod(ParseURIValue(
					xml.getChildAttribute("", "Algorithm")));
		}
	}

	/**
	 * Used for both the RSA modulus and the exponent; the element text is wrapped as a
	 * Base64String.
	 */
	public static DSCryptoBinary ParseDSCryptoBinary(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new DSCryptoBinary(new Base64String(xml.getStrValue()));
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseDSCryptoBinary");

			return null;
		}
	}

	/**
	 * Reads ds:Modulus and ds:Exponent separately, so either can be null inside a non-null key
	 * value.
	 */
	public static DSRSAKeyValue ParseDSRSAKeyValue(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DSRSAKeyValue(
				ParseDSCryptoBinary(xml.getChildElement("ds:Modulus")),
					ParseDSCryptoBinary(xml.getChildElement("ds:Exponent"))
			);
		}
	}

	public static DSKeyValue ParseDSKeyValue(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DSKeyValue(ParseDSRSAKeyValue(xml.getChildElement("ds:RSAKeyValue")));
		}
	}

	public static DSX509Certificate ParseDSX509Certificate(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new DSX509Certificate(new Base64String(xml.getStrValue()));
		}
		catch(BasicException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseDSX509Certificate");

			return null;
		}
	}

	public static DSX509Data ParseDSX509Data(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DSX509Data(ParseDSX509Certificate(xml.getChildElement("ds:X509Certificate")));
		}
	}

	/**
	 * Carries both the X509 certificate path and the raw RSA key value. Each is parsed whether or
	 * not the other is present.
	 */
	public static DSKeyInfo ParseDSKeyInfo(XMLElement xml) {
		if(xml == null) return null;

		return new DSKeyInfo(
			ParseDSX509Data(xml.getChildElement("ds:X509Data")),
			ParseDSKeyValue(xml.getChildElement("ds:KeyValue"))
		);
	}

	public static DSSignatureValue ParseDSSignatureValue(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new DSSignatureValue(new Base64String(xml.getStrValue()));
		}
		catch(XMLException e) {
			SALogger.updateLog(3, "XMLException : " +
					e.getMessage(), "ROParser@ParseDSSignatureValue");

			return null;
		}
	}

	/**
	 * An ROException raised while building the signed info is logged under
	 * ROParser@ParseDSSignedInfo and returns null, which leaves the DSSignature without signed
	 * info.
	 */
	public static DSSignedInfo ParseDSSignedInfo(XMLElement xml) {
		if(xml == null) return null;

		try {
			return new DSSignedInfo(
				ParseDSCanonicalizationMethod(xml.getChildElement("ds:CanonicalizationMethod")),
					ParseDSSignatureMethod(xml.getChildElement("ds:SignatureMethod")),
					ParseDSReferences(xml.getChildElementsByName("ds:Reference"))
			);
		}
		catch(ROException e) {
			SALogger.updateLog(3, "ROException : " +
					e.getMessage(), "ROParser@ParseDSSignedInfo");

			return null;
		}
	}

	/**
	 * Parses the three ds:Signature children independently. The signature object is built even
	 * when all three are null, so users of it have to check each part.
	 */
	public static DSSignature ParseDSSignature(XMLElement xml) {
		if(xml == null) return null;

		return new DSSignature(
				ParseDSSignedInfo(xml.getChildElement("ds:SignedInfo")),
				ParseDSSignatureValue(xml.getChildElement("ds:SignatureValue")),
				ParseDSKeyInfo(xml.getChildElement("ds:KeyInfo"))
		);
	}

	public static DRCSData ParseDRCSData(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new DRCSData(
					ParseOEXRights(xml.getChildElement("o-ex:rights"))
			);
		}
	}

	/**
	 * Entry point for a whole rights object. The payload under drcs:data and its ds:Signature are
	 * parsed separately, and neither parse depends on the other.
	 */
	public static RightObject ParseRightObject(XMLElement xml) {
		if(xml == null) return null;
		else {
			return new RightObject(
					ParseDRCSData(xml.getChildElement("drcs:data")),
					ParseDSSignature(xml.getChildElement("ds:Signature"))
			);
		}
	}
}
