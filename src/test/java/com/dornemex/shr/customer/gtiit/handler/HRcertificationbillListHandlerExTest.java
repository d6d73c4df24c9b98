/*
 * Checks convertPdfToWord. A one-page PDF holding a single line of text is built in memory and
 * served by a local HTTP server. The handler downloads it from the given URL and returns a Word
 * document, whose text must equal that line.
 */
package com.dornemex.shr.customer.gtiit.handler;

import static org.junit.Assert.assertEquals;

import com.dornemex.host.HostTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;

public class HRcertificationbillListHandlerExTest extends HostTestSupport {
	@Test
	public void certificatePdfComesBackAsWordWithItsText() throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
				text.beginText();
				text.setFont(PDType1Font.HELVETICA, 12);
				// An offset of 72 by 700 points puts the line near the top left of the default
				// page.
				text.newLineAtOffset(72, 700);
				text.showText("Jane Roe is employed here");
				text.endText();
			}
			doc.save(pdf);
		}
		// Port 0 lets the system pick a free port, which is read back from the server's address to
		// build the URL.
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/cert.pdf", exchange -> {
			// The response length is the PDF's exact size, so the body is sent with a fixed
			// length.
			exchange.sendResponseHeaders(200, pdf.size());
			try (OutputStream out = exchange.getResponseBody()) {
				pdf.writeTo(out);
			}
		});
		files.start();
		try {
			byte[] word = download(HRcertificationbillListHandlerEx.class.getName(), "convertPdfToWord",
					"downloadUrl", "http://127.0.0.1:" + files.getAddress().getPort() + "/cert.pdf", "fileName", "cert.docx");
			try (XWPFWordExtractor text = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(word)))) {
				assertEquals("Jane Roe is employed here", text.getText().trim());
			}
		} finally {
			// Stopping the server in finally frees the port even when the download or the check
			// fails.
			files.stop(0);
		}
	}
}
