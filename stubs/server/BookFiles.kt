// Backend stand-in (the app's server is not available): the plain EPUB and PDF books (and their protected containers), the
// covers and the PDF text archives the local server serves, all made from the catalogue's own text and
// byte-for-byte the same on every run, so a download can resume by block.
package mybook.server

import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object BookFiles {
    private const val FIXED_TIME = 1_704_067_200_000L // 2024-01-01, so zips do not change between runs

    /** Three chapters made from the book's description. */
    fun chapters(book: CatalogueBook): List<Pair<String, List<String>>> = (1..3).map { n ->
        "Chapter $n" to listOf(
            "${book.title}, by ${book.author}.",
            book.desc,
            "This is chapter $n of a sample book made for the myBook stand-in server.",
        )
    }

    fun body(book: CatalogueBook): ByteArray = if (book.format == "pdf") pdf(book) else epub(book)

    /**
     * The formal (protected) body as the app reads it (DCFReader): the twmb header box, container 0 with the
     * metadata (content type TEB or TPB), container 1 with the book AES-128-CBC encrypted (method 1, padded).
     * Its content key is the server's own and goes out in no rights object (the licence endpoints refuse).
     */
    fun dcf(book: CatalogueBook): ByteArray {
        val type = if (book.format == "pdf") "TPB" else "TEB"
        val secret = java.security.MessageDigest.getInstance("SHA-256").digest("content-key:${book.formalId}".toByteArray())
        val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec(secret, 0, 16, "AES"),
                javax.crypto.spec.IvParameterSpec(secret, 16, 16))
        }
        val plain = body(book)
        return bytes { writeInt(20); writeBytes("twmb"); writeBytes("twmb"); writeInt(1); writeBytes("twmb") } +
            odrm(0, "", "meta:${book.formalId}", "<album><type>$type</type></album>".toByteArray()) +
            odrm(1, if (type == "TPB") "application/pdf" else "application/epub+zip", "cid:${book.formalId}",
                secret.copyOfRange(16, 32) + cipher.doFinal(plain), plain.size.toLong())
    }

    private fun bytes(block: java.io.DataOutputStream.() -> Unit) =
        ByteArrayOutputStream().also { java.io.DataOutputStream(it).block() }.toByteArray()

    /** A full box: size, type, version and flags (0), payload. */
    private fun box(type: String, payload: ByteArray) = bytes { writeInt(12 + payload.size); writeBytes(type); writeInt(0); write(payload) }

    /** An odrm container: odhe (content type, then ohdr with method, padding, plain length, content id), then odda (the iv first when encrypted). */
    private fun odrm(method: Int, contentType: String, cid: String, data: ByteArray, plainLength: Long = data.size.toLong()): ByteArray {
        val ohdr = box("ohdr", bytes {
            write(method); write(method); writeLong(plainLength) // padding: RFC 2630 when encrypted
            writeShort(cid.length); writeShort(0); writeShort(0); writeBytes(cid)
        })
        val odhe = box("odhe", bytes { write(contentType.length); writeBytes(contentType); write(ohdr) })
        return box("odrm", odhe + box("odda", bytes { writeLong(data.size.toLong()); write(data) }))
    }

    fun epub(book: CatalogueBook): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            val mimetype = "application/epub+zip".toByteArray()
            zip.putNextEntry(ZipEntry("mimetype").apply {
                method = ZipEntry.STORED; size = mimetype.size.toLong(); compressedSize = size
                crc = CRC32().apply { update(mimetype) }.value; time = FIXED_TIME
            })
            zip.write(mimetype)
            fun add(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name).apply { time = FIXED_TIME })
                zip.write(text.toByteArray(Charsets.UTF_8))
            }
            add("META-INF/container.xml", """<?xml version="1.0" encoding="UTF-8"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
<rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles>
</container>
""")
            val chapters = chapters(book)
            val direction = if (book.vertical == "1") "rtl" else "ltr"
            add("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?>
<package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="id">
<metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
<dc:identifier id="id">urn:mybook:${book.contentId}</dc:identifier>
<dc:title>${xml(book.title)}</dc:title>
<dc:creator>${xml(book.author)}</dc:creator>
<dc:publisher>${xml(book.publisher)}</dc:publisher>
<dc:language>en</dc:language>
<meta property="dcterms:modified">2024-01-01T00:00:00Z</meta>
</metadata>
<manifest>
<item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
${chapters.indices.joinToString("\n") { "<item id=\"c${it + 1}\" href=\"chapter${it + 1}.xhtml\" media-type=\"application/xhtml+xml\"/>" }}
</manifest>
<spine page-progression-direction="$direction">
${chapters.indices.joinToString("\n") { "<itemref idref=\"c${it + 1}\"/>" }}
</spine>
</package>
""")
            add("OEBPS/nav.xhtml", """<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>${xml(book.title)}</title></head>
<body><nav epub:type="toc"><ol>
${chapters.mapIndexed { i, c -> "<li><a href=\"chapter${i + 1}.xhtml\">${c.first}</a></li>" }.joinToString("\n")}
</ol></nav></body></html>
""")
            chapters.forEachIndexed { i, (title, paragraphs) ->
                add("OEBPS/chapter${i + 1}.xhtml", """<?xml version="1.0" encoding="UTF-8"?>
<html xmlns="http://www.w3.org/1999/xhtml"><head><title>$title</title></head>
<body><h1>$title</h1>
${paragraphs.joinToString("\n") { "<p>${xml(it)}</p>" }}
</body></html>
""")
            }
        }
        return out.toByteArray()
    }

    /** A PDF with one page per chapter, text in Helvetica; its outline lists the chapters. */
    fun pdf(book: CatalogueBook): ByteArray {
        val chapters = chapters(book)
        val objects = ArrayList<ByteArray>() // object n is objects[n - 1]
        fun reserve(): Int { objects.add(ByteArray(0)); return objects.size }
        val catalog = reserve(); val pages = reserve(); val font = reserve(); val outlines = reserve()
        val pageIds = ArrayList<Int>()
        val outlineIds = chapters.map { reserve() }
        chapters.forEachIndexed { i, (title, paragraphs) ->
            val lines = listOf(title, "") + paragraphs.flatMap { wrap(it, 60) + "" }
            val text = StringBuilder("BT /F1 20 Tf 56 760 Td (${pdfText(lines[0])}) Tj /F1 12 Tf 0 -36 Td 16 TL\n")
            lines.drop(2).forEach { text.append("(${pdfText(it)}) Tj T*\n") }
            text.append("ET")
            val streamBytes = text.toString().toByteArray(Charsets.ISO_8859_1)
            val content = reserve()
            objects[content - 1] = "<< /Length ${streamBytes.size} >>\nstream\n".toByteArray() + streamBytes + "\nendstream".toByteArray()
            val page = reserve()
            objects[page - 1] = "<< /Type /Page /Parent $pages 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 $font 0 R >> >> /Contents $content 0 R >>".toByteArray()
            pageIds.add(page)
        }
        objects[catalog - 1] = "<< /Type /Catalog /Pages $pages 0 R /Outlines $outlines 0 R /PageMode /UseOutlines >>".toByteArray()
        objects[pages - 1] = "<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pageIds.size} >>".toByteArray()
        objects[font - 1] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".toByteArray()
        objects[outlines - 1] = "<< /Type /Outlines /First ${outlineIds.first()} 0 R /Last ${outlineIds.last()} 0 R /Count ${outlineIds.size} >>".toByteArray()
        outlineIds.forEachIndexed { i, id ->
            val links = (if (i > 0) " /Prev ${outlineIds[i - 1]} 0 R" else "") + (if (i < outlineIds.size - 1) " /Next ${outlineIds[i + 1]} 0 R" else "")
            objects[id - 1] = "<< /Title (${pdfText(chapters[i].first)}) /Parent $outlines 0 R$links /Dest [${pageIds[i]} 0 R /Fit] >>".toByteArray()
        }
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = objects.mapIndexed { i, bytes ->
            val offset = out.size()
            out.write("${i + 1} 0 obj\n".toByteArray()); out.write(bytes); out.write("\nendobj\n".toByteArray())
            offset
        }
        val xref = out.size()
        out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write(String.format("%010d 00000 n \n", it).toByteArray()) }
        out.write("trailer\n<< /Size ${objects.size + 1} /Root $catalog 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        return out.toByteArray()
    }

    /** A page of a PDF book (counted from 1) as a thumbnail JPEG a quarter of its size; null past the last page. */
    fun pageJpg(book: CatalogueBook, page: Int): ByteArray? = org.apache.pdfbox.Loader.loadPDF(pdf(book)).use { doc ->
        if (page !in 1..doc.numberOfPages) return null
        val image = org.apache.pdfbox.rendering.PDFRenderer(doc).renderImage(page - 1, 0.25f)
        ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /**
     * The text of each page for PDF text mode: <page>.html (pages counted from 1, the text in <p id="p">),
     * AES-encrypted with the book's password (SHA-256 hex of "TWM" + the deliver id less its type code).
     */
    fun pdfTextZip(book: CatalogueBook, deliverId: String): ByteArray {
        val password = java.security.MessageDigest.getInstance("SHA-256").digest("TWM${deliverId.dropLast(3)}".toByteArray())
            .joinToString("") { "%02X".format(it) }
        val out = ByteArrayOutputStream()
        net.lingala.zip4j.io.outputstream.ZipOutputStream(out, password.toCharArray()).use { zip ->
            chapters(book).forEachIndexed { i, (title, paragraphs) ->
                zip.putNextEntry(net.lingala.zip4j.model.ZipParameters().apply {
                    fileNameInZip = "${i + 1}.html"; isEncryptFiles = true; lastModifiedFileTime = FIXED_TIME
                    encryptionMethod = net.lingala.zip4j.model.enums.EncryptionMethod.AES
                    aesKeyStrength = net.lingala.zip4j.model.enums.AesKeyStrength.KEY_STRENGTH_256
                })
                zip.write("<html><body><p id=\"p\">${xml((listOf("$title.") + paragraphs).joinToString(" "))}</p></body></html>"
                    .toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    /** A plain cover: a PNG filled with a colour taken from the key. */
    fun coverPng(key: String, width: Int = 120, height: Int = 170): ByteArray {
        val h = key.hashCode()
        val rgb = byteArrayOf((64 + (h and 0x7f)).toByte(), (64 + (h shr 8 and 0x7f)).toByte(), (64 + (h shr 16 and 0x7f)).toByte())
        val raw = ByteArrayOutputStream()
        repeat(height) { y ->
            raw.write(0)
            val shade = if (y < height / 4) 40 else 0
            repeat(width) { rgb.forEach { c -> raw.write(((c.toInt() and 0xff) + shade).coerceAtMost(255)) } }
        }
        val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it, Deflater(9)).use { d -> d.write(raw.toByteArray()) } }.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(int(data.size)); val t = type.toByteArray(); out.write(t); out.write(data)
            out.write(int(CRC32().apply { update(t); update(data) }.value.toInt()))
        }
        chunk("IHDR", int(width) + int(height) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", idat)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

    private fun wrap(text: String, width: Int): List<String> {
        val lines = ArrayList<String>(); var line = StringBuilder()
        text.split(" ").forEach { word ->
            if (line.isNotEmpty() && line.length + word.length + 1 > width) { lines.add(line.toString()); line = StringBuilder() }
            if (line.isNotEmpty()) line.append(' ')
            line.append(word)
        }
        if (line.isNotEmpty()) lines.add(line.toString())
        return lines
    }

    private fun pdfText(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        .map { if (it.code < 256) it else '?' }.joinToString("")

    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
