/*
 * Exports query results as a downloadable Excel workbook, optionally password-encrypted, or as a
 * PDF converted from that workbook. doAssembleQueryMode turns a grid column model into
 * comma-joined column descriptors, and transferRowSetToList reads SQL result rows into maps keyed
 * by column index. generateWorkBookData turns those maps into a streaming workbook with a header
 * row and precision-based number styles. doExportToExcel writes that workbook straight to the
 * response or encrypts it first. doExportToPDF saves it to a file, converts it and streams the
 * PDF. The session-based entry points read the SQL and column model that earlier requests stored
 * under fixed session attribute names.
 */
package com.dornemex.shr.compensation.web.handler.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.util.EASResource;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.ml.SHRWebResource;
import com.dornemex.shr.base.syssetting.sensitive.ShrSensitiveServiceUtil;
import com.dornemex.shr.base.syssetting.web.util.WebUtil;
import com.dornemex.shr.compensation.app.formula.common.FunctionTools;
import com.dornemex.shr.compensation.exception.CmpBasicException;
import com.dornemex.shr.compensation.util.BaseUtils;
import com.dornemex.shr.compensation.util.report.CmpReportHelper;
import com.dornemex.shr.compensation.util.report.CommonSQLUtil;
import com.dornemex.shr.compensation.util.report.DataCacheManager;
import com.dornemex.shr.compensation.util.report.FileConventHelper;
import com.dornemex.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.ui.ModelMap;

/**
 * Keeps no per-request fields; only the static logger and column limit are shared, so callers pass
 * every request, response and data list in explicitly.
 */
public class FileExportHelper {

    /**
     * 记录日志
     */
    private static Logger logger = Logger.getLogger(FileExportHelper.class);
    
    /**
     * 最大导出列数（含隐藏列）
     */
    private static final int MAX_COLUMN_COUNT = 200;
   
    public FileExportHelper(){}
    
    /**
     * 方法功能描述：从session获取导出数据sql
     * 
     * @param request
     * @return
     */
    public String assembleExportDataSql(HttpServletRequest request){
    	HttpSession session = request.getSession();
       // Requires an "exportDataSql" attribute stored earlier in the same session; its toString()
       // is run as the export query unchanged.
       String sql = session.getAttribute("exportDataSql").toString();
       return sql;
    }
    
    /**
     * 方法功能描述：组织返回导出的表头数据
     * 
     * @param request
     * @return
     * @throws SHRWebException
     */
    public String[] assembleQueryMode(HttpServletRequest request) throws SHRWebException { 
        HttpSession session = request.getSession();
        @SuppressWarnings("unchecked")
        List<Map<String,Object>> colModel = (List<Map<String,Object>>)session.getAttribute("colModel");  
        // The column model comes from the "colModel" session attribute, so it must have been
        // stored alongside the SQL before an export is requested.
        return doAssembleQueryMode(request,colModel);
    }

    /**
     * 方法功能描述：组织返回导出的表头数据
     * 
     * @param request
     * @param colModel
     * @return
     * @throws SHRWebException
     */
    public String[] doAssembleQueryMode(HttpServletRequest request ,List<Map<String,Object>> colModel) throws SHRWebException {
        // Produces one descriptor per column model entry, hidden columns included, so its length
        // is the full column count that checkMaxExportColumnCount tests.
        String[] queryMode = new String[colModel.size()];  
        Map<String,Object> col = null;
        long startTime = System.currentTimeMillis();
        Integer[] numberTypeItemPrefxArr = CmpReportHelper.getNumberTypeItemFieldSnArray(request);
        Map<String, Object> numberTypeCmpItemMap = DataCacheManager.getNumberTypeCmpItemMapInSession(request);
        for(int i = 0 ,size = colModel.size(); i < size;i++){
            col = colModel.get(i);
            String index = col.get("index").toString();
            boolean hidden = false;	
            if(col.get("hidden")!= null){
            	hidden = Boolean.valueOf(col.get("hidden").toString());
            }
            // A missing label falls back to the column name, so the header row is never left
            // without text for that column.
            String label = col.get("label") == null ? col.get("name").toString():col.get("label").toString();
            StringBuffer buffer = new StringBuffer();
            // Descriptor fields are, by position: 0 index, 1 hidden, 2 label, 3 numeric flag, 4
            // precision, 5 enum flag. For example, index "t.s12", visible, label "Base", numeric
            // with precision 2 and not an enum gives "t.s12,false,Base,true,2,false". Every reader
            // splits on commas and relies on these positions.
            buffer.append(index).append(",").append(hidden).append(",").append(label);
            String name = col.get("name").toString();
            boolean numItem = CmpReportHelper.isNumberTypeSN(numberTypeItemPrefxArr,name);
            buffer.append(",").append(numItem);
            if(numItem){
                // The precision key is the upper-cased name (English locale) with everything up to
                // the first dot removed, so "t.s12" is looked up as "S12". The session map must
                // hold an entry for every name flagged as numeric.
                String type = name.toUpperCase(Locale.ENGLISH);
                type = type.contains(".") ? type.substring(type.indexOf(".") + 1) : type;
                int precision = Integer.valueOf(numberTypeCmpItemMap.get(type).toString() );
                buffer.append(",").append(precision);
            }else{
                 // Non-numeric columns get precision 0, so field 4 is always an integer string,
                 // which getCellStyleByDotNumber needs in order to build a style for it.
                 buffer.append(",").append(0);//非数字类型 默认为0
            }
            // 判断是否是枚举类型
            String type = col.containsKey("type") ? col.get("type").toString(): "String";
            // The enum flag sends the column's values through BaseUtils translation in
            // generateWorkBookData instead of processCellValue.
            if("IntEnum".equalsIgnoreCase(type) || 
               "StringEnum".equalsIgnoreCase(type) || 
                "Enum".equalsIgnoreCase(type)){
               buffer.append(",").append(true);
            }else{
               buffer.append(",").append(false);
            }
            queryMode[i] = buffer.toString();
        }
        
        long endTime = System.currentTimeMillis();
        logger.info(new StringBuilder("assembleQueryMode cost time : ")
                        .append( endTime - startTime).toString());
        logger.info(new StringBuilder("export total count  ")
                            .append(queryMode.length).toString());
        return queryMode;
    }

    /**
     * 方法功能描述：判断要导出的列数是否超过了最大列数 
     * 
     * @param queryMode
     * @throws SHRWebException
     */
    public void checkMaxExportColumnCount(String[] queryMode)
            throws SHRWebException {
        //判断要导出的数据 是大于导出设置的最大导出列数
        if( queryMode.length > MAX_COLUMN_COUNT){
            // The limit is inclusive: 200 descriptors pass and 201 fail. Hidden columns count
            // toward it because the descriptor array includes them.
            throw new ShrWebBizException(
                    new CmpBasicException(CmpBasicException.EXPORTFAIL,
                         new Object[] { MAX_COLUMN_COUNT }));
        }
    }

    /**
     * 方法功能描述：获取导出Excel调用的方法
     * 
     * @param request
     * @param response
     * @param modelMap
     * @return
     * @throws SHRWebException
     */
    @SuppressWarnings("deprecation")
	public String exportToExcel(HttpServletRequest request,
            HttpServletResponse response, ModelMap modelMap)
            throws SHRWebException {
    	// Order matters: the SQL runs first, then the descriptors decide which result columns are
    	// read, and only those values reach the workbook.
    	String sql = assembleExportDataSql(request);
        IRowSet rowSet = CommonSQLUtil.executeQuery(sql);
        String[] queryMode = assembleQueryMode(request);
        List<Map<String,Object>> datas = transferRowSetToList(rowSet,queryMode);
        return doExportToExcel(request, response, datas, queryMode);
        
    }
    
    /**
     * 方法功能描述：获取导出Excel调用的方法
     * 
     * @param request
     * @param response
     * @param sql
     * @param queryMode
     * @return
     * @throws SHRWebException
     */
    public String exportToExcel(HttpServletRequest request,
            HttpServletResponse response,String sql,String[] queryMode)
            throws SHRWebException {
        // Same path as the session-based overload, but the caller supplies the SQL and
        // descriptors, so no session attributes are needed.
        IRowSet rowSet = CommonSQLUtil.executeQuery(sql);
        List<Map<String,Object>> datas = transferRowSetToList(rowSet,queryMode);
        return doExportToExcel(request, response, datas, queryMode);
    }
    
    /**
     * 导出PDF
     * 
     * @param request
     * @param response
     * @param sql
     * @param queryMode
     * @return
     * @throws EASBizException
     * @throws BOSException 
     */
    public String exportToPDF(HttpServletRequest request,
            HttpServletResponse response,String sql,String[] queryMode) throws SHRWebException, EASBizException, BOSException{
        // When protected export is on, a non-empty "psw" parameter is required before any query
        // runs. On this PDF path the parameter is only checked for presence.
        Context ctx = SHRContext.getInstance().getContext();
        String psw = request.getParameter("psw");
        boolean isPswNeeded = ShrSensitiveServiceUtil.isExportInProtected(ctx,request);
        if(isPswNeeded && StringUtils.isEmpty(psw)){
            throw new ShrWebBizException(SHRWebResource.getString(
                    "com.dornemex.shr.base.syssetting.SHRSyssettingResource",
                    "exportPrivteProtected", ctx));
        }
        // The query runs only after the password check passes, so a rejected request never reaches
        // the database.
        IRowSet rowSet = CommonSQLUtil.executeQuery(sql);
        List<Map<String,Object>> datas = transferRowSetToList(rowSet,queryMode);
        return doExportToPDF(request, response, datas, queryMode);
    }
    
    /**
     * 导出PDF
     * 
     * @param request
     * @param response
     * @param datas
     * @param queryMode
     * @return
     * @throws SHRWebException 
     * @throws BOSException 
     * @throws EASBizException 
     */
    public String exportToPDF(HttpServletRequest request,
            HttpServletResponse response,List<Map<String,Object>> datas,String[] queryMode) throws SHRWebException, EASBizException, BOSException{
        // Same password gate as the SQL overload, applied to rows the caller has already loaded.
        Context ctx = SHRContext.getInstance().getContext();
        String psw = request.getParameter("psw");
        boolean isPswNeeded = ShrSensitiveServiceUtil.isExportInProtected(ctx,request);
        if(isPswNeeded && StringUtils.isEmpty(psw)){
            throw new ShrWebBizException(SHRWebResource.getString(
                    "com.dornemex.shr.base.syssetting.SHRSyssettingResource",
                    "exportPrivteProtected", ctx));
        }
        return doExportToPDF(request, response, datas, queryMode);
    }
    
    /**
     * 方法功能描述：生成Excel后转换为PDF并写入响应
     * 
     * @param request
     * @param response
     * @param datas 导出的记录，并非分页查询出来的记录
     * @param queryMode
     * @return
     * @throws ShrWebBizException
     */
	protected String doExportToPDF(HttpServletRequest request,
            HttpServletResponse response,List<Map<String,Object>> datas,
            String[] queryMode) throws ShrWebBizException {
	    OutputStream os = null;
	    BufferedInputStream in = null;
	    FileOutputStream outputStream = null;
	    SXSSFWorkbook wb = null;
        try {
            long stime = System.currentTimeMillis();
            // The sheet title is "<title>_<date suffix>", built the same way as getSheetTitle.
            String title = assembleExprotTitile(request);
            String datetime = assembleExportDateTimeStr();
            String sheetTitle = new StringBuilder(String.valueOf(title)).append("_")
                    .append(datetime).toString();
            // isPdf is true, so numeric cells hold rounded text instead of doubles and the
            // converter receives the formatted digits.
            wb = generateWorkBookData(datas, queryMode,sheetTitle,true);
            String dfileName = assembleExportFileName(request,sheetTitle);
            // The intermediate file is named from assembleExportFileName and ends in ".xlsx". The
            // converter returns the PDF download name, and the PDF is then opened using the Excel
            // file name as its key.
            outputStream = FileConventHelper.getExcelFileOutputStream(dfileName);
            wb.write(outputStream);
            String pdfFileName = FileConventHelper.convertExcelToPdf(request, dfileName);
            os = response.getOutputStream();
            // reset() clears any buffered content and earlier headers before the download headers
            // are set. The output stream fetched just before is still used for the body.
            response.reset();
            response.setHeader("Content-Disposition",
                    new StringBuilder("attachment; filename=")
                            .append(pdfFileName).toString());
            response.setContentType("application/pdf");
            in = new BufferedInputStream(FileConventHelper.getPdfFileInputStream(dfileName));
            // Copies the PDF to the response in 1024-byte chunks until read() returns -1 at end of
            // file.
            byte[] data = new byte[1024];
            int length = 0;
            while ((length = in.read(data)) != -1) {
                os.write(data, 0, length);
            }
            
            long etime = System.currentTimeMillis();
            logger.info(new StringBuilder(" do execute export pdf cost time: ")
                            .append(etime - stime).toString());
        } catch (Exception e) {
            // Any failure while building, converting or streaming reaches the caller as a
            // ShrWebBizException that carries only the original message.
            throw new ShrWebBizException(e.getMessage());
        }finally{
        	// Runs on success and on failure. The array can hold null entries when an earlier step
        	// failed. dispose() then removes the streaming workbook's temporary row files after it
        	// is closed.
        	BaseUtils.closeResource(
        			new Closeable[]{outputStream,os,in,wb});
        	if(wb != null){
        		wb.dispose();
        	}
        }
        return null;
    }

	/**
	 * 获取文件导出名称
	 * 
	 * @param request
	 * @return
	 */
	protected String assembleExprotTitile(HttpServletRequest request) {
		// The request parameter wins, and a request attribute is the fallback. The result can
		// still be null, which String.valueOf in the callers turns into the text "null".
		String title = request.getParameter("title");
		if (StringUtils.isEmpty(title)) {
			title = (String) request.getAttribute("title");
		}
		return title;
	}
	
	/**
	 * 导出Excel，传入密码时对文件加密
	 * @param request
	 * @param response
	 * @param datas
	 * @param queryMode
	 * @return
	 */
    @SuppressWarnings("deprecation")
	protected String doExportToExcel(HttpServletRequest request,
			HttpServletResponse response, List<Map<String, Object>> datas,
			String[] queryMode) throws SHRWebException {
		Context ctx = SHRContext.getInstance().getContext();
		String psw = request.getParameter("psw");
		boolean isPswNeeded;
		try {
			// Maps the protection lookup's errors to the web layer: business errors become
			// ShrWebBizException and BOS errors become SHRWebException, each keeping its cause.
			isPswNeeded = ShrSensitiveServiceUtil.isExportInProtected(ctx, request);

		} catch (EASBizException bizEx) {
				throw new ShrWebBizException(bizEx.getMessage(), bizEx);
		} catch (BOSException bosEx) {
			throw new SHRWebException(bosEx.getMessage(), bosEx);
		}
		if (isPswNeeded && StringUtils.isEmpty(psw)) {
			throw new ShrWebBizException(SHRWebResource.getString(
					"com.dornemex.shr.base.syssetting.SHRSyssettingResource",
					"exportPrivteProtected", ctx));
		}
		long stime = System.currentTimeMillis();
        // Headers are set once before the branch, so the plain and encrypted downloads share the
        // same ".xlsx" file name and MIME type. reset() must come first or it would wipe them.
        response.reset();
        response.setHeader("Content-disposition","attachment; filename=" + getExportFileName(request));
        response.setContentType("application/msexcel");
        String sheetTitle = getSheetTitle(request);
        if(StringUtils.isEmpty(psw)){
            // 不加密的方式
        	try {
	        	// try-with-resources closes both the workbook and the response stream after the
	        	// write, even if write() throws.
	        	try (SXSSFWorkbook wb = generateWorkBookData(datas, queryMode, sheetTitle, false);
	        			ServletOutputStream responseOutputStream = response.getOutputStream();
	        			){
	        		wb.write(responseOutputStream);
	        		long etime = System.currentTimeMillis();
		            logger.info(new StringBuilder(
		                        "do execute export cost time: ").append(
		                    etime - stime ).toString());
		            EncryptionInfo info = null;
	        	}
	    		} catch (SQLException | IOException ioEx) {
	    					throw new SHRWebException(ioEx.getMessage(), ioEx);
	    		}
        	// The plain branch returns here, so the timing log at the end of the method runs only
        	// for encrypted exports.
        	return null;
        }else{
            // 加密方式
        	try(//创建workbook 	
        		  SXSSFWorkbook wb = generateWorkBookData(datas, queryMode, sheetTitle, false);
        		  ServletOutputStream responseOutputStream = response.getOutputStream();
            		){
        			// The whole workbook is buffered in memory first because OPCPackage has to
        			// reopen a complete package before it can be saved into the encryptor.
        			try(ByteArrayOutputStream baos = new ByteArrayOutputStream();){
        				wb.write(baos);
	           			// Agile-mode encryption with the request password produces a
	           			// password-protected file that Excel prompts for on opening.
	           			EncryptionInfo info = new EncryptionInfo(EncryptionMode.agile);
		        		Encryptor encryptor = info.getEncryptor();
		        		//设置密码
		        		encryptor.confirmPassword(psw);
		        		try(ByteArrayInputStream workbookInput = new ByteArrayInputStream(baos.toByteArray());
		        				OPCPackage opc = OPCPackage.open(workbookInput);
		        				POIFSFileSystem fs = new POIFSFileSystem();
		        				){
		        			// The encryptor's data stream must be closed, which finishes the
		        			// encrypted package inside fs, before writeFilesystem sends fs to the
		        			// client.
		        			try(OutputStream encOs = encryptor.getDataStream(fs);){
		        				opc.save(encOs);
		        			}
		        			fs.writeFilesystem(responseOutputStream);
		        		}
		        	} 
        
        		} catch (Exception e) {
        			// Covers workbook generation, buffering, encryption and response I/O alike,
        			// keeping the cause.
        			throw new ShrWebBizException(e.getMessage(), e);
        		}
        }
        long etime = System.currentTimeMillis();
        logger.info(new StringBuilder(" do execute export cost time: ")
                        .append(etime - stime).toString());
        return null;
    }

    /**
     * 
     * 方法功能说明：获取sheet标题（标题_日期）
     * @param request
     * @return
     */
    protected String getSheetTitle(HttpServletRequest request) {
        String title = assembleExprotTitile(request);
        String datetime = assembleExportDateTimeStr();
        // For example, title "Pay" with suffix "202435" gives "Pay_202435", which is then used as
        // the sheet name and the file name base.
        return new StringBuilder(String.valueOf(title)).append("_").append(datetime)
                .toString();
    }

    /**
     * 方法功能描述：获取导出文件名称
     * 
     * @param request
     * @return
     * @throws SHRWebException 
     */
    protected String getExportFileName(HttpServletRequest request)
			throws SHRWebException {
		String sheetTitle = getSheetTitle(request);
		try {
			// Only the encoding failure from the download-name conversion is wrapped. The name
			// always ends in ".xlsx".
			return assembleExportFileName(request, sheetTitle);
		} catch (UnsupportedEncodingException e) {
			throw new SHRWebException(e.getMessage(), e);
		}
	}
    
    
    
    public List<Map<String,Object>> transferRowSetToList(IRowSet rowSet ,String[] queryMode) throws SHRWebException{        
        List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
        // A null or empty row set, or no descriptors, gives an empty list instead of an error.
        // generateWorkBookData then writes only the header row.
        if(rowSet == null || rowSet.size() < 1 
                || queryMode == null || queryMode.length<1){
            return datas ;
        }
        try {     
            while(rowSet.next()){
                Map<String,Object> dataMap = new HashMap<String,Object>();
                for(int i = 0; i < queryMode.length; i++){
                    // Only the index and hidden fields are read here. An empty hidden field counts
                    // as visible.
                    String[] column = queryMode[i].split(",");
                   if( StringUtils.isEmpty(column[1]) || (!Boolean.valueOf(column[1]))){
                       // Values are read by the descriptor's index string, so each visible index
                       // must match a result column label. Hidden columns are left out of the map
                       // entirely.
                       dataMap.put(column[0], rowSet.getObject(column[0]));
                   }
                }
                datas.add(dataMap);
            }
        } catch (SQLException e) {
            throw new SHRWebException(e.getMessage(), e);
        }
        return datas;
    }

    /**
     * 方法功能描述：封装生成WorkBook 信息
     * 
     * @param datas
     * @param queryMode
     * @param sheetTitle
     * @param isPdf
     * @return
     * @throws SHRWebException 
     */
    protected SXSSFWorkbook generateWorkBookData(
            List<Map<String,Object>> datas,String[] queryMode,String sheetTitle,Boolean isPdf)
            throws SHRWebException, SQLException, IOException {
        // A null list is treated as no rows, so a header-only workbook is still produced.
        if(datas == null){
            datas = new ArrayList<Map<String,Object>>();
        }
        // 第一步，创建一个webbook，对应一个Excel文件  
        SXSSFWorkbook wb = new SXSSFWorkbook();  
        // 第二步，设置表头样式
        CellStyle headCellStyle = wb.createCellStyle(); 
        Font fontStyle = wb.createFont();
        fontStyle.setFontName("Arial");
        fontStyle.setFontHeightInPoints((short) 10);
        headCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        headCellStyle.setBorderTop(BorderStyle.THIN);
        headCellStyle.setBorderLeft(BorderStyle.THIN);
        headCellStyle.setBorderBottom(BorderStyle.THIN);
        headCellStyle.setBorderRight(BorderStyle.THIN);
        headCellStyle.setFont(fontStyle);
        Row row = null; 
        Cell cell = null; 
        // 第三步，在sheet中添加表头第0行
        // 第四步，创建单元格，并设置表头值
        // 字符串单元格样式
        CellStyle cellStyleString = wb.createCellStyle();
        cellStyleString.setFont(fontStyle);
        // createSafeSheetName replaces characters Excel forbids and truncates to Excel's
        // 31-character sheet name limit, so long titles are shortened.
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheetTitle));  
        int hCol = 0; //header cell column
        row = sheet.createRow((int) 0);
        Set<String> dotNumSet = new HashSet<String>();
        // hCol advances only for visible columns, which keeps header cells aligned with the data
        // cells that colIndex places later.
        for(int i = 0; i < queryMode.length; i++){
            String[] column = queryMode[i].split(",");
            boolean isHidden = Boolean.valueOf(column[1]);
            if(!isHidden){
                cell = row.createCell(hCol); 
                cell.setCellValue(column[2]); 
                //设置表头样式
                cell.setCellStyle(headCellStyle);
                hCol++;
            }
            //记录小数位数
            dotNumSet.add(column[4]);    
        }
        Map<String, CellStyle> cellStyleMap =  getCellStyleByDotNumber(dotNumSet,wb,fontStyle);
        // 第五步，写入表纯数据
        CellStyle cellStyleNumber = null;
        int rowIndex = 0; //data rowIndex
        Map<String,Object> sumDataMap = new HashMap<String,Object>();
        BaseUtils utils = new BaseUtils();
        //取枚举类型字段的type值的缓存
        Map<String,String> enumSourceMap = new HashMap<String,String>();
        //字符串列使用文本格式
        DataFormat format = wb.createDataFormat();
        for(Map<String,Object> data:datas){
            // Data rows start at row 1 because row 0 holds the header, so data row n lands at
            // sheet row n.
            row = sheet.createRow((int) rowIndex + 1); 
            // 创建单元格，并设置值 
            int colIndex = 0;
            for(int i = 0; i < queryMode.length; i++){
                String[] column = queryMode[i].split(",");
                boolean isHidden = Boolean.valueOf(column[1]);
                if(!isHidden){
                    String colOne = column[0];//列名
                    Object valueObj = data.get(colOne);
                    String value="";
                    // Non-enum values are formatted by processCellValue using the numeric flag and
                    // precision fields.
                    if(!Boolean.valueOf(column[5])){
                        value = processCellValue(valueObj,column[3],column[4]);
                    }else{
                        // Per export, the first value of an enum column triggers a full lookup
                        // whose "type" is cached. Later rows call the by-type lookup with that
                        // cached type.
                        if(enumSourceMap.containsKey(colOne)){
                            String enumSource = enumSourceMap.get(colOne);
                            Object obj = utils.getStructColumnsPupolateValueByType("002", colOne,
                                    valueObj, enumSource);
                            value = obj==null?null:obj.toString();
                        }else{
                            Map<String, Map<String, Object>> structColumnsPupolateValue = utils.getStructColumnsPupolateValue("002", colOne,
                                    valueObj);
                            //获取type字段值存入缓存
                           enumSourceMap.put(colOne, structColumnsPupolateValue.get(colOne).get("type").toString());
                            value = structColumnsPupolateValue.get(colOne).get("value")==null?null:structColumnsPupolateValue.get(colOne).get("value").toString();
                        }
                    }
                        
                    // For the four named time columns holding a Timestamp, the value is reduced to
                    // hours and minutes. Timestamp.toString() gives "yyyy-mm-dd hh:mm:ss.f...",
                    // and parse reads the leading part and ignores the fraction. On a parse
                    // failure the value formatted earlier is kept.
                    if(("startTime".equals(colOne) || "endTime".equals(colOne) 
                    		|| "restStartTime".equals(colOne) || "restEndTime".equals(colOne))
                    		&& valueObj instanceof Timestamp) {
                        //开始时间和结束时间只显示时间
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            value = dateFormat.format(dateFormat2.parse(valueObj.toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    
                    }
                    boolean isNumType = Boolean.valueOf(column[3]);
                    cell = row.createCell(colIndex);
                    // Strips the prefix up to the first dot, so "t.s12" becomes "s12". That key
                    // drives both the numeric check and the sum map.
                    colOne = colOne.contains(".") ? colOne.substring(colOne.indexOf(".") + 1) : colOne;
                    //以S开头的数字类型列为指标项
                    if((colOne.toUpperCase(Locale.ENGLISH).startsWith("S") && isNumType) || colOne.equalsIgnoreCase("personCounts")){
                    	cellStyleNumber = cellStyleMap.get(column[4]);
	                		cell.setCellStyle(cellStyleNumber);
                    		if(value!=null && !isPdf){
                    			cell.setCellValue(Double.valueOf(value));
                    		}else{
                    			cell.setCellValue(value);
                    		}
                        // Running totals are kept per stripped column name. The first value is
                        // stored as text and later non-empty values are added with BigDecimal.
                        // These are the keys addSumRowData reads.
                        if(sumDataMap.get(colOne) == null){
                            sumDataMap.put(colOne, value);
                        }else{
                            Object tmp = sumDataMap.get(colOne);
                            BigDecimal tmpV = tmp == null ? BigDecimal.ZERO : new BigDecimal(tmp.toString());
                            if(!StringUtils.isEmpty(value)){
                                sumDataMap.put(colOne, tmpV.add(new BigDecimal(value)));
                            }
                        }
                    }else{
                    	// Empty text becomes a blank cell with no style. Non-empty text gets the
                    	// shared string style.
                    	if(StringUtils.isEmpty(value)) {
                    		cell.setCellType(CellType.BLANK);
                    	}else {
                    		cell.setCellValue(value);
                    		 cell.setCellStyle(cellStyleString);
                    	}
                    	  //格式化字符串列
                        cellStyleString.setDataFormat(format.getFormat("@"));
                    }
                    colIndex++;
                }    
            }
            rowIndex++;
            // Every 100 data rows the buffered rows are written to the workbook's temporary
            // storage. Flushed rows can no longer be changed through the sheet.
            if(rowIndex%100 == 0){
                // 每100行将内存中的行写入磁盘
                ((SXSSFSheet)sheet).flushRows();
            }
        }
        return wb;
    }
    
    /**
     * 方法功能描述：添加合计行数据
     * 
     * @param wb
     * @param sheet
     * @param rowIndex
     * @param queryMode
     * @param sumDataMap
     * @param rowSetSize
     * @param cellStyleMap
     * @param isPdf
     */
    protected void addSumRowData(SXSSFWorkbook wb,Sheet sheet, int rowIndex,
            String[] queryMode, Map<String,Object> sumDataMap, int rowSetSize , Map<String, CellStyle> cellStyleMap,Boolean isPdf){
        // Writes nothing unless rowSetSize equals rowIndex, so the caller passes the number of
        // data rows written as rowIndex.
        if(rowSetSize == rowIndex){
            Font fontStyle = wb.createFont();
            fontStyle.setFontName("Arial");
            fontStyle.setFontHeightInPoints((short) 10);
            CellStyle cellStyleNumber = wb.createCellStyle();
            CellStyle cellStyleString = wb.createCellStyle();
            cellStyleString.setFont(fontStyle);
            // The "sumAll" label comes from the compensation resource bundle in the current
            // context's locale.
            String getSum = EASResource.getString("com.dornemex.shr.compensation.resource.CalPersonResource", "sumAll",SHRContext.getInstance().getContext().getLocale());
            final int FIRSTCOLINDEX = 0;
            // Data rows occupy sheet rows 1 to rowIndex, so rowIndex + 1 is the row directly after
            // the last data row.
            Row row = sheet.createRow((int) rowIndex + 1); 
            // 创建单元格，并设置值 
            int colIndex = 0;
            for(int i = 0; i < queryMode.length; i++){
                String[] column = queryMode[i].split(",");
                boolean isHidden = Boolean.valueOf(column[1]);
                if(!isHidden){
                    String colOne = column[0];//列名
                    boolean isNumType = Boolean.valueOf(column[3]);
                    Cell cell = row.createCell(colIndex);
                    colOne = (colOne.contains(".") ? colOne.substring(colOne.indexOf(".") + 1) : colOne);
                    // Totals are looked up by the same dot-stripped name used when summing and are
                    // rounded with the column precision. A column with no total gives null.
                    String value = processCellValue(sumDataMap.get(colOne),column[3],column[4]);
                    // The first visible column always shows the localized total label, replacing
                    // whatever its total would have been.
                    if(FIRSTCOLINDEX == colIndex){
                        value = getSum;
                    }
                    // Uses the same indicator-column test and precision-style choice as the data
                    // rows, so totals line up with the column formats.
                    if((colOne.toUpperCase(Locale.ENGLISH).startsWith("S") && isNumType) || colOne.equalsIgnoreCase("personCounts")){//以S开头的数字类型列为指标项
                    	cellStyleNumber = cellStyleMap.get(column[4]);
                  		if(value!=null && !isPdf){
                    			cell.setCellValue(Double.valueOf(value));
                    		}else{
                    			cell.setCellValue(value);
                    		}
                    	cell.setCellStyle(cellStyleNumber);
                    }
                    else{
                    	// Non-indicator columns get the plain Arial string style created for this
                    	// row.
                    	cell.setCellValue(value);
                	cell.setCellStyle(cellStyleString);
                    }
                    colIndex++;
                }
            }
        }
    }
    

    /**
     * 方法功能描述：导出文件名称组装
     * 
     * @param request
     * @param sheetTitle
     * @return
     * @throws UnsupportedEncodingException
     */
    protected String assembleExportFileName(HttpServletRequest request, String sheetTitle) throws UnsupportedEncodingException{
        String dfileName = "";
        // WebUtil adapts the title for download headers. The ".xlsx" suffix is appended
        // afterwards, and the same name also serves as the intermediate file for PDF export.
        dfileName = new StringBuilder(String.valueOf(WebUtil.convertFileNameForDownload(
                request, sheetTitle))).append(".xlsx").toString();
        return dfileName;
    }

    /**
     * 方法功能描述：导出文件名称日期后缀
     * 
     * @return 
     */
    protected String assembleExportDateTimeStr(){
        Date currdate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currdate);
        // Year, then month (Calendar.MONTH is zero-based, hence +1), then day of month, with no
        // padding or separators. Month 3 and day 5 give the year followed by "35".
        String datetime = new StringBuilder(String.valueOf(c.get(Calendar.YEAR)))
                .append((c.get(Calendar.MONTH)+1)).append(c.get(Calendar.DATE)).toString();
        return datetime;
    }
    
    /**
     * 方法功能描述：数字类型按精度处理 
     * 
     * @param value
     * @param fieldType
     * @param precision
     * @return
     */
    protected String processCellValue(Object value ,Object fieldType,Object precision){
        // fieldType and precision are the descriptor's text fields. A numeric flag of anything
        // other than "true" (ignoring case) sends the value down the text branch.
        boolean isNumType = Boolean.valueOf(fieldType.toString());
        if( isNumType ){
            if(value == null){
                return (String) value;
            }
            // Numeric values are converted through BigDecimal to double and rounded by
            // FunctionTools.getRound to the column precision. The result is a string that
            // generateWorkBookData may parse back into a double.
            int pre = Integer.parseInt(precision.toString());
            return value == null ? null : FunctionTools.getRound(pre, new BigDecimal(value == null?"0":value.toString()).doubleValue());
        }else{
            // 将时间进行格式化
            if (value instanceof Timestamp) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    return dateFormat.format(dateFormat.parse(value.toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Any other value is returned as its toString(). Null stays null, and callers treat
            // null as an empty cell.
            return value == null ? null : value.toString();            
        }
    }

	/**
	 * 按小数位数生成数字单元格样式
	 * @param dotNumSet 
	 * @param wb
	 * @param fontStyle
	 * @return
	 */
	protected Map<String, CellStyle> getCellStyleByDotNumber(
			Set<String> dotNumSet,SXSSFWorkbook wb,Font fontStyle) {
		
		// Builds one style per distinct precision string, all sharing the given font. The map is
		// keyed by the descriptor's precision text.
		Map<String,CellStyle> map = new HashMap<String,CellStyle>();
		DataFormat format = wb.createDataFormat();
		for(String value:dotNumSet){
			CellStyle cellStyleNumber = wb.createCellStyle();
        	cellStyleNumber.setFont(fontStyle);
    			// Only strings of digits get a style. Other keys are left out of the map, so
    			// lookups for them return null.
    			final boolean flag = org.apache.commons.lang3.StringUtils.isNumeric(value);
    			if(flag){
                    int num = Integer.valueOf(value);
                    if(num!=0){
                        //按小数位数设置格式
                        StringBuilder builder = new StringBuilder("###0.");//保留小数点
                        for(int i = 0;i<num;i++){
                            builder.append("0");
                        }
                        cellStyleNumber.setDataFormat(format.getFormat(builder.toString()));
                    }else{
                        cellStyleNumber.setDataFormat(format.getFormat("###0"));//不显示小数位
                    }
                    map.put(value, cellStyleNumber);
    			}
		}
		
		return map;
	}

	/**
	 * 将给定数据导出为Excel
	 */
	public String exportToExcel(HttpServletRequest request,
			HttpServletResponse response, List<Map<String, Object>> datas,
			String[] queryMode) throws SHRWebException {
		// Skips the SQL step and exports rows the caller has already built, still going through
		// the password check and headers in doExportToExcel.
		return doExportToExcel(request, response, datas, queryMode);
	}
		
		
}
