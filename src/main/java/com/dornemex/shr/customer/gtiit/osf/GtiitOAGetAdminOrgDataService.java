/*
 * Serves an HR microservice call that returns administrative organizations enabled for the HR
 * system as a list of field maps for an OA integration, optionally limited to those touched within
 * a date window. process checks the caller's function permission, then builds and runs one grouped
 * query whose columns come from initMappingField. processHead then adds two comma-joined
 * person-number lists to every row. Those lists come from getHead (people on the org's responsible
 * position) and getPvc (people holding workflow role '02' for the org), and both are matched back
 * to rows by org number. processStr turns the row ids into the quoted IN list that both lookups
 * share.
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.base.permission.PermItemFactory;
import com.dornemex.eas.base.permission.PermItemInfo;
import com.dornemex.eas.base.permission.UserFactory;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.hr.emp.EmployeeInterfacePermBizException;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.permission.api.service.SHRFunctionPermissionService;
import com.dornemex.shr.common.util.StringUtils;
import com.dornemex.shr.customer.gtiit.osf.util.DateUtils;
import com.dornemex.shr.integration.oa.util.IntegrateOAUtil;
import com.dornemex.shr.integration.oa.util.MappingFieldInfo;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//获取行政组织信息
public class GtiitOAGetAdminOrgDataService implements IHRMsfService {

	private static final Logger logger = LoggerFactory.getLogger(GtiitOAGetAdminOrgDataService.class);

	/**
	 * Reads optional startDate and endDate from param; the date filter applies only when both are
	 * non-blank, otherwise every enabled org is returned. Each returned map is keyed by the OA
	 * field names from initMappingField plus pnumber and pvc_number.
	 */
	@Override
	public Object process(Context ctx, Map param) throws EASBizException, BOSException {
		logger.error("GtiitOAGetAdminOrgDataService enter ");

		// 组织信息列表
		List resultList = new ArrayList();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String startDate = (String) param.get("startDate");
		String endDate = (String) param.get("endDate");

		// Normalizes the two bounds through DateUtils, with the boolean marking which end of the
		// window each one is; the same normalized strings are passed on to getHead.
		if (StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)) {
			startDate = DateUtils.formatDate(startDate, true);
			endDate = DateUtils.formatDate(endDate, false);
		}
		// 获取行政组织的权限项
		String permItemId = "fffffff0-ffff-efff-e22e-0000000dfa21PERMITEM";

		// The permission item is loaded by a fixed id and checked before any data is read, so a
		// caller who fails the check gets no rows.
		PermItemInfo permItemInfo = PermItemFactory.getLocalInstance(ctx)
				.getPermItemInfo(new ObjectUuidPK(permItemId));

		try {
			SHRFunctionPermissionService.checkCurrnetUserFunctionPermission(ctx, permItemInfo);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			String userId = ContextUtil.getCurrentUserInfo(ctx).getId().toString();
			UserInfo userInfo = UserFactory.getLocalInstance(ctx).getUserInfo(new ObjectUuidPK(userId));
			throw new EmployeeInterfacePermBizException(EmployeeInterfacePermBizException.NO_FUNCTION_PERMISSION,
					new Object[] { userInfo.getName(), permItemInfo.getAlias() });
		}

		// 字段列表
		List<MappingFieldInfo> fieldList = initMappingField();

		// Starts the statement with the SELECT column list built from the mapping fields, so
		// changing initMappingField changes both the columns and the map keys.
		StringBuffer sqlBuff = IntegrateOAUtil.getSelectFieldSql(fieldList);
		List<Object> sqlParams = new ArrayList<Object>();
		// The position and employee-relation joins can yield several rows per org; they serve the
		// update-time filter, and the GROUP BY below folds them back to one row per org.
		sqlBuff.append(
				" from t_org_admin org left join t_org_admin parent on parent.fid=org.FParentID  left join T_ORG_POSITION position on org.fid=position.FAdminOrgUnitID  left join T_HR_EmpOrgRelation he on he.fAdminOrgId=org.fid ");
		sqlBuff.append(" where org.FIsStartSHR=1");
		// An org qualifies if it, any of its positions, or any employee relation on it was updated
		// inside the window. The six parameters are added as start, end pairs in the same order as
		// the three placeholder pairs.
		if (StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)) {
			sqlBuff.append(" and ((org.flastupdatetime >= ? and org.flastupdatetime<= ?) ");
			sqlParams.add(startDate);
			sqlParams.add(endDate);
			sqlBuff.append(" or (position.flastupdatetime >= ? and position.flastupdatetime<= ?) ");
			sqlParams.add(startDate);
			sqlParams.add(endDate);
			sqlBuff.append(" or (he.flastupdatetime >= ? and he.flastupdatetime<= ?)) ");
			sqlParams.add(startDate);
			sqlParams.add(endDate);
		}
		// Every column selected through initMappingField must also appear here, since a grouped
		// query may only select grouped columns; adding a mapping field means adding its column to
		// this list.
		sqlBuff.append(
				" group by org.fid,org.fname_l2,org.fname_l1,org.FParentID,parent.fname_l2,org.fSortCode,org.FIsLeaf,org.FIsSealUp ,org.FNumber ,org.fcreateTime ,org.FLastUpdateTime ,parent.FNumber ,org.FEffectDate ,org.FsimpleName ");

		IRowSet rs = DbUtil.executeQuery(ctx, sqlBuff.toString(), sqlParams.toArray());

		logger.info(new StringBuilder("GtiitOAGetAdminOrgDataService....sql: ").append(sqlBuff.toString()).toString());

		// Turns each row into a map keyed by OA field name; processHead relies on the keys
		// easdept_id and fnumber.
		resultList = IntegrateOAUtil.getRsListData(fieldList, rs);

		try {
			// Enrichment is skipped for an empty result, which also keeps processStr from
			// producing an empty IN list.
			if (resultList != null && resultList.size() > 0) {
				processHead(ctx, resultList, startDate, endDate);
			}

		} catch (SQLException e) {
			// A SQL failure during enrichment is only logged, so the rows are still returned.
			// Because the maps are updated only after both lookups finish, none of them then carry
			// pnumber or pvc_number.
			logger.info(new StringBuilder("processHead....").append(e).toString());
		}
		// 返回的结构为List<Map<String,String>>,
		// List为数据列表，Map key为字段名称，value为具体数值

		return resultList;
	}

	/**
	 * Each entry pairs an OA key with a qualified SQL column, and list order sets the SELECT
	 * column order.
	 */
	private List<MappingFieldInfo> initMappingField() {

		List list = new ArrayList();
		MappingFieldInfo mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("easdept_id");
		mappingFieldInfo.setShrField("org.fid");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("name");
		mappingFieldInfo.setShrField("org.fname_l2");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("name_L1");
		mappingFieldInfo.setShrField("org.fname_l1");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("superior");
		mappingFieldInfo.setShrField("org.FParentID");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("supname");
		mappingFieldInfo.setShrField("parent.fname_l2");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("sortCode");
		mappingFieldInfo.setShrField("org.fSortCode");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("endflag");
		mappingFieldInfo.setShrField("org.FIsLeaf");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("status");
		mappingFieldInfo.setShrField("org.FIsSealUp");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("fnumber");
		mappingFieldInfo.setShrField("org.FNumber");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("fcreateTime");
		mappingFieldInfo.setShrField("org.fcreateTime");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("flastUpdateTime");
		mappingFieldInfo.setShrField("org.FLastUpdateTime");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("supFnumber");
		mappingFieldInfo.setShrField("parent.FNumber");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("fEffectDate");
		mappingFieldInfo.setShrField("org.FEffectDate");
		list.add(mappingFieldInfo);

		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("simpleName");
		mappingFieldInfo.setShrField("org.FsimpleName");
		list.add(mappingFieldInfo);

		// Selects the seal-up flag a second time so it is also available under the key isSealUp
		// alongside status.
		mappingFieldInfo = new MappingFieldInfo();
		mappingFieldInfo.setOaField("isSealUp");
		mappingFieldInfo.setShrField("org.fissealup");
		list.add(mappingFieldInfo);

		return list;
	}

	/**
	 * 处理部门列表->负责人
	 *
	 * @param ctx
	 * @param resultList
	 * @param startDate
	 * @param endDate
	 * @throws BOSException
	 * @throws SQLException
	 */
	private void processHead(Context ctx, List<HashMap<String, String>> resultList, String startDate, String endDate)
			throws BOSException, SQLException {
		// Collects org ids (easdept_id holds org.fid) to filter both lookups. The lookup results
		// are keyed by org number instead, which is why the merge below reads fnumber.
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < resultList.size(); i++) {
			numbers.add(resultList.get(i).get("easdept_id"));
		}

		String numberStr = processStr(numbers);

		Map<String, String> heads = getHead(ctx, numberStr, startDate, endDate);
		Map<String, String> pvcs = getPvc(ctx, numberStr);
		if (heads.size() > 0)
			logger.info("heads....count{}  ", heads.size());
		for (int i = 0; i < resultList.size(); i++) {
			HashMap<String, String> map = resultList.get(i);
			// Orgs with no match get an empty string rather than a missing key, so every row
			// carries both pnumber and pvc_number.
			map.put("pnumber", heads.get(map.get("fnumber")) == null ? "" : heads.get(map.get("fnumber")));
			map.put("pvc_number", pvcs.get(map.get("fnumber")) == null ? "" : pvcs.get(map.get("fnumber")));
		}
	}

	/**
	 * 获取分管领导
	 *
	 * @param ctx
	 * @throws BOSException
	 * @throws SQLException
	 */
	private Map<String, String> getPvc(Context ctx, String numberStr) throws BOSException, SQLException {
		// Maps org number to the numbers of people assigned workflow role '02' on that org;
		// several people are joined with commas, e.g. rows (D01,P1) and (D01,P2) give D01 ->
		// "P1,P2".
		Map<String, String> resultMap = new HashMap<String, String>();
		String sql = "SELECT\r\n" + "	org.fnumber orgNumber,\r\n" + "	org.Fname_l1 orgName,\r\n"
				+ "	bp.fnumber pNumber,\r\n" + "	bp.Fname_l1 pName\r\n" + "FROM\r\n" + "	T_WFR_WFROLE wf\r\n"
				+ "	LEFT JOIN T_WFR_PERSONROLE wp ON wp.froleid= wf.fid\r\n"
				+ "	LEFT JOIN T_BD_Person bp ON bp.fid= wp.fpsersonid\r\n"
				+ "	LEFT JOIN T_ORG_Admin org ON org.fid= wp.forgid \r\n" + "WHERE\r\n"
				+ "	wf.fnumber= '02' and org.fid in(" + numberStr + ")";
		logger.info("GtiitOAGetAdminOrgDataService->getPvc->sql{} ", sql);
		IRowSet rs = DbUtil.executeQuery(ctx, sql.toString());

		while (rs.next()) {
			String orgNumber = rs.getString("orgNumber");
			// Rows whose org join found nothing have a blank org number and are dropped.
			if (StringUtils.isBlank(orgNumber))
				continue;
			if (StringUtils.isNotBlank(resultMap.get(orgNumber))) {
				resultMap.put(orgNumber, resultMap.get(orgNumber) + "," + rs.getString("pNumber"));
			} else {
				resultMap.put(orgNumber, rs.getString("pNumber"));
			}
		}
		return resultMap;
	}

	/**
	 * 获取负责人
	 *
	 * @param ctx
	 * @param startDate
	 * @param endDate
	 * @throws BOSException
	 * @throws SQLException
	 */
	private Map<String, String> getHead(Context ctx, String numberStr, String startDate, String endDate)
			throws BOSException, SQLException {
		Map<String, String> resultMap = new HashMap<>();
		// Takes each org's responsible position, then only the employee-relation rows for that
		// position with the latest fleffdt that are also flagged latest in a day, then the person
		// whose employee type is in service. The WHERE conditions on b, c and e drop rows where
		// those left joins found nothing.
		String sql = "SELECT\r\n" + "	a.fid AS oId,\r\n" + "	a.fnumber AS oNumber,\r\n"
				+ "	d.fnumber AS pNumber,\r\n" + "	d.fname_L1 AS pNameL1,\r\n" + "	d.fname_L2 AS pNameL2 \r\n"
				+ "FROM\r\n" + "	T_ORG_Admin a\r\n"
				+ "	LEFT JOIN T_ORG_POSITION b ON a.FResponPositionID= b.fid\r\n" + "	LEFT JOIN (\r\n" + "	SELECT\r\n"
				+ "		ca.fpositionid,\r\n" + "		ca.fpersonid, \r\n" + "		ca.fislatestinaday, \r\n"
				+ "		ca.fadminorgid, \r\n" + "		ca.flastupdatetime \r\n" + "	FROM\r\n"
				+ "		T_HR_EmpOrgRelation ca\r\n" + "		INNER JOIN ( SELECT fpositionid, MAX ( fleffdt ) maxDate FROM T_HR_EmpOrgRelation GROUP BY fpositionid ) cb ON ca.fpositionid= cb.fpositionid \r\n"
				+ "		AND ca.fleffdt= cb.maxDate \r\n" + "	) c ON c.fpositionid= b.fid\r\n"
				+ "	LEFT JOIN T_BD_Person d ON d.fid= c.fpersonid\r\n"
				+ "	LEFT JOIN T_HR_BDEmployeeType e ON e.fid= d.femployeetypeid \r\n" + "WHERE\r\n"
				+ "	a.fid IN (" + numberStr + ") \r\n" + "	AND b.FIsRespPosition= 1 \r\n"
				+ "	AND e.finservice= 1 \r\n" + "	AND b.fdeletedstatus= 1 \r\n"
				+ "	AND c.fislatestinaday=1  \r\n";
		List<Object> sqlParams = new ArrayList<Object>();
		// With a window, the position must have been updated inside it, or the relation updated on
		// or before endDate. This adds three parameters, start, end, end, in placeholder order.
		if (StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)) {
			sql = sql + "	AND ((b.flastupdatetime>= ? \r\n" + "	AND b.flastupdatetime<= ?) ";
			sqlParams.add(startDate);
			sqlParams.add(endDate);
			sql = sql + " or(c.flastupdatetime<= ? and c.fadminorgid IN (" + numberStr + ") \r\n"
					+ "	AND c.fislatestinaday=1 and e.finservice=1)) ";
			sqlParams.add(endDate);
		}
		// Grouping removes duplicate person rows per org. Ordering is by org number only, so the
		// order of numbers within one org's list is not fixed.
		sql = sql + " group by a.fid,a.fnumber,d.fnumber,d.fname_L1,d.fname_L2  order by a.fnumber";
		logger.info("getHead.....sql{} ", sql);
		IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), sqlParams.toArray());

		while (rs.next()) {
			String oNumber = rs.getString("oNumber");
			if (StringUtils.isBlank(oNumber))
				continue;
			// Same accumulation as getPvc: repeated rows for one org number append their person
			// numbers after a comma.
			if (StringUtils.isNotBlank(resultMap.get(oNumber))) {
				resultMap.put(oNumber, resultMap.get(oNumber) + "," + rs.getString("pNumber"));
			} else {
				resultMap.put(oNumber, rs.getString("pNumber"));
			}
		}

		return resultMap;
	}
	
	/**
	 * Wraps each value in single quotes and joins them with commas for an IN clause, e.g. [a1, b2]
	 * gives "'a1','b2'"; an empty list gives "".
	 */
	private String processStr(List<String> numbers) {
		String s = "";
		StringBuilder result = new StringBuilder();
		for (String number : numbers) {
			result.append("'").append(number).append("'").append(",");
		}
		if (result.length() > 0) {
			// Removes only the trailing comma left by the loop.
			result.deleteCharAt(result.lastIndexOf(","));
			s = result.toString();
		}
		return s;
	}

}
