/*
 * Checks the content-protection path end to end using data built inside the test: native AES-CBC
 * against javax.crypto, the chunked CBC decryptor, and DCF files opened through
 * MyBookInputStreamProvider with plain content, encrypted content and a bad rights object. It also
 * checks a parsed rights object's time window and EncryptionInputStream reading a file to its end.
 * The private helpers nest: fullBox frames a payload, container builds an odrm box from odhe/ohdr
 * and odda boxes, and dcf writes the file header, the containers and an optional mdri box. Fixed
 * Random seeds make every run see the same keys and data.
 */
package com.beldarex.sa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.beldarex.crypto.symmetric.SymmetricCryptoFactory;
import com.beldarex.icipher.ICBCModeDecryptor;
import com.beldarex.openssl.AESKey;
import com.beldarex.openssl.NativeCipher;
import com.beldarex.sa.io.contentstream.ContentInputStream;
import com.beldarex.sa.io.contentstream.EncryptionInputStream;
import com.beldarex.sa.keystore.MyBookP12File;
import com.beldarex.sa.roparser.OEXConstraint;
import com.beldarex.sa.roparser.ROParser;
import com.beldarex.sa.xml.XMLDocument;
import com.ixvinix.myBook.core.CoreApplication;
import com.ixvinix.myBook.core.common.util.PropertiesModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The DRM path behind the licence check: AES in chunks, a DCF container made here (plain content
 * read through the content stream; encrypted content and a forged rights object refused), and a
 * key file that never opens because the mask-key tables hold no key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrmPathTest {
    /**
     * Passed to every MyBookInputStreamProvider and MyBookP12File constructed in this class.
     */
    private static final String DEVICE_ID = "123456789012345";
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so key folders and
     * DCF files never carry over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drmPath() throws Exception {
        // AES-CBC: chunked, in-place NativeCipher equals javax.crypto over the whole buffer
        Random random = new Random(7);
        // 640 bytes is 40 whole AES blocks, so NoPadding accepts it and both encryptions produce
        // exactly 640 bytes to compare.
        byte[] key = new byte[16], iv = new byte[16], plain = new byte[16 * 40];
        random.nextBytes(key); random.nextBytes(iv); random.nextBytes(plain);
        Cipher jce = Cipher.getInstance("AES/CBC/NoPadding");
        jce.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] expected = jce.doFinal(plain);
        // buf is encrypted in place, while iv itself stays untouched for the decryptor built
        // further down; chainIv is the copy handed to every chunk call, so the result matches the
        // single JCE pass only if the calls continue the chain through it.
        byte[] buf = plain.clone(), chainIv = iv.clone();
        AESKey encKey = NativeCipher.AES_set_encrypt_key(key, 128);
        // Chunks are 112 bytes (7 blocks): 640 = 5 × 112 + 80, so the last call gets an 80-byte
        // tail rather than a full chunk.
        for (int off = 0; off < buf.length; off += 16 * 7) {
            int len = Math.min(16 * 7, buf.length - off);
            // Each call must report that it processed exactly the chunk length it was given.
            assertEquals(len, NativeCipher.AES_cbc_encrypt(buf, off, len, buf, off, encKey, chainIv, 1));
        }
        assertArrayEquals(expected, buf);
        // the decryptor the content streams use, fed odd-sized chunks, strips PKCS7 at the end
        Cipher pkcs = Cipher.getInstance("AES/CBC/PKCS5Padding");
        pkcs.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] text = "chunked book text, not a multiple of sixteen".getBytes(StandardCharsets.UTF_8);
        // The 44-byte text pads to 48 bytes, three blocks.
        byte[] cipherText = pkcs.doFinal(text);
        ICBCModeDecryptor decryptor = SymmetricCryptoFactory.getAESCBCDecryptore(key, iv);
        byte[] out = new byte[cipherText.length];
        // The first 32 bytes (two blocks) go in with the final flag false, so no padding is
        // removed yet.
        int n = decryptor.decrypt(cipherText, 0, 32, out, 0, false);
        // n is both the output offset and the running total; the last 16-byte block, flagged
        // final, loses its padding, and n ends at 44.
        n += decryptor.decrypt(cipherText, 32, cipherText.length - 32, out, n, true);
        assertEquals(new String(text, StandardCharsets.UTF_8), new String(out, 0, n, StandardCharsets.UTF_8));

        Context context = RuntimeEnvironment.getApplication();
        // The key folder stays empty until the last step writes TWM.p12 into it.
        File keyDir = tmp.newFolder("keys");
        byte[] meta = "<album><type>TEB</type></album>".getBytes(StandardCharsets.UTF_8);
        byte[] book = "PK plain epub bytes".getBytes(StandardCharsets.UTF_8);

        // plain (method 0) content: parsed by DCFReader, read through EPubInputStream
        File plainDcf = dcf(null, container(0, "CID0", meta), container(0, "CID1", book));
        MyBookInputStreamProvider provider = new MyBookInputStreamProvider(plainDcf.getPath(), keyDir.getPath(), DEVICE_ID);
        // Counts the two odrm boxes that dcf wrote.
        assertEquals(2, provider.getDCFDecoder().getContainersSize());
        ContentInputStream stream = provider.getContentInputStream(0, 2, null, context);
        byte[] read = new byte[64];
        // A single read is enough because the book is 19 bytes and the buffer holds 64; the
        // assertion expects the book's bytes, not the metadata's.
        int count = stream.read(read);
        stream.close();
        assertEquals(new String(book, StandardCharsets.UTF_8), new String(read, 0, count, StandardCharsets.UTF_8));

        // encrypted (method 1) content without a key file: the app's own refusal
        File encDcf = dcf(null, container(0, "CID0", meta), container(1, "CID1", cipherText));
        try {
            // The constructor succeeds here; the refusal comes only when the stream is requested.
            new MyBookInputStreamProvider(encDcf.getPath(), keyDir.getPath(), DEVICE_ID).getContentInputStream(0, 2, null, context);
            fail("encrypted content opened without a key file");
        } catch (IllegalP12FileException expectedRefusal) {
        }

        // a rights object whose digest matches but whose signature is not the issuer's
        String data = "<RootElement xmlns:drcs=\"urn:drcs\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"><drcs:data></drcs:data>";
        // SHA-1 over the document with the ds:Signature element left out (data plus the closing
        // root tag). The digest check therefore passes, and only the signature check can reject.
        String digest = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((data + "</RootElement>").getBytes(StandardCharsets.UTF_8)));
        String ro = data + "<ds:Signature><ds:SignedInfo><ds:Reference><ds:DigestValue>" + digest
                + "</ds:DigestValue></ds:Reference></ds:SignedInfo><ds:SignatureValue>"
                + Base64.getEncoder().encodeToString(new byte[128]) + "</ds:SignatureValue></ds:Signature></RootElement>";
        // The rights object goes into an mdri box after both containers.
        File roDcf = dcf(ro.getBytes(StandardCharsets.UTF_8), container(0, "CID0", meta), container(1, "CID1", cipherText));
        try {
            // Unlike the encrypted case above, the refusal happens in the constructor, before any
            // stream is requested.
            new MyBookInputStreamProvider(roDcf.getPath(), keyDir.getPath(), DEVICE_ID);
            fail("forged rights object accepted");
        } catch (IllegalRightObjectException expectedRefusal) {
        }

        // a well-formed key file still gives no decryptor: there is no mask key to derive its password
        File p12 = new File(keyDir, "TWM.p12");
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(p12))) {
            o.write(0x10); o.write(0); o.write(new byte[31]); o.write(0x03); o.writeInt(4); o.write(new byte[4]);
        }
        // A null result means that no decryptor was produced, rather than an exception being
        // thrown.
        assertNull(new MyBookP12File(p12.getPath(), DEVICE_ID).getDecryptor(new byte[128], iv, 1));
    }

    @Test
    @Config(application = CoreApplication.class)
    public void timeConstraintRefusesExpiredWindow() throws Exception {
        // the offer of a rights object: display allowed from 2020-01-01 to 2020-12-31, offline use allowed
        String ro = "<RootElement><drcs:data><o-ex:rights><o-ex:offer><o-ex:constraint><o-ex:permission><o-dd:display>"
                + "<o-ex:constraint><o-dd:datetime><o-dd:start>2020-01-01T00:00:00</o-dd:start><o-dd:end>2020-12-31T23:59:59</o-dd:end>"
                + "</o-dd:datetime><o-dd:offline_allowed>yes</o-dd:offline_allowed></o-ex:constraint></o-dd:display></o-ex:permission>"
                + "</o-ex:constraint></o-ex:offer></o-ex:rights></drcs:data></RootElement>";
        // ParseRightObject builds the rights model from the XML root; the getter chain then
        // reaches the constraint inside the offer.
        OEXConstraint constraint = ROParser.ParseRightObject(new XMLDocument(new ByteArrayInputStream(
                ro.getBytes(StandardCharsets.UTF_8))).getRootElement()).getDRCSData().getRights().getOffer().getConstraint();
        Context context = RuntimeEnvironment.getApplication();
        // online the server time DRMTime keeps is used, offline the time the reader passes: both set alike
        String inside = "2020-06-01T12:00:00", after = "2021-01-01T00:00:00";
        PropertiesModel.setPropertiesValue("KEY_SERVER_TIME", inside);
        assertTrue(constraint.allow(context, inside, 0));
        PropertiesModel.setPropertiesValue("KEY_SERVER_TIME", after);
        assertFalse(constraint.allow(context, after, 0));
    }

    @Test
    public void encryptedStreamReadsToTheEnd() throws Exception {
        // a book encrypted as EncryptionInputStream expects: CBC restarting every 512 bytes, the last part padded
        Random random = new Random(11);
        // 1040 = 512 + 512 + 16: two full parts are written unpadded, and the 16-byte tail is
        // padded to 32, so the file holds 1056 bytes.
        byte[] key = new byte[16], iv = new byte[16], plain = new byte[1040];
        random.nextBytes(key); random.nextBytes(iv); random.nextBytes(plain);
        File file = tmp.newFile();
        try (FileOutputStream o = new FileOutputStream(file)) {
            // A new Cipher is initialised with the same iv for every 512-byte part, so the chain
            // restarts at each part.
            for (int off = 0; off < plain.length; off += 512) {
                int n = Math.min(512, plain.length - off);
                // At off 0 and off 512 the part ends before 1040, so NoPadding is used; at off
                // 1024 it ends exactly at 1040, so PKCS5Padding is chosen.
                Cipher c = Cipher.getInstance(off + n < plain.length ? "AES/CBC/NoPadding" : "AES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                o.write(c.doFinal(plain, off, n));
            }
        }
        // Steps of 7 and 17 bytes divide neither 16 nor 512, so reads straddle block and part
        // boundaries.
        for (int size : new int[]{7, 17}) {
            // The range 0 to file.length() covers all 1056 bytes.
            EncryptionInputStream in = new EncryptionInputStream(file.getPath(), 0, file.length(),
                    SymmetricCryptoFactory.getAESCBCDecryptore(key, iv));
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[size];
            // The loop stops when read returns a negative count.
            for (int n; (n = in.read(buf, 0, size)) >= 0; ) got.write(buf, 0, n);
            in.close();
            // All 1040 original bytes must come back, with the tail's padding removed.
            assertArrayEquals("read in " + size + "-byte steps", plain, got.toByteArray());
        }
    }

    @Test
    public void extendedHeadersAreSkipped() throws Exception {
        // each ohdr ends with an extended header box after its textual headers
        byte[] extended = fullBox("xhdr", new byte[4]);
        byte[] book = "PK plain epub bytes".getBytes(StandardCharsets.UTF_8);
        File file = dcf(null, container(0, "CID0", "<album><type>TEB</type></album>".getBytes(StandardCharsets.UTF_8), extended),
                container(0, "CID1", book, extended));
        // Getting the book's bytes back shows that the reader stepped over each xhdr box to reach
        // odda.
        ContentInputStream stream = new MyBookInputStreamProvider(file.getPath(), tmp.newFolder("keys").getPath(), DEVICE_ID)
                .getContentInputStream(0, 2, null, RuntimeEnvironment.getApplication());
        byte[] read = new byte[64];
        int count = stream.read(read);
        stream.close();
        assertEquals(new String(book, StandardCharsets.UTF_8), new String(read, 0, count, StandardCharsets.UTF_8));
    }

    private static byte[] container(int method, String cid, byte[] data) throws IOException {
        // Same as the four-argument form with no extended headers.
        return container(method, cid, data, new byte[0]);
    }

    /** An odrm box: odhe (content type, ohdr with its extended headers) then odda (iv for method 1, then the data). */
    private static byte[] container(int method, String cid, byte[] data, byte[] extendedHeaders) throws IOException {
        ByteArrayOutputStream ohdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ohdr);
        // Method byte, then 0 for plain or 1 otherwise, then the data length as an 8-byte
        // big-endian long.
        h.write(method); h.write(method == 0 ? 0 : 1); h.writeLong(data.length);
        // cid.length() counts chars, which equals the byte count only because US-ASCII encodes one
        // byte per char; "CID0" and "CID1" are 4 bytes each.
        h.writeShort(cid.length()); h.writeShort(0); h.writeShort(0); h.write(cid.getBytes(StandardCharsets.US_ASCII));
        // Extended headers follow the cid inside the ohdr payload.
        h.write(extendedHeaders);
        ByteArrayOutputStream odhe = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(odhe);
        d.write(0); d.write(fullBox("ohdr", ohdr.toByteArray()));
        ByteArrayOutputStream odda = new ByteArrayOutputStream();
        DataOutputStream a = new DataOutputStream(odda);
        // The length counts the 16 leading bytes of encrypted content: a 48-byte cipherText gives
        // 64, while the 19-byte plain book gives 19.
        a.writeLong(data.length + (method == 0 ? 0 : 16));
        // These 16 bytes match the +16 above.
        if (method != 0) a.write(new byte[16]);
        a.write(data);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // odhe must come before odda inside the odrm box.
        body.write(fullBox("odhe", odhe.toByteArray()));
        body.write(fullBox("odda", odda.toByteArray()));
        return fullBox("odrm", body.toByteArray());
    }

    private static byte[] fullBox(String type, byte[] payload) throws IOException {
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(box);
        // 12 counts the size int, the four type bytes and the zero int; writeBytes keeps the low
        // byte of each char, so type must be a 4-char ASCII name.
        b.writeInt(12 + payload.length); b.writeBytes(type); b.writeInt(0); b.write(payload);
        return box.toByteArray();
    }

    /** twmb header, the containers, and an mdri box holding the rights object when there is one. */
    private File dcf(byte[] rightsObject, byte[]... containers) throws IOException {
        // Each call writes to a new temporary file.
        File file = tmp.newFile();
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(file))) {
            // The header is 20 bytes: the size int, "twmb" twice, the int 1, then "twmb" again, 4
            // bytes each.
            o.writeInt(20); o.writeBytes("twmb"); o.writeBytes("twmb"); o.writeInt(1); o.writeBytes("twmb");
            for (byte[] c : containers) o.write(c);
            if (rightsObject != null) {
                byte[] odrb = fullBox("odrb", rightsObject);
                // Unlike fullBox, mdri has only an 8-byte header (size and type), so its size is 8
                // plus the odrb box's length.
                o.writeInt(8 + odrb.length); o.writeBytes("mdri"); o.write(odrb);
            }
        }
        return file;
    }
}
