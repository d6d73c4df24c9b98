/*
 * Writes a row set to an .xlsx download whose header row uses the supplied captions in bold,
 * 11-point type, with every column set to a fixed width. Each cell follows its column's
 * "Type_format" descriptor. Dates get a date style, while Number values are stored as text, with
 * years-of-service columns first rounded to two decimals. Failed records are logged and dropped,
 * and the response headers are set before the workbook is streamed and closed.
 */
package com.dornemex.shr.customer.gtiit.util;

import com.dornemex.jdbc.rowset.IRowSet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class NewExportUtils {
	
	/**
	 * The logger uses the ExportUtils category name, so messages from this class appear under that
	 * logger.
	 */
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.util.ExportUtils");
	
    /**
     * list holds header captions by position and must be at least as long as selectFieldsTypeMap,
     * or the header loop throws before anything is sent.
     */
    public static void exportData(HttpServletResponse response, Object resource, String fileName, LinkedHashMap<String, String> selectFieldsTypeMap, List<String> list) throws SQLException
    {
    	XSSFWorkbook workBook = new XSSFWorkbook();
    	XSSFSheet sheet = workBook.createSheet("Sheet1");
    	XSSFDataFormat format = workBook.createDataFormat();
    	
    	if(resource != null && resource instanceof IRowSet){
    		IRowSet rs = (IRowSet) resource;
    		int numColumns = selectFieldsTypeMap.entrySet().size();
    		
    		int i = 0;
    		XSSFRow titleRow = sheet.createRow(i);
    		List<String> keyList = selectFieldsTypeMap.keySet().stream().collect(Collectors.toList());
    		XSSFCellStyle[] columnStyles = new XSSFCellStyle[numColumns];
    		//设置标题
    		XSSFFont font = workBook.createFont();
           // 设置字体名称
           font.setFontName("宋体");
           // 设置字号
           font.setFontHeightInPoints((short) 11);
           // 设置字体颜色（使用预定义的颜色）
           font.setColor(IndexedColors.BLACK.getIndex());
           // 设置字体：文字加粗
           font.setBold(true);
           // 创建样式并设置字体
           CellStyle cellStyle = workBook.createCellStyle();
           cellStyle.setFont(font);
    		//Create Title Cell
    		if(i == 0){
    			// A width of 6000 is in 1/256ths of a character, which is about 23 characters per
    			// column. Every header cell shares the single bold style.
    			for(int j = 0; j < numColumns; j++){
    				XSSFCell cell = titleRow.createCell(j);
    				cell.setCellValue(list.get(j));
    				//设置表格TitleSize宽度
    				sheet.setColumnWidth(j, 6000);
    				//设置表头样式
    				titleRow.getCell(j).setCellStyle(cellStyle);
    				
    			}
    		}
    		i++;
    		while (rs.next()){     
    			try {
    				XSSFRow dateRow = sheet.createRow(i);
    				for(int j = 0; j < numColumns; j++){
    					if(columnStyles[j] == null) columnStyles[j] = workBook.createCellStyle();
    					XSSFCellStyle style = columnStyles[j];
    					XSSFCell cell = dateRow.createCell(j);
    					String  column = keyList.get(j); //列名
    					String fieldTypeAndcellStyleType = selectFieldsTypeMap.get(column);
    					// A descriptor with no underscore makes substring throw, and the whole
    					// record is skipped.
    					int indexOf = fieldTypeAndcellStyleType.indexOf("_");
    					String fieldType = fieldTypeAndcellStyleType.substring(0, indexOf); //字段类型
    					String cellStyleType = fieldTypeAndcellStyleType.substring(indexOf + 1,fieldTypeAndcellStyleType.length()); //列的格式化
    					if("Date".equals(fieldType)){
    						java.sql.Date date =  rs.getDate( column );
    						style.setDataFormat(format.getFormat(cellStyleType));
    						cell.setCellStyle(style);
    						cell.setCellValue(date);
    					}else if("Number".equals(fieldType)){
    						
    						
    						// The numeric format is set on the column's style, but the values
    						// below are stored as strings, so Excel treats these cells as text.
    						style.setDataFormat(format.getFormat(String.format(cellStyleType, " ")));
    						String value = rs.getString( column ); //该列数据的值
    						cell.setCellStyle(style);
    						//增加判断并保留两位小数点功能 
    						if((column.equals("Yearsofservice")||column.equals("YearsOfService"))&&StringUtils.isNotBlank(value)) {
    							
    							BigDecimal bgyears =new BigDecimal(value);
            				  	    BigDecimal toYearsOfService = bgyears.setScale(2, RoundingMode.HALF_UP);
            				  	    value = toYearsOfService.toString();
            				  	    System.out.println("四舍五入后的vlue"+value);   
            				  	    cell.setCellValue(value);
    						}else {
    							cell.setCellValue(value);
    						}
    					}else if("String".equals(fieldType)){
    						cell.setCellValue( rs.getString( column ) );
    					}
    				}
    				// i advances only after a complete record, so a failed record leaves no gap
    				// and the next one reuses its index.
    				i++;
    			}catch (Exception e){
    				System.out.println();
    				logger.info("Excel file was created Error!" + e.getMessage());
    			}
    		}
    		
    		try {
            	// Headers are set before the body is written, because headers added afterwards are
            	// not sent.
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
                // Spaces in the file name become '+' after encoding.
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
