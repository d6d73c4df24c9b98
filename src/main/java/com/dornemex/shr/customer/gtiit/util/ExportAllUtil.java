/*
 * Writes rows from an IRowSet into a one-sheet XLSX workbook and streams it to the HTTP response
 * as a download. exportData puts the caller's header texts in row 0, then fills one cell per key
 * of selectFieldsTypeMap for each record, in the map's insertion order, typing the cell by the
 * prefix of the map value. setResponseHeader sets the download headers just before the workbook is
 * written. When resource is not an IRowSet, nothing is written to the response.
 */
package com.dornemex.shr.customer.gtiit.util;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.jdbc.rowset.IRowSet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportAllUtil {
	
	private static Logger logger1 = Logger.getLogger("com.dornemex.shr.customer.gtiit.util.ExportAllUtils");
	
	public static void exportData(HttpServletResponse response,Object resource,String fileName,LinkedHashMap<String, String> selectFieldsTypeMap,List<String>list) throws SQLException {		
		XSSFWorkbook workBook = new XSSFWorkbook();
		XSSFSheet sheet = workBook.createSheet("Sheet1");
		XSSFDataFormat format = workBook.createDataFormat();

		if(resource!=null&&resource instanceof IRowSet) {
			IRowSet rs= (IRowSet) resource;		
			
			// The column count comes from the map, so list must hold at least that many header
			// texts; list.get(j) heads the column for key j.
			int numColumns =  selectFieldsTypeMap.entrySet().size() ;
			int  i = 0;
			XSSFRow titleRow = sheet.createRow(i);	
			List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
				//判断是不是第一行			
			if(i == 0){
				for(int j = 0;j < numColumns; j++){
					XSSFCell cell = titleRow.createCell(j);
						cell.setCellValue(list.get(j));
				} 
			}
			i++;
			LinkedHashMap<String, XSSFCellStyle> dateStyles = new LinkedHashMap<String, XSSFCellStyle>();
			XSSFCellStyle decimalStyle = workBook.createCellStyle();
			decimalStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00"));
			XSSFCellStyle integerStyle = workBook.createCellStyle();
			integerStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0"));
			while(rs.next()) {
				// A failure in one row stops the export with that error, so no row goes missing.
				try {
							XSSFRow	dateRow = sheet.createRow(i);
							for(int j =0; j<numColumns;j++) {
								XSSFCell cell=dateRow.createCell(j);
								String column = keyList.get(j);
								// Map values read Type_format, split at the first underscore:
								// "Date_yyyy-MM-dd" gives type Date and format yyyy-MM-dd,
								// "Number_0.00" gives Number with the decimal style, and
								// "Number_0" gives the integer style.
								String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
								// A value with no underscore gives indexOf -1, and substring then
								// throws. That stops the export as a row error.
								int indexOf = fieldTypeAndcellStyleType.indexOf("_");
								String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf);
								String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf+1,fieldTypeAndcellStyleType.length() );
								// Each cell first gets the raw string; the typed branches
								// overwrite it, and a type matching no branch keeps this string.
								cell.setCellValue(rs.getString(column));
								if("Date".equals(fieldType)){
									Date date = rs.getDate(column);
									cell.setCellValue(date);
									//日期格式
									XSSFCellStyle stylee = dateStyles.get(cellStyleType);
									// One style is created per date format and reused. Workbooks
									// have a limited number of styles.
									if(stylee == null){
										stylee = workBook.createCellStyle();
										stylee.setDataFormat(((DataFormat) format).getFormat(cellStyleType));
										dateStyles.put(cellStyleType, stylee);
									}
									cell.setCellStyle(stylee);
								}else if("Number".equals(fieldType)){
									// Null becomes zero; otherwise the value is rounded half-up to
									// two places, e.g. 2.345 to 2.35. An integer-format column
									// then shows intValue, which truncates 2.35 to 2.
									BigDecimal value = rs.getBigDecimal(column)!=null?rs.getBigDecimal(column).setScale(2, BigDecimal.ROUND_HALF_UP):BigDecimal.ZERO;
									if(cellStyleType.contains(".")){
										cell.setCellStyle(decimalStyle);
										cell.setCellValue(value.doubleValue());
									}else{
										cell.setCellStyle(integerStyle);
										cell.setCellValue(value.intValue());
									}
								}else if("String".equals(fieldType)){
									if(rs.getString(column)!=null&&!"".equals(rs.getString(column))){
										cell.setCellValue(rs.getString(column));
									}
								}else if("StringDate".equals(fieldType)){
									if(rs.getString(column)!=null&&!"".equals(rs.getString(column))){
										// Keeps the first 10 characters, the date part of text
										// like yyyy-MM-dd HH:mm:ss; a shorter non-empty string
										// throws and stops the export.
										cell.setCellValue(rs.getString(column).substring(0,10));
									}
								}
							}
							i++;
							
						}catch(Exception e) {							
							logger1.info(new StringBuilder().append("Excel file was created Error!").append(e.getMessage()).toString());
							// Wrapped as SQLException, the only checked type exportData declares,
							// with the cause kept.
							throw new SQLException("Excel file was created Error!" + e.getMessage(), e);
							}
				}

							
					// Headers are set before the stream is obtained and written; an IOException
					// here is only logged, so the caller is not told the download failed.
					try {						
					    ExportAllUtil.setResponseHeader(response, fileName);
					    OutputStream os = response.getOutputStream();								    
					    workBook.write(os);
					    workBook.close();
		        	    os.flush();
		        	    os.close();		        	  
		        	    logger1.info("Excel file was created successfully!");	 
					 }catch (IOException e) {					
						logger1.info(new StringBuilder().append("Error while writing to file ").append(e.getMessage()).toString());
						e.printStackTrace();
						}
			} 
		

		}
		
	/**
	 * URL-encodes the name as UTF-8 so non-ASCII characters fit in the Content-Disposition header;
	 * URLEncoder turns spaces into +. Any failure is printed and not rethrown.
	 */
	public static void setResponseHeader(HttpServletResponse response, String fileName) {	
       try {
           try {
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
}
