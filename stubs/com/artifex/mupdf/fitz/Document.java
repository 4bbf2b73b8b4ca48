// Stand-in for MuPDF's Document (com.artifex.mupdf.fitz, not served by any registry): only the members this app
// calls. It opens the PDF with Apache PDFBox and hands pages, outline and rendering on to it.
package com.artifex.mupdf.fitz;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Document {
    final PDDocument pdf;
    final PDFRenderer renderer;

    private Document(PDDocument pdf) {
        this.pdf = pdf;
        this.renderer = new PDFRenderer(pdf);
    }

    public static Document openDocument(String filename) {
        try {
            return new Document(Loader.loadPDF(new File(filename)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** magic (a file name or MIME type) is not needed: only PDF is read. */
    public static Document openDocument(byte[] buffer, String magic) {
        try {
            return new Document(Loader.loadPDF(buffer));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the whole stream from its start into memory, then opens those bytes. */
    public static Document openDocument(SeekableInputStream stream, String magic) {
        try {
            stream.seek(0, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = stream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return openDocument(out.toByteArray(), magic);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int countPages() {
        return pdf.getNumberOfPages();
    }

    public Page loadPage(int number) {
        return new Page(this, number);
    }

    /** The outline tree, or null when the PDF has none. */
    public Outline[] loadOutline() {
        PDDocumentOutline root = pdf.getDocumentCatalog().getDocumentOutline();
        if (root == null || !root.hasChildren()) return null;
        return outlineLevel(root);
    }

    private Outline[] outlineLevel(PDOutlineNode node) {
        List<Outline> list = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            Outline o = new Outline();
            o.title = item.getTitle();
            o.page = -1;
            try {
                PDPage target = item.findDestinationPage(pdf);
                if (target != null) o.page = pdf.getPages().indexOf(target);
            } catch (IOException e) {
                // no resolvable destination: page stays -1
            }
            if (item.hasChildren()) o.down = outlineLevel(item);
            list.add(o);
        }
        return list.toArray(new Outline[0]);
    }

    public void destroy() {
        try {
            pdf.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
