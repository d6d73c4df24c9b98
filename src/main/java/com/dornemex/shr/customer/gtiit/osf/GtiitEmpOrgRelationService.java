/*
 * Exports employee organisation assignments as a list of string maps for an HR microservice call,
 * optionally limited to rows last updated within a date range. process builds one SQL statement
 * joining the assignment table to person, department, position, category, manager, title, labor
 * relation and job grade data. It runs that statement through DbUtil and hands the row set to
 * getRsListData. That method reads each column named by initMappingField, so every name in that
 * list has to match an alias in the SELECT.
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.customer.gtiit.osf.util.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtiitEmpOrgRelationService implements IHRMsfService {
	private static final Logger logger = LoggerFactory.getLogger(GtiitOrgPositionService.class);


	@Override
	public Object process(Context ctx, Map map) throws EASBizException, BOSException {
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");

		// JOB_LEVEL comes from subquery xyz, which keeps only the T_HR_EmpPostRank rows whose
		// FLEFFDT equals that person's latest FLEFFDT and takes the job grade name from them.
		// ASSIGNMENT_STATUS_TYPE is 1 when the labor relation state is an employee type whose
		// number is outside the listed codes, and 0 otherwise. For example, S08 yields 0, an
		// unlisted code yields 1, and a person with no labor relation row gets 0.
		String sql = "SELECT\r\n" + 
				"	he.fid ID,\r\n" + 
				"	bp.fnumber PERSON_NUMBER,\r\n" + 
				"	bp.cfsurname LAST_NAME,\r\n" + 
				"	bp.cfmiddlenames MIDDLE_NAMES,\r\n" + 
				"	bp.CFGivenName FIRST_NAME,\r\n" + 
				"	bp.cflocalname LOCAL_NAME,\r\n" + 
				"	bp.fname_l2 DISPLAY_NAME,\r\n" + 
				"	he.fstartdatetime EFFECTIVE_START_DATE,\r\n" + 
				"	he.fenddatetime EFFECTIVE_END_DATE,\r\n" + 
				"	oa.FNUMBER DEPARTMENT_CODE,\r\n" + 
				"	oa.FNAME_l2 DEPARTMENT_NAME,\r\n" + 
				"	oa.FSIMPLENAME DEPARTMENT_SHORT_NAME,\r\n" + 
				"	he.fjobtxt JOB_NAME,\r\n" + 
				"	op.FNAME_l1 POSITION,\r\n" + 
				"	op.FNUMBER POSITION_CODE,\r\n" + 
				"	wc.fname_l1 WORK_CATE,\r\n" + 
				"	mf.fname_l1 FULL_PART_TIME,\r\n" + 
				"	ma.Fnumber MANAGER_PERSON_NUMBER,\r\n" + 
				"	ma.Fname_l2 MANAGER_NAME,\r\n" + 
				"	he.cfadmintitle ADMIN_TITLE,\r\n" + 
				"	mat.fname_l1 ACADEMIC_TITLE,\r\n" + 
				"	hj.fname_l1 JOB2,\r\n" + 
				"	xyz.name JOB_LEVEL,\r\n" + 
				"	he.fassigntype PRIMARY_FLAG,\r\n" + 
				"CASE\r\n" + 
				"		\r\n" + 
				"		WHEN helr.FLABORRELATIONSTATEID IN (\r\n" + 
				"		SELECT\r\n" + 
				"			fid \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_BDEmployeeType \r\n" + 
				"		WHERE\r\n" + 
				"			FNUMBER NOT IN ( 'S08', 'S09', '009', '010', '011' )) THEN\r\n" + 
				"			1 ELSE 0 \r\n" + 
				"		END AS ASSIGNMENT_STATUS_TYPE,\r\n" + 
				"		he.FCREATETIME ERP_CREATION_DATE,\r\n" + 
				"		he.FLASTUPDATETIME ERP_LAST_UPDATE_DATE \r\n" + 
				"	FROM\r\n" + 
				"		T_HR_EmpOrgRelation he\r\n" + 
				"		LEFT JOIN t_bd_person bp ON bp.fid = he.fpersonid\r\n" + 
				"		LEFT JOIN T_ORG_Admin oa ON oa.fid = he.fadminorgid\r\n" + 
				"		LEFT JOIN T_ORG_Position op ON op.FID = he.fpositionid\r\n" + 
				"		LEFT JOIN CT_MP_WorkerCategory wc ON wc.fid = he.cfworkercategoryid\r\n" + 
				"		LEFT JOIN CT_MP_Fullorpart mf ON mf.fid = he.cfftorptid\r\n" + 
				"		LEFT JOIN T_BD_Person ma ON ma.fid = he.cflinemanagernamei\r\n" + 
				"		LEFT JOIN CT_MP_AcademicTitle mat ON mat.fid = he.cfacademictitleid\r\n" + 
				"		LEFT JOIN CT_HR_Job2 hj ON hj.fid = he.cfjobsid\r\n" + 
				"		LEFT JOIN T_HR_EmpLaborRelation helr ON helr.fpersonid = he.fpersonid\r\n" + 
				"		LEFT JOIN (\r\n" + 
				"		SELECT\r\n" + 
				"			hjg.fname_l2 name,\r\n" + 
				"			a.fpersonid fpersonid \r\n" + 
				"		FROM\r\n" + 
				"			T_HR_JobGrade hjg\r\n" + 
				"			LEFT JOIN (\r\n" + 
				"			SELECT\r\n" + 
				"				* \r\n" + 
				"			FROM\r\n" + 
				"				T_HR_EmpPostRank \r\n" + 
				"			WHERE\r\n" + 
				"			FLEFFDT = ( SELECT MAX ( r.FLEFFDT ) FROM T_HR_EmpPostRank r WHERE r.FPERSONID = T_HR_EmpPostRank.FPERSONID )) a ON hjg.FID = a.FJOBGRADEID \r\n" + 
				"	) xyz ON xyz.fpersonid = he.fpersonid";

		// The empty parameter array keeps the query unfiltered when either date is blank, so the
		// range applies only when both are given.
		Object[] sqlParams = new Object[0];
		//拼接参数时间
		if(StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)){
			// DateUtils reformats the two bounds before they are bound as parameters, with true
			// passed for the start and false for the end.
			startDate = DateUtils.formatDate(startDate, true);
			endDate = DateUtils.formatDate(endDate, false);
			// The condition is appended after the closing subquery join, so it filters the outer
			// assignment rows; both bounds are inclusive placeholders.
			sql = sql + " where he.FLASTUPDATETIME >= ? and he.FLASTUPDATETIME <= ?";
			sqlParams = new Object[] {startDate, endDate};
		}

		List<String> fieldList = initMappingField();
		logger.info(">>> GtiitEmpOrgRelationService 的执行 sql = " + sql);

		IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), sqlParams);
		List<Map<String,String>> dataList = getRsListData(fieldList,rs);

		return dataList;

	}

	/**
	 * These are the column aliases read from each row; the resulting HashMaps do not keep this
	 * order.
	 */
	private List<String> initMappingField() {
		List<String> list = new ArrayList<String>();
		list.add("ID");
		list.add("PERSON_NUMBER");
		list.add("LAST_NAME");
		list.add("MIDDLE_NAMES");
		list.add("FIRST_NAME");
		list.add("LOCAL_NAME");
		list.add("DISPLAY_NAME");
		list.add("EFFECTIVE_START_DATE");
		list.add("EFFECTIVE_END_DATE");
		list.add("DEPARTMENT_CODE");
		list.add("DEPARTMENT_NAME");
		list.add("DEPARTMENT_SHORT_NAME");
		list.add("JOB_NAME");
		list.add("POSITION");
		list.add("POSITION_CODE");
		list.add("WORK_CATE");
		list.add("FULL_PART_TIME");
		list.add("MANAGER_PERSON_NUMBER");
		list.add("MANAGER_NAME");
		list.add("ADMIN_TITLE");
		list.add("ACADEMIC_TITLE");
		list.add("JOB2");
		list.add("JOB_LEVEL");
		list.add("PRIMARY_FLAG");
		list.add("ASSIGNMENT_STATUS_TYPE");
		list.add("ERP_CREATION_DATE");
		list.add("ERP_LAST_UPDATE_DATE");
		return list;
	}

	/**
	 * Builds one map per row, keyed by the names in fieldList, reading each value as a string by
	 * column alias. Two columns are translated: PRIMARY_FLAG becomes 是 only for "1" and 否 for
	 * anything else, including null. ASSIGNMENT_STATUS_TYPE becomes ACTIVE for "1" and INACTIVE
	 * otherwise.
	 */
	private List<Map<String, String>> getRsListData(List<String> fieldList, IRowSet rs) throws BOSException {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		try {
			while(rs.next()){
				HashMap<String, String> dataMap = new HashMap<String, String>();
				int size = fieldList.size();
				for(int i = 0; i < size; i++ ) {
					String field = fieldList.get(i);
					if("PRIMARY_FLAG".equals(field)){
						dataMap.put(field, "1".equals(rs.getString(field))? "是": "否");
						continue;
					}
					if("ASSIGNMENT_STATUS_TYPE".equals(field)){
						dataMap.put(field, "1".equals(rs.getString(field))? "ACTIVE": "INACTIVE");
						continue;
					}
					dataMap.put(field, rs.getString(field));
				}
				dataList.add(dataMap);
			}
		} catch (SQLException ex) {
			// SQL errors are rewrapped as BOSException so they fit the exceptions declared by
			// process.
			throw new BOSException(ex);
		}

		return dataList;
	}
}
