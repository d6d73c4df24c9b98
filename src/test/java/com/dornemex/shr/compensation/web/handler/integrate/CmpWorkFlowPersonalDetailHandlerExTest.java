/*
 * Checks the export action of the personal detail handler. getGridData loads a scheme's rows, and
 * export then writes them as an Excel workbook by default, or as a PDF when suffix is PDF. Each
 * test loads the grid first, since what is exported is the grid last loaded. The scheme helper
 * makes one person's row with a two-decimal number item and a text item, so the tests can check
 * headers, rounding and text cells. Other cases cover a password demanded by a stored parameter
 * and a title that holds a slash.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.host.HostTestSupport;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class CmpWorkFlowPersonalDetailHandlerExTest extends HostTestSupport {
	private static final String HANDLER = CmpWorkFlowPersonalDetailHandlerEx.class.getName();

	/** A scheme whose items are a month pay (field S11, 2 decimals) and a text item (S12), with one person's row. */
	private static String scheme(String number) throws Exception {
		String scheme = id(), pay = id(), note = id(), person = id();
		sql("insert into T_HR_SCalScheme (FID, FName_L2) values (?, 'June payroll')", scheme);
		sql("insert into T_HR_SCmpItem (FID, FName_L2, FieldSn, FDataType, FPrecision) values (?, 'Month pay', 11, 'Number', 2), (?, 'Grade', 12, 'String', 0)", pay, note);
		sql("insert into T_HR_SCalSchemeItem (FID, FCalSchemeID, FCmpItemID, FSeq) values (?, ?, ?, 1), (?, ?, ?, 2)", id(), scheme, pay, id(), scheme, note);
		sql("insert into T_BD_Person (FID, FNumber, FName_L2) values (?, ?, 'Payee')", person, number);
		// 5000.456 has three decimals so the export must apply the item's precision of 2 and show
		// 5000.46. S12 is given 7 although its item is a text one.
		sql("insert into T_HR_SCmpCalTable (FID, FCalSchemeID, FPersonID, S11, S12) values (?, ?, ?, ?, 7)", id(), scheme, person, new BigDecimal("5000.456"));
		return scheme;
	}

	private static void loadGrid(String scheme) throws Exception {
		String grid = dynamic(HANDLER, "getGridData", "cmpSchemeId", scheme);
		// A grid answer must start with a rows array holding at least one object; the assert shows
		// the whole answer when it fails.
		assertTrue(grid, grid.startsWith("200 {\"rows\":[{"));
	}

	@Test
	public void theGridLastLoadedExportsAsExcelAndAsPdf() throws Exception {
		String number = id().substring(0, 8), scheme = scheme(number);
		loadGrid(scheme);
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(download(HANDLER, "export", "cmpSchemeId", scheme)))) {
			// The sheet name starts with the scheme's name and an underscore, and only these 13
			// characters are checked.
			assertEquals("June payroll_", wb.getSheetName(0).substring(0, 13));
			Row header = wb.getSheetAt(0).getRow(0), row = wb.getSheetAt(0).getRow(1);
			// Columns run number, then name, then the scheme's items in FSeq order; the four
			// header cells' texts are joined with spaces.
			assertEquals("Number Name Month pay Grade", header.getCell(0) + " " + header.getCell(1) + " " + header.getCell(2) + " " + header.getCell(3));
			assertEquals(number, row.getCell(0).getStringCellValue());
			// A delta of 0 demands the exact double, so the cell must already hold the rounded
			// 5000.46.
			assertEquals(5000.46, row.getCell(2).getNumericCellValue(), 0);
			// The text item's cell is a string holding the stored 7 with ten decimals.
			assertEquals("7.0000000000", row.getCell(3).getStringCellValue());
		}
		try (PDDocument pdf = PDDocument.load(download(HANDLER, "export", "cmpSchemeId", scheme, "suffix", "PDF"))) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text, text.contains("Month pay") && text.contains(number) && text.contains("5000.46"));
		}
	}

	@Test
	public void aProtectedExportNeedsAPasswordAndIsEncryptedWithIt() throws Exception {
		String scheme = scheme(id().substring(0, 8));
		loadGrid(scheme);
		// Setting exportInProtected to true makes exports demand a password. The finally block
		// deletes the parameter so that later tests export without one.
		sql("insert into T_BAS_Param (FID, FNumber, FValue) values (?, 'exportInProtected', 'true')", id());
		try {
			assertEquals("500 {\"error\":\"Exports are protected: enter a password for the file\"}",
					dynamic(HANDLER, "export", "cmpSchemeId", scheme, "suffix", "pdf"));
			// The same refusal comes for the PDF and for the default Excel export when psw is
			// missing.
			assertEquals("500 {\"error\":\"Exports are protected: enter a password for the file\"}", dynamic(HANDLER, "export", "cmpSchemeId", scheme));
			// With psw the download is an encrypted OLE2 container. POI opens it as a file system,
			// reads the encryption info from it and decrypts it to the workbook.
			POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(download(HANDLER, "export", "cmpSchemeId", scheme, "psw", "s3cret")));
			Decryptor decryptor = new EncryptionInfo(fs).getDecryptor();
			assertTrue(decryptor.verifyPassword("s3cret"));
			try (XSSFWorkbook wb = new XSSFWorkbook(decryptor.getDataStream(fs))) {
				assertEquals("Month pay", wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
			}
		} finally {
			sql("delete from T_BAS_Param where FNumber = 'exportInProtected'");
		}
	}

	@Test
	public void aTitleWithASlashExportsUnderASheetNameWithoutIt() throws Exception {
		String scheme = scheme(id().substring(0, 8));
		loadGrid(scheme);
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(download(HANDLER, "export", "cmpSchemeId", scheme, "title", "June/July")))) {
			// The slash, which Excel sheet names cannot hold, becomes a space in the sheet name.
			assertEquals("June July_", wb.getSheetName(0).substring(0, 10));
		}
		try (PDDocument pdf = PDDocument.load(download(HANDLER, "export", "cmpSchemeId", scheme, "suffix", "PDF", "title", "June/July"))) {
			// The PDF export with the same title still renders the grid's header.
			assertTrue(new PDFTextStripper().getText(pdf).contains("Month pay"));
		}
	}
}
