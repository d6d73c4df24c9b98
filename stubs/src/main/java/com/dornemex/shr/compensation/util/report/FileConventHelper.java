// Stand-in for the platform's file conversion of reports: an export's workbook is written to a file in the
// temporary directory, and converted to a PDF beside it that lists each sheet's rows as lines of text.
package com.dornemex.shr.compensation.util.report;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FileConventHelper {
	private static File file(String fileName) {
		return new File(System.getProperty("java.io.tmpdir"), new File(fileName).getName());
	}

	public static FileOutputStream getExcelFileOutputStream(String fileName) throws FileNotFoundException {
		return new FileOutputStream(file(fileName));
	}

	/** Converts the workbook written under this name to a PDF; answers the PDF's file name. */
	public static String convertExcelToPdf(HttpServletRequest request, String fileName) throws IOException {
		List<String> lines = new ArrayList<>();
		DataFormatter formatter = new DataFormatter();
		try (Workbook wb = new XSSFWorkbook(new FileInputStream(file(fileName)))) {
			for (Sheet sheet : wb) {
				lines.add(sheet.getSheetName());
				for (Row row : sheet) {
					StringBuilder line = new StringBuilder();
					for (Cell cell : row) {
						line.append(line.length() == 0 ? "" : "  ").append(formatter.formatCellValue(cell));
					}
					lines.add(line.toString());
				}
			}
		}
		String pdfName = fileName.replaceFirst("\\.xlsx$", "") + ".pdf";
		try (FileOutputStream out = new FileOutputStream(file(pdfName))) {
			out.write(pdf(lines));
		}
		return pdfName;
	}

	public static InputStream getPdfFileInputStream(String fileName) throws FileNotFoundException {
		return new FileInputStream(file(fileName.replaceFirst("\\.xlsx$", "") + ".pdf"));
	}

	/** A one-page PDF (A4 landscape, Helvetica 9) with these lines; text outside Latin-1 shows as '?'. */
	private static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 9 Tf 30 560 Td 11 TL\n");
		for (String line : lines) {
			text.append('(').append(line.replaceAll("[^\\x20-\\xff]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
					.append(") '\n");
		}
		text.append("ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		out.writeBytes(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}
}
