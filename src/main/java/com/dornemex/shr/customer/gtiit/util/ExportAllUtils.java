/*
 * Builds an .xlsx workbook from an IRowSet and streams it to the HTTP response as a file download.
 * exportData writes one header row of captions, then one row per record, taking each cell's value
 * and style from a "Type_format" descriptor per column. morisExportData writes a fixed title,
 * legend and duration line, puts the header at row index 5, and fills the first five columns from
 * the row set and later columns from a per-staff map. Both methods end through setResponseHeader
 * and then write and close the workbook and the response stream. When resource is null or not an
 * IRowSet, neither method writes anything to the response.
 */
package com.dornemex.shr.customer.gtiit.util;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.jdbc.rowset.IRowSet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportAllUtils {
	
	/**
	 * This Logger comes from the log4j copy packaged inside the Impala JDBC driver, not from
	 * org.apache.log4j as in the other export classes.
	 */
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.util.ExportAllUtils");

    /**
     * Keys of selectFieldsTypeMap are row-set column names in sheet order, which the LinkedHashMap
     * insertion order preserves. Values are descriptors such as "Number_0.00" that are split at
     * the first underscore. list supplies header captions by position and must hold at least as
     * many entries as the map has keys. An SQLException from rs.next() propagates to the caller
     * and nothing is sent.
     */
    public static void exportData(HttpServletResponse response, Object resource, String fileName, LinkedHashMap<String, String> selectFieldsTypeMap, List<String> list) throws SQLException
    {
        XSSFWorkbook workBook = new XSSFWorkbook();
        XSSFSheet sheet = workBook.createSheet("Sheet1");
        XSSFDataFormat format = workBook.createDataFormat();
        
        if (resource != null && resource instanceof IRowSet){
        	IRowSet rs = (IRowSet)resource;
            int numColumns = selectFieldsTypeMap.entrySet().size();
            
            int i = 0;
                XSSFRow titleRow = sheet.createRow(i);
                List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
                //Create Title Cell
                if (i == 0){
                    // If list is shorter than the map, list.get(j) throws outside any try and the
                    // whole export aborts before a response is written.
                    for (int j = 0; j < numColumns; j++){
                        XSSFCell cell = titleRow.createCell(j);
                        cell.setCellValue(list.get(j));
                    }
                }
                i++;
            
            // The cache is keyed by the format string, so all Date and Number cells that share a
            // pattern reuse one workbook style instead of creating one per cell.
            Map<String, XSSFCellStyle> styleCache = new LinkedHashMap<>();
            while (rs.next()){   
                try {
                    XSSFRow dateRow = sheet.createRow(i);
                    for (int j = 0; j < numColumns; j++){
                        XSSFCell cell = dateRow.createCell(j);
                        String  column = keyList.get(j); //列名
                        String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
                        // The descriptor "Date_yyyy_MM" splits into "Date" and "yyyy_MM", because
                        // only the first underscore counts. A descriptor with no underscore makes
                        // indexOf return -1, and substring then throws, so the record is abandoned
                        // by the catch below.
                        int indexOf = fieldTypeAndcellStyleType.indexOf("_");
                        String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf); //字段类型
                        String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf + 1,fieldTypeAndcellStyleType.length()); //列的格式化
                        String value = rs.getString(column); //该列数据的值
                        // Every cell first gets the raw string. The Date and Number branches
                        // overwrite it; String columns and unknown type names keep it.
                        cell.setCellValue(rs.getString( column ));
                        if ("Date".equals(fieldType)){
                            java.sql.Date date =  rs.getDate( column );
                            cell.setCellValue(date);
                            XSSFCellStyle stylee = styleCache.get(cellStyleType);
                            if (stylee == null) {
                                stylee = workBook.createCellStyle();
                                stylee.setDataFormat(format.getFormat(cellStyleType));
                                styleCache.put(cellStyleType, stylee);
                            }
                            cell.setCellStyle(stylee);
                        }else if ("Number".equals(fieldType)){
                        	String value4 = rs.getString( column ); //该列数据的值
                            cell.setCellValue( value4 );
                        	if(value4==null||"".equals(value4)){
                        		
                        	}else{
                                // String.format replaces a %s in the pattern with a space, so
                                // "%s0.00" becomes " 0.00", and a pattern without specifiers
                                // passes through unchanged. A stray '%' makes String.format throw,
                                // which skips the record.
                                String numberFormat = String.format(cellStyleType, " ");
                                XSSFCellStyle style = styleCache.get(numberFormat);
                                if (style == null) {
                                    style = workBook.createCellStyle();
                                    style.setDataFormat(format.getFormat(numberFormat));
                                    styleCache.put(numberFormat, style);
                                }
                                cell.setCellStyle(style);
                                // A dot in the pattern selects parseDouble. Otherwise
                                // Integer.parseInt is used, which throws on "3.5" or on values
                                // beyond int range, ending that record mid-row.
                                if (cellStyleType.contains(".")){
                                    cell.setCellValue(Double.parseDouble(value4));
                                }else{
                                    cell.setCellValue(Integer.parseInt(value4));
                                }
                        	}
                        }else if ("String".equals(fieldType)){
                        	if(rs.getString( column ) == null || "".equals(rs.getString( column ))){
                        	
                        	}else{
                        		cell.setCellValue(rs.getString( column ));
                        	}
                        }
                    }
                    // i advances only after a whole record succeeds. After a failure the
                    // half-filled row stays at index i, and the next record's createRow(i)
                    // replaces it.
                    i++;
                
                }catch (Exception e){
                    logger.info("Excel file was created Error!" + e.getMessage());
                }
            }
           
            
            try {
            	// Headers are set before getOutputStream() and the workbook write, because headers
            	// added after the body starts are not sent.
            	setResponseHeader(response, fileName);
            	OutputStream os = response.getOutputStream();
                workBook.write(os);
                workBook.close();
                os.flush();
                os.close();
                logger.info("Excel file was created successfully!");
            }catch (IOException e){
                logger.info("Error while writing to file " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    
    
    //设置请求头
    public static void setResponseHeader(HttpServletResponse response, String fileName) {   
        try {  
            try {  
                // URL-encoding turns spaces into '+', so "a b.xlsx" is sent as "a+b.xlsx".
                // Non-ASCII names become %XX sequences.
                fileName = URLEncoder.encode(fileName, "UTF-8");  
            } catch (UnsupportedEncodingException e) {  
                e.printStackTrace();  
            }  
            response.setContentType("application/octet-stream;charset=UTF-8");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);  
            response.addHeader("Pargam", "no-cache");  
            response.addHeader("Cache-Control", "no-cache");  
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
    }
    
	 
	/**
	 * numberMap maps a StaffID to entries whose key's first five characters name a sheet column.
	 * numberSet lists the StaffIDs to include, and this method removes each one it writes, so the
	 * caller's set is changed. The row set must have a StaffID column.
	 */
	public static void morisExportData(HttpServletResponse response, Object resource, String fileName,
			LinkedHashMap<String, String> selectFieldsTypeMap, List<String> list,Map<String,Map<String,String>> numberMap,Set<String> numberSet, String formatstartDate,
			String formatendDate) throws SQLException {
		XSSFWorkbook workBook = new XSSFWorkbook();
		XSSFSheet sheet = workBook.createSheet("Sheet1");
		XSSFDataFormat format = workBook.createDataFormat();
		//rs is resouce，
		if (resource != null && resource instanceof IRowSet) {
			IRowSet rs = (IRowSet) resource;
			// resouce的列数
			int numColumns = selectFieldsTypeMap.entrySet().size();
			//创建第一行-----标题
			XSSFRow firstRow = sheet.createRow(0);
			firstRow.createCell(0).setCellValue("Faculty Absence Report ");
		//创建第二行
			XSSFRow twoRow = sheet.createRow(1);
			//创建第三行
			XSSFRow threeRow = sheet.createRow(2);
			//设置标题的样式并修改
			XSSFFont font1 = workBook.createFont();
           // 设置字体名称
			font1.setFontName("Arial");
           // 设置字号
			font1.setFontHeightInPoints((short) 12);
           // 设置字体颜色（使用预定义的颜色）
			font1.setColor(IndexedColors.BLACK.getIndex());
           // 创建样式并设置字体
			CellStyle cellMstyle = workBook.createCellStyle();
			cellMstyle.setFont(font1);
			cellMstyle.setAlignment(HorizontalAlignment.CENTER);
			//修改样式
			firstRow.getCell(0).setCellStyle(cellMstyle);
			//设置标题的合并单元格
			CellRangeAddress mergedRegion = new CellRangeAddress(0, 1, 0, 6);
			// The title cell spans rows 0–1 and columns 0–6 (A1:G2). Because the style centres it,
			// the text appears in the middle of that block.
			sheet.addMergedRegion(mergedRegion); 
			//第三行内容
			threeRow.createCell(0).setCellValue("A:Annual Leave");
			// The legend sits in row index 2 at columns A, C and F. Row index 3 is created but
			// left empty as a spacer.
			threeRow.createCell(2).setCellValue("B:Business Travel");
			threeRow.createCell(5).setCellValue("O:Other Leave");
			//创建第四行
			XSSFRow forRow = sheet.createRow(3);
			//创建第五行
			String allDate = "Duration:"+formatstartDate+"-"+formatendDate;
			XSSFRow fourRow = sheet.createRow(4);
			
			// With start S and end E the cell reads "Duration:S-E", and the merge below spans
			// A5:D5.
			fourRow.createCell(0).setCellValue(allDate);
			 // 第一个参数表示起始行，第二个参数表示结束行，
	        // 第三个参数表示起始列，第四个参数表示结束列
			CellRangeAddress megred = new CellRangeAddress(4, 4, 0, 3);
			sheet.addMergedRegion(megred);
			
			
			//从第六行开始填充数据
			int i = 5;
			//创建第六行表头
			XSSFRow titleRow = sheet.createRow(i);
			// 得到列名
			List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
			// The header occupies row index 5, so the first data record lands at index 6.
			if (i == 5) {
				for (int j = 0; j < numColumns; j++) {
					XSSFCell cell = titleRow.createCell(j);
					cell.setCellValue(list.get(j));
				}
			}
			
			// rs.beforeFirst() follows, so records the caller has already read are visited again
			// from the start.
			i++;
			//把指针放到数据表第一行之前，以便重新遍历
			rs.beforeFirst();
			//遍历整个数据表
			while (rs.next()) {
				//StaffID
				int tosum=0;
				String number=null;
				//得到数据表中这条记录的StaffID字段
				String staffid = rs.getString("StaffID");
				// Records whose StaffID is absent from numberSet, including those already written
				// once, are skipped without using up a sheet row.
				if(!numberSet.contains(staffid)) {
					continue;
				}
				try {
					//遍历所有行
					XSSFRow dateRow = sheet.createRow(i);
					 // 遍历所有列,
					for (int j = 0; j < numColumns; j++) {
						// 得到选中的字段名列名
						String column = keyList.get(j);
						// tosum counts the columns visited. The first five (j 0–4) come straight
						// from the row set, and columns from the sixth on are looked up in
						// numberMap. number is only set once the StaffID column is reached, so it
						// should be among the first five.
						tosum++;
						if(column.equals("StaffID")) {
							number = rs.getString(column);
						}
						XSSFCell cell = dateRow.createCell(j);
						if(tosum>5) {
							if (numberSet.contains(number)) {
								// 从map中得到日期里面的map
								Map<String, String> toNumberMap = numberMap.get(number);
								for (Map.Entry<String, String> entry : toNumberMap.entrySet()) {
									String key = entry.getKey();
									// An entry key "ABCDE-1" matches column "ABCDE". A key shorter
									// than five characters throws, and when several keys share a
									// prefix the last one iterated wins.
									String subKey = key.substring(0,5);
									String value = entry.getValue();
									if (subKey.equals(column)) {
										cell.setCellValue(value);
									}
								}
							}
						}else {
							rs.getString(column);
							cell.setCellValue(rs.getString(column));
						}
					} // 单个人的上述过程走完
					// The ID is removed only after the record succeeds. A failed record leaves the
					// ID in place, so a later record with the same StaffID can still be written.
					numberSet.remove(number);
					i++;
				} catch (Exception e) {
					logger.info("Excel file was created Error!" + e.getMessage());
				}
			}

			// 多次循环下来走完
			try {
				setResponseHeader(response, fileName);
				OutputStream os = response.getOutputStream();
				workBook.write(os);
				workBook.close();
				os.flush();
				os.close();
				logger.info("Excel file was created successfully!");
			} catch (IOException e) {
				logger.info("Error while writing to file " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
