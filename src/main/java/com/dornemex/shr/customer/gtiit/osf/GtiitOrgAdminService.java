/*
 * Serves administrative organizations to an external caller as a list of string maps, one per
 * organization. process builds the base query, optionally limited to an inclusive last-update
 * window, and getRsListData copies each row's columns by the names in initMappingField. When rows
 * come back, processHead gathers their IDs into one IN list and runs two follow-up queries. One
 * finds the current holders of each organization's responsible position, the other finds people
 * holding role '02' in it. Their comma-joined numbers and names are written into each row, matched
 * by organization code, and any failure is rethrown as BOSException.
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

/**
 * 关于组织的对外交换服务
 *
 * @PACKAGE_NAME：com.dornemex.shr.customer.gtiit.osf
 * @CLASS_NAME：GtiitOrgAdminService
 */

public class GtiitOrgAdminService implements IHRMsfService {

    private static final Logger logger = LoggerFactory.getLogger(GtiitOrgPositionService.class);

    @Override
    public Object process(Context ctx, Map param) throws EASBizException, BOSException {
        List<Map<String, String>> dataList = null;
        try {
            String startDate = (String) param.get("startDate");    // 开始日期
            String endDate = (String) param.get("endDate");    // 结束日期
            logger.info(">>> GtiitOrgAdminService...入参...startDate = " + startDate + "; endDate = " + endDate);
            // 关于组织SQL语句
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT\r\n" +
                    "	oa.FID ID,\r\n" +
                    "	oa.fnumber ORGANIZATION_CODE,\r\n" +
                    "	oa.FNAME_L1 ORGANIZATION_NAME_EN,\r\n" +
                    "	oa.FNAME_L2 ORGANIZATION_NAME_CN,\r\n" +
                    "	oa.FSIMPLENAME ORGANIZATION_SHORT_NAME,\r\n" +
                    "	p.FNUMBER DEPARTMENT_HEAD_PERSON_NUMBER,\r\n" +
                    "	p.FNAME_L2 DEPARTMENT_HEAD_NAME,\r\n" +
                    "	oa.FCREATETIME ERP_CREATION_DATE,\r\n" +
                    "	oa.FLASTUPDATETIME ERP_LAST_UPDATE_DATE \r\n" +
                    "   FROM\r\n" +
                    "	T_ORG_Admin oa\r\n" +
                    "	LEFT JOIN t_bd_person p ON p.fid = oa.FPRINCIPALID");
            List<Object> params = new ArrayList<Object>();
            // The filter applies only when both bounds are non-blank; if either one is missing,
            // every organization is returned and the other bound is ignored.
            if (!StringUtils.isBlank(startDate) && !StringUtils.isBlank(endDate)) {    // 判断日期范围是否为未空？非空即满足条件则自动赋值
                // 改造后的日期符合EAS SQL语句规范
                startDate = DateUtils.formatDate(startDate, true);
                endDate = DateUtils.formatDate(endDate, false);
                logger.info(">>> GtiitOrgAdminService...修改后的入参...startDate = " + startDate + "; endDate = " + endDate);
                // Both bounds are inclusive and are bound as placeholders in the order start then
                // end, which is the order they are added to params below.
                sql.append(" where oa.FLASTUPDATETIME >= ? and oa.FLASTUPDATETIME <= ?");
                params.add(startDate);
                params.add(endDate);
            }
            logger.info(">>> GtiitOrgAdminService 的执行 sql = " + sql.toString());
            // Each name must equal a column alias in the SELECT above, because getRsListData reads
            // every column by that label.
            List<String> fieldList = initMappingField();    // 数据表查询记录体集合
            IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), params.toArray());    // sql语句执行过后的数据集
            dataList = getRsListData(fieldList, rs);    // 获取最终转化行的数据集合
            // 处理头数据
            if (dataList != null && dataList.size() > 0) {
                processHead(ctx, dataList);
            }
        } catch (Exception e) {
            throw new BOSException(e);
        }
        return dataList;
    }

    /*
     * 构建头数据
     */
    private void processHead(Context ctx, List<Map<String, String>> dataList) throws BOSException, SQLException {
        // Collects every row's ID so each follow-up query runs once for the whole batch rather
        // than once per organization.
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            ids.add(dataList.get(i).get("ID"));
        }
        String processStr = processStr(ids);
        Map<String, String> heads = getHead(ctx, processStr);
        Map<String, String> pvcMap = getPvc(ctx,processStr);
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, String> data = dataList.get(i);
            // The head values first read from the main query's principal join are replaced here;
            // an organization with no entry in heads ends with null in both head fields.
            data.put("DEPARTMENT_HEAD_PERSON_NUMBER", heads.get(data.get("ORGANIZATION_CODE") + "-number"));
            data.put("DEPARTMENT_HEAD_NAME", heads.get(data.get("ORGANIZATION_CODE") + "-name"));
            //总裁
            data.put("PVC_PERSON_NUMBER", pvcMap.get(data.get("ORGANIZATION_CODE") + "-number"));
            data.put("PVC_NAME", pvcMap.get(data.get("ORGANIZATION_CODE") + "-name"));
        }
    }

    //根据组织ID，查询总裁
    private Map<String, String> getPvc(Context ctx, String processStr) throws BOSException, SQLException {
        // Keys are '<org number>-number' and '<org number>-name', the same scheme getHead uses, so
        // processHead can read both maps the same way.
        Map<String, String> resultMap = new HashMap<String, String>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT\r\n" +
                "	org.fnumber orgNumber,\r\n" +
                "	org.Fname_l1 orgName,\r\n" +
                "	bp.fnumber pNumber,\r\n" +
                "	bp.Fname_l1 pName\r\n" +
                "FROM\r\n" +
                "	T_WFR_WFROLE wf\r\n" +
                "	LEFT JOIN T_WFR_PERSONROLE wp ON wp.froleid= wf.fid\r\n" +
                "	LEFT JOIN T_BD_Person bp ON bp.fid= wp.fpsersonid\r\n" +
                "	LEFT JOIN T_ORG_Admin org ON org.fid= wp.forgid \r\n" +
                "WHERE\r\n" +
                "	wf.fnumber= '02' and org.fid in(");
        // processStr is the quoted ID list; processHead calls this only with at least one ID, so
        // the clause is never empty.
        sql.append(processStr).append(")");
        logger.info("GtiitOrgAdminService->getPvc->sql{} ", sql);
        IRowSet rs = DbUtil.executeQuery(ctx, sql.toString());
        while (rs.next()) {
            String orgNumber = rs.getString("orgNumber");
            // A row with a blank organization number cannot be matched to any result row, so it is
            // skipped.
            if (StringUtils.isBlank(orgNumber)) {
                continue;
            }
            //工号
            if (StringUtils.isNotBlank(resultMap.get(orgNumber + "-number"))) {
                resultMap.put(orgNumber + "-number", resultMap.get(orgNumber + "-number") + "," + rs.getString("pNumber"));
            } else {
                resultMap.put(orgNumber + "-number", rs.getString("pNumber"));
            }
            //负责人
            if (StringUtils.isNotBlank(resultMap.get(orgNumber + "-name"))) {
                resultMap.put(orgNumber + "-name", resultMap.get(orgNumber + "-name") + "," + rs.getString("pName"));
            } else {
                resultMap.put(orgNumber + "-name", rs.getString("pName"));
            }
        }
        return resultMap;
    }

    //根据组织ID，查询负责岗位上的在职人员
    private Map<String, String> getHead(Context ctx, String processStr) throws BOSException, SQLException {
        // Builds the same key scheme as getPvc, filled from the people on each organization's
        // responsible position.
        Map<String, String> resultMap = new HashMap<String, String>();
        StringBuilder sql = new StringBuilder();
        // The inner join on MAX(fleffdt) per position keeps only relation rows with that
        // position's latest fleffdt. The WHERE tests added below then require a responsible
        // position, an in-service employee type, fdeletedstatus 1 and fislatestinaday 1. Because
        // those tests sit on left-joined tables, an organization with no match returns no row and
        // later gets null heads.
        sql.append("SELECT\r\n" +
                "	a.fid AS oId,\r\n" +
                "	a.fnumber AS oNumber,\r\n" +
                "	d.fnumber AS pNumber,\r\n" +
                "	d.fname_L1 AS pNameL1,\r\n" +
                "	d.fname_L2 AS pNameL2 \r\n" +
                "FROM\r\n" +
                "	T_ORG_Admin a\r\n" +
                "	LEFT JOIN T_ORG_POSITION b ON a.FResponPositionID= b.fid\r\n" +
                "	LEFT JOIN (\r\n" +
                "	SELECT\r\n" +
                "		ca.fpositionid,\r\n" +
                "		ca.fpersonid, \r\n" +
                "		ca.fislatestinaday, \r\n" +
                "		ca.fadminorgid, \r\n" +
                "		ca.flastupdatetime \r\n" +
                "	FROM\r\n" +
                "		T_HR_EmpOrgRelation ca\r\n" +
                "		INNER JOIN ( SELECT fpositionid, MAX ( fleffdt ) maxDate FROM T_HR_EmpOrgRelation GROUP BY fpositionid ) cb ON ca.fpositionid= cb.fpositionid \r\n" +
                "		AND ca.fleffdt= cb.maxDate \r\n" +
                "	) c ON c.fpositionid= b.fid\r\n" +
                "	LEFT JOIN T_BD_Person d ON d.fid= c.fpersonid\r\n" +
                "	LEFT JOIN T_HR_BDEmployeeType e ON e.fid= d.femployeetypeid \r\n" +
                "WHERE\r\n" +
                "	a.fid IN (");
        sql.append(processStr).append(") \r\n").append("\tAND b.FIsRespPosition= 1 \r\n").
                append("\tAND e.finservice= 1 \r\n").
                append("\tAND b.fdeletedstatus= 1 \r\n").
                append("\tAND c.fislatestinaday=1  \r\n");
        logger.info("GtiitOrgAdminService->getHead->sql{} ", sql);
        IRowSet rs = DbUtil.executeQuery(ctx, sql.toString());
        while (rs.next()) {
            String oNumber = rs.getString("oNumber");
            if (StringUtils.isBlank(oNumber)) {
                continue;
            }
            //工号
            if (StringUtils.isNotBlank(resultMap.get(oNumber + "-number"))) {
                // Same comma-append rule as getPvc, so an organization whose responsible position
                // has two qualifying holders gets both numbers, and pNameL1 supplies the names.
                resultMap.put(oNumber + "-number", resultMap.get(oNumber + "-number") + "," + rs.getString("pNumber"));
            } else {
                resultMap.put(oNumber + "-number", rs.getString("pNumber"));
            }
            //负责人
            if (StringUtils.isNotBlank(resultMap.get(oNumber + "-name"))) {
                resultMap.put(oNumber + "-name", resultMap.get(oNumber + "-name") + "," + rs.getString("pNameL1"));
            } else {
                resultMap.put(oNumber + "-name", rs.getString("pNameL1"));
            }
        }
        return resultMap;
    }

    /*
     * 拼接成SQL IN子句使用的字符串
     */
    private String processStr(List<String> numbers) {
        // Wraps each value in single quotes and joins them with commas: ["a","b"] gives 'a','b',
        // and an empty list gives an empty string.
        String result = "";
        StringBuilder sb = new StringBuilder();
        for (String s : numbers) {
            sb.append("'").append(s).append("'").append(",");
        }
        if (sb.length() > 0) {
            // Removes only the trailing comma left by the loop; the check above keeps this from
            // running on an empty builder.
            sb.deleteCharAt(sb.lastIndexOf(","));
            result = sb.toString();
        }
        return result;
    }

    /*
     * EAS_Database与外围日常系统的数据表间构成映射
     */
    private List<String> initMappingField() {
        // The two head fields are read from the main query here and then overwritten by
        // processHead.
        List<String> list = new ArrayList<String>();
        list.add("ID");
        list.add("ORGANIZATION_CODE");
        list.add("ORGANIZATION_NAME_EN");
        list.add("ORGANIZATION_NAME_CN");
        list.add("ORGANIZATION_SHORT_NAME");
        list.add("DEPARTMENT_HEAD_PERSON_NUMBER");
        list.add("DEPARTMENT_HEAD_NAME");
        list.add("ERP_CREATION_DATE");
        list.add("ERP_LAST_UPDATE_DATE");
        return list;
    }

    /*
     * 数据库查询后的结果进行重新封装
     */
    private List<Map<String, String>> getRsListData(List<String> fieldList, IRowSet rs) throws BOSException {
        // Each row becomes a new HashMap keyed by the field names, so a SQL NULL column is stored
        // as a null value rather than left out.
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        try {
            while (rs.next()) {
                Map<String, String> dataMap = new HashMap<String, String>();
                int size = fieldList.size();
                for (int i = 0; i < size; i++) {
                    String field = fieldList.get(i);
                    dataMap.put(field, rs.getString(field));
                }
                dataList.add(dataMap);
            }
        } catch (SQLException ex) {
            // Wrapping the SQLException lets process see only BOSException; rows already read are
            // dropped with the partial list.
            throw new BOSException(ex);
        }
        return dataList;
    }

}
