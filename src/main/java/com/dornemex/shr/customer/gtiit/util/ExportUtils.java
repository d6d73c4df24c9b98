/*
 * Streams a row set to the browser as an .xlsx download, with a header row of raw column names
 * followed by one row per record. Each column's "Type_format" descriptor decides whether a cell
 * holds a date, a parsed number or text, plus its data format. Records that throw are logged and
 * left out, and setResponseHeader runs before the workbook is written and both the workbook and
 * the stream are closed.
 */
package com.dornemex.shr.customer.gtiit.util;

import com.dornemex.jdbc.rowset.IRowSet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportUtils {
	
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.util.ExportUtils");
	
    /**
     * Keys of selectFieldsTypeMap are the row-set column names in sheet order, and their values
     * look like "Date_yyyy-MM-dd". The keys themselves become the header captions.
     */
    public static void exportData(HttpServletResponse response, Object resource, String fileName, LinkedHashMap<String, String> selectFieldsTypeMap) throws SQLException
    {
    	XSSFWorkbook workBook = new XSSFWorkbook();
    	XSSFSheet sheet = workBook.createSheet("Sheet1");
    	XSSFDataFormat format = workBook.createDataFormat();
    	
    	if(resource != null && resource instanceof IRowSet){
    		IRowSet rs = (IRowSet) resource;
    		int numColumns = selectFieldsTypeMap.entrySet().size();
    		// Slots are filled lazily on the first data row. With no records, no data style is
    		// created.
    		XSSFCellStyle[] columnStyles = new XSSFCellStyle[numColumns];
    		
    		int i = 0;
    		XSSFRow titleRow = sheet.createRow(i);
    		List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
    		//Create Title Cell
    		if(i == 0){
    			for(int j = 0; j < numColumns; j++){
    				XSSFCell cell = titleRow.createCell(j);
    				cell.setCellValue(keyList.get(j));
    			}
    		}
    		i++;
    		while (rs.next()){     
    			try {
    				XSSFRow dateRow = sheet.createRow(i);
    				for(int j = 0; j < numColumns; j++){
    					// One style is created per column and shared by all its cells.
    					if (columnStyles[j] == null){
    						columnStyles[j] = workBook.createCellStyle();
    					}
    					XSSFCellStyle style = columnStyles[j];
    					XSSFCell cell = dateRow.createCell(j);
    					String  column = keyList.get(j); //列名
    					String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
    					// The descriptor is split at the first underscore. A missing underscore
    					// throws, and the record is dropped by the catch below.
    					int indexOf = fieldTypeAndcellStyleType.indexOf("_");
    					String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf); //字段类型
    					String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf + 1,fieldTypeAndcellStyleType.length()); //列的格式化
    					
    					if("Date".equals(fieldType)){
    						java.sql.Date date =  rs.getDate( column );
    						// The style object is shared by the whole column, so setting the
    						// format again on every row reassigns the same pattern each time.
    						style.setDataFormat(format.getFormat(cellStyleType));
    						cell.setCellStyle(style);
    						cell.setCellValue(date);
    					}else if("Number".equals(fieldType)){
    						
    						// A %s in the pattern becomes a space, so "%s#,##0" becomes " #,##0".
    						style.setDataFormat(format.getFormat(String.format(cellStyleType, " ")));
    						String value = rs.getString( column ); //该列数据的值
    						cell.setCellStyle(style);
    						// A null or empty number leaves the cell blank. A decimal under a format
    						// without a dot throws. The whole record is then skipped, and the next one is
    						// written at the same row index.
    						if (value == null || value.trim().isEmpty()){
    							// blank cell
    						}else if (cellStyleType.contains(".")){
    							cell.setCellValue(Double.parseDouble(value));
    						}else{
    							cell.setCellValue(Integer.parseInt(value));
    						}
    					}else if("String".equals(fieldType)){
    						// A column whose type is not Date, Number or String gets an empty
    						// cell.
    						cell.setCellValue( rs.getString( column ) );
    					}
    				}
    				// The row index moves on only after a complete record, so the sheet keeps no
    				// gaps for skipped records.
    				i++;
    			}catch (Exception e){
    				System.out.println();
    				logger.info("Excel file was created Error!" + e.getMessage());
    			}
    		}
    		
    		try {
            	// Headers must be set before the body is written, because afterwards they are not
            	// sent.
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
                // Spaces become '+' and non-ASCII characters become %XX, so the browser receives
                // the encoded form as the file name.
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
