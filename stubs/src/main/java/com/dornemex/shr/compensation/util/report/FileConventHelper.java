// Stand-in for the platform's file converter: an exported workbook is written to a temporary folder and its
// first sheet is turned into a PDF table beside it (through PDFBox).
package com.dornemex.shr.compensation.util.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FileConventHelper {
	private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "shr-export");
	private static final float MARGIN = 30, FONT_SIZE = 8, LEADING = 12;

	public static FileOutputStream getExcelFileOutputStream(String fileName) throws FileNotFoundException {
		DIR.mkdirs();
		return new FileOutputStream(new File(DIR, fileName));
	}

	/** Writes the PDF of the workbook written under this name and gives the PDF's file name. */
	public static String convertExcelToPdf(HttpServletRequest request, String fileName) throws IOException {
		List<List<String>> rows = new ArrayList<>();
		DataFormatter formatter = new DataFormatter();
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(new File(DIR, fileName)))) {
			for (Row row : wb.getSheetAt(0)) {
				List<String> cells = new ArrayList<>();
				for (int i = 0; i < Math.max(row.getLastCellNum(), 0); i++) {
					Cell cell = row.getCell(i);
					cells.add(cell == null ? "" : formatter.formatCellValue(cell));
				}
				rows.add(cells);
			}
		}
		int columns = rows.stream().mapToInt(List::size).max().orElse(1);
		PDFont font = PDType1Font.HELVETICA;
		PDRectangle size = new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
		float width = (size.getWidth() - 2 * MARGIN) / Math.max(columns, 1);
		try (PDDocument pdf = new PDDocument()) {
			PDPageContentStream out = null;
			float y = 0;
			for (List<String> row : rows) {
				if (out == null || y < MARGIN) {
					if (out != null) {
						out.close();
					}
					PDPage page = new PDPage(size);
					pdf.addPage(page);
					out = new PDPageContentStream(pdf, page);
					out.setFont(font, FONT_SIZE);
					y = size.getHeight() - MARGIN;
				}
				for (int i = 0; i < row.size(); i++) {
					out.beginText();
					out.newLineAtOffset(MARGIN + i * width, y);
					out.showText(printable(font, row.get(i)));
					out.endText();
				}
				y -= LEADING;
			}
			if (out != null) {
				out.close();
			}
			pdf.save(pdfFile(fileName));
		}
		return pdfFile(fileName).getName();
	}

	public static InputStream getPdfFileInputStream(String fileName) throws FileNotFoundException {
		return new FileInputStream(pdfFile(fileName));
	}

	private static File pdfFile(String fileName) {
		return new File(DIR, fileName.replaceAll("\\.xlsx$", "") + ".pdf");
	}

	/** The text with each character that the font cannot show replaced by '?'. */
	private static String printable(PDFont font, String text) throws IOException {
		StringBuilder shown = new StringBuilder();
		for (char c : text.toCharArray()) {
			try {
				font.encode(String.valueOf(c));
				shown.append(c);
			} catch (IllegalArgumentException e) {
				shown.append('?');
			}
		}
		return shown.toString();
	}
}
