// Part of the platform's stand-in host: /shr/import?service=CLASS reads the .xlsx in the request body with POI
// (the first sheet's first row holds the field keys, each later row that holds a value becomes a BaseRowInfo;
// a date cell is a Date, any other cell its text) and hands the rows to the import service, which checks and
// imports each; the answer is its JSON summary {imported, refused, errors: [{row, message}]}. An exception
// becomes status 500 with {"error": message}.
package com.dornemex.host;

import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.impl.BaseImportService;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImportServlet extends HttpServlet {
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			SHRContext.getInstance().setContext(Launcher.context());
			BaseImportService service = (BaseImportService) Class.forName(request.getParameter("service")).getDeclaredConstructor().newInstance();
			Map<String, BaseColumnInfo> columns = new LinkedHashMap<>();
			List<BaseRowInfo> rows = new ArrayList<>();
			try (Workbook book = new XSSFWorkbook(request.getInputStream())) {
				Sheet sheet = book.getSheetAt(0);
				DataFormatter text = new DataFormatter();
				Row keys = sheet.getRow(sheet.getFirstRowNum());
				for (Cell cell : keys) {
					String key = text.formatCellValue(cell).trim();
					if (!key.isEmpty()) {
						BaseColumnInfo column = new BaseColumnInfo(key, key, false, 0, null);
						column.setColumnIndex(cell.getColumnIndex());
						columns.put(key, column);
					}
				}
				for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
					Row row = sheet.getRow(r);
					Object[] values = new Object[keys.getLastCellNum()];
					boolean any = false;
					for (int c = 0; row != null && c < values.length; c++) {
						Cell cell = row.getCell(c);
						if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
							values[c] = cell.getDateCellValue();
						} else if (cell != null && !text.formatCellValue(cell).trim().isEmpty()) {
							values[c] = text.formatCellValue(cell).trim();
						}
						any |= values[c] != null;
					}
					if (any) {
						rows.add(new BaseRowInfo(columns, values, r + 1));
					}
				}
			}
			JSONUtils.writeJson(response, service.importData(SHRContext.getInstance().getContext(), columns, rows));
		} catch (Exception e) {
			e.printStackTrace();
			DynamicServlet.fail(response, e);
		} finally {
			SHRContext.getInstance().setContext(null);
		}
	}
}
