/*
 * Serves HR job records from T_HR_HRJob to a microservice caller as a list of string maps,
 * optionally limited to jobs whose last update time falls inside a given range. process reformats
 * the dates, builds a SELECT with aliased columns and runs it with DbUtil. It then passes the row
 * set, together with the field list from initMappingField, to IntegrateOAUtil.getRsListData, which
 * turns the rows into maps.
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.customer.gtiit.osf.util.DateUtils;
import com.dornemex.shr.integration.oa.util.IntegrateOAUtil;
import com.dornemex.shr.integration.oa.util.MappingFieldInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtiitLocalJobOsfService implements IHRMsfService {
    private static final Logger logger = LoggerFactory.getLogger(GtiitLocalJobOsfService.class);

	/**
	 * 职位信息同步接口，可按最后更新时间范围过滤
	 * @param map 入参，startDate、endDate
	 */
    @Override
    public Object process(Context ctx, Map map) throws EASBizException, BOSException {
		logger.error("GtiitLocalJobOsfService enter ");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both values are cast to String, so a non-string parameter throws ClassCastException;
		// either one may be absent.
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");
		
		// Dates are reformatted only when both are non-blank; if one is missing, both stay as
		// given and no filter is added below.
		if(StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)){
			startDate = DateUtils.formatDate(startDate, true);
			endDate = DateUtils.formatDate(endDate, false);
		}
		logger.error("GtiitLocalJobOsfService接口入参开始时间" +startDate+",结束时间"+endDate);
		
		List<MappingFieldInfo> fieldList = initMappingField();
    	
    	StringBuffer sql = new StringBuffer();
    	sql.append("SELECT\r\n" + 
    			"	fid SHRID,\r\n" + 
    			"	fnumber JOB_CODE,\r\n" + 
    			"	fname_l1 JOB_NAME_EN,\r\n" + 
    			"	fname_l2 JOB_NAME_CN,\r\n" + 
    			"	cfapproval APPROVAL_AUTHORITY,\r\n" + 
    			"	fcreatetime ERP_CREATION_DATE,\r\n" + 
    			"	flastupdatetime ERP_LAST_UPDATE_DATE \r\n" + 
    			"FROM\r\n" + 
    			"	T_HR_HRJob");
    	// With no range, the empty parameter array runs the query over every job.
    	Object[] sqlParams = new Object[0];
    	if(StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)) {
    		// The condition is appended directly after the table name, with both bounds inclusive
    		// and passed as bind parameters rather than concatenated.
    		sql.append("  where flastupdatetime >= ? and flastupdatetime <= ?");
    		sqlParams = new Object[] {startDate, endDate};
    	}
		
    	logger.info("GtiitLocalJobOsfService执行的SQL" + sql.toString());

		IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), sqlParams);
		
		List<HashMap<String,String>> dataList = IntegrateOAUtil.getRsListData(fieldList,rs);
		
		return dataList;
	}

	/**
	 * Lists one MappingFieldInfo per selected column, giving its OA and sHR field the same SQL
	 * alias. The entries mirror the seven aliases of the SELECT above, in the same order.
	 */
	private List<MappingFieldInfo> initMappingField() {
		
    	List<MappingFieldInfo> list = new ArrayList<MappingFieldInfo>();
    	MappingFieldInfo fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("SHRID");
    	fieldInfo.setShrField("SHRID");
		list.add(fieldInfo);
		
    	fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("JOB_CODE");
    	fieldInfo.setShrField("JOB_CODE");
		list.add(fieldInfo);
		
		fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("JOB_NAME_EN");
    	fieldInfo.setShrField("JOB_NAME_EN");
		list.add(fieldInfo);
		
		fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("JOB_NAME_CN");
    	fieldInfo.setShrField("JOB_NAME_CN");
		list.add(fieldInfo);
		
		fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("APPROVAL_AUTHORITY");
    	fieldInfo.setShrField("APPROVAL_AUTHORITY");
		list.add(fieldInfo);
		
		fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("ERP_CREATION_DATE");
    	fieldInfo.setShrField("ERP_CREATION_DATE");
		list.add(fieldInfo);
		
		fieldInfo = new MappingFieldInfo();
    	fieldInfo.setOaField("ERP_LAST_UPDATE_DATE");
    	fieldInfo.setShrField("ERP_LAST_UPDATE_DATE");
		list.add(fieldInfo);
		
		
		return list;
	}
    
}
