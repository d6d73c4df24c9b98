// Stands in for the commercial PDF library's document, which is not served: it reads the PDF through PDFBox
// and saves its text, one paragraph per line, as a Word .docx through POI.
package com.aspose.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class Document {
	private final PDDocument pdf;

	public Document(InputStream in) throws IOException {
		pdf = PDDocument.load(in);
	}

	/** Writes the document as .docx, the one format the callers ask for (format 6). */
	public void save(OutputStream out, int format) throws IOException {
		try (XWPFDocument word = new XWPFDocument()) {
			for (String line : new PDFTextStripper().getText(pdf).split("\\r?\\n")) {
				word.createParagraph().createRun().setText(line);
			}
			word.write(out);
		}
	}

	public void close() throws IOException {
		pdf.close();
	}
}
