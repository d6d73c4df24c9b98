/*
 * Downloads a PDF from the URL in the request into a temporary file, reopens it with Aspose.Pdf,
 * saves it into memory in the format chosen by the numeric save argument, and streams the bytes
 * back as an attachment named by the fileName parameter. Conversion failures are only logged, and
 * the temporary file is deleted afterwards either way.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.aspose.pdf.Document;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.empCertification.web.handler.HRcertificationbillListHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.ui.ModelMap;

public class HRcertificationbillListHandlerEx extends HRcertificationbillListHandler{
	private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.handler.HRcertificationbillListHandlerEx");
	public void convertPdfToWordAction(HttpServletRequest request, HttpServletResponse response, ModelMap model) throws SHRWebException {
		logger.error("进入附件转换方法");
		String downloadUrl = request.getParameter("downloadUrl");
		// A literal '+' in a query parameter arrives decoded as a space, so every space is turned
		// back into '+' before the URL is opened. A missing downloadUrl throws here, before the
		// try, and leaves the method.
		downloadUrl = downloadUrl.replace(" ", "+");
		String fileName = request.getParameter("fileName");
		logger.error("附件下载路径："+downloadUrl);
		logger.error("附件名称："+fileName);
		Document doc = null;
		InputStream inputStream = null;
		File attachFile = null;
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
		 //获取连接和流
		 URL url = new URL(downloadUrl);
		 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		 // 100000 ms, i.e. 100 seconds, and only for establishing the connection.
		 conn.setConnectTimeout(100000);
		 inputStream = conn.getInputStream();
		 //建立临时文件接收转换
		 attachFile = File.createTempFile("temp", ".pdf");
		 FileOutputStream outputStream = new FileOutputStream(attachFile);
		 byte[] buffer = new byte[4096];  
		    int bytesRead;
		    while ((bytesRead = inputStream.read(buffer))!=-1) {  
		    	outputStream.write(buffer, 0, bytesRead);
		    }
		    // Both streams are closed before the temp file is reopened, so the written bytes are
		    // complete on disk. inputStream is then reused for the in-memory result.
		    inputStream.close();  
		    outputStream.close();
		 fis = new FileInputStream(attachFile);
		 bos = new ByteArrayOutputStream();
		  //执行转换
		  doc = new Document(fis);
		  doc.save(bos, 6);
		  
		  inputStream = new ByteArrayInputStream(bos.toByteArray());
		//以流的形式下载文件。  
	     try (BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream())) { 
	         // 添加contentType字符集编码
	         response.setHeader("Content-Disposition", "attachment; filename="+ URLEncoder.encode(fileName, "UTF-8")); 
	         response.setContentType("multipart/form-data;charset=utf-8");
	         //定义获取文件内数据的缓冲区
	         byte[] car = new byte[1024];  
	         int i = 0;  
	         //循环取出流中的数据  
	         while ((i = inputStream.read(car)) != -1) {  
	             out.write(car, 0, i);  
	         }
	     } catch (IOException e) {
	         // A write failure toward the client is dropped here, so the closes below still run.
	         e.getMessage();
	     }
	     doc.close();
	     fis.close();
	     bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("附件类型转换失败："+e.getMessage());
		}
		// Reached after success or after a logged failure. attachFile is null only if the error
		// came before createTempFile.
		if(attachFile != null) {
			attachFile.deleteOnExit();
			attachFile.delete();
		}
	}
}
