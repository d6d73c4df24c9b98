/*
 * Serves positions to an external caller as a list of string maps, one per position, carrying its
 * organization and job codes and names. process builds a query over positions left-joined to base
 * units and jobs, optionally limited to an inclusive last-update window. getRsListData then copies
 * each row's columns by the names in initMappingField. The SQL turns the deleted-status and
 * responsible-position flags into '是'/'否', and getRsListData normalizes those two columns again so
 * each always ends as '是' or '否'.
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
 * 关于岗位的对外交换服务
 *
 * @PACKAGE_NAME：com.dornemex.shr.customer.gtiit.osf
 * @CLASS_NAME：GtiitOrgPositionService
 */

public class GtiitOrgPositionService implements IHRMsfService {

    private static final Logger logger = LoggerFactory.getLogger(GtiitOrgPositionService.class);

    @Override
    public Object process(Context ctx, Map param) throws EASBizException, BOSException {
        String startDate = (String) param.get("startDate");    // 开始日期
        String endDate = (String) param.get("endDate");    // 结束日期

        // 关于岗位SQL语句
        StringBuilder sql = new StringBuilder();
        // The left joins keep positions with no organization or job, leaving those code and name
        // columns null. A FDELETEDSTATUS or FISRESPPOSITION value outside the listed cases yields
        // NULL from its CASE.
        sql.append("SELECT\r\n" +
                "	op.FID ID,\r\n" +
                "	op.fnumber POSITION_CODE,\r\n" +
                "	op.FNAME_L1 POSITION_NAME_EN,\r\n" +
                "	op.FNAME_L2 POSITION_NAME_CN,\r\n" +
                "	op.feffdt EFFECTIVE_START_DATE,\r\n" +
                "	op.fleffdt EFFECTIVE_END_DATE,\r\n" +
                "	ob.FNUMBER ORGANIZATION_CODE,\r\n" +
                "	ob.FNAME_L1 ORGANIZATION_CODE_NAME,\r\n" +
                "	oj.FNUMBER JOB_CODE,\r\n" +
                "	oj.FNAME_L1 JOB_NAME_EN,\r\n" +
                "CASE\r\n" +
                "		\r\n" +
                "		WHEN op.FDELETEDSTATUS= '1' THEN\r\n" +
                "		'是' \r\n" +
                "		WHEN op.FDELETEDSTATUS= '2' THEN\r\n" +
                "		'否' \r\n" +
                "	END ACTIVE_STATUS,\r\n" +
                "CASE\r\n" +
                "	\r\n" +
                "	WHEN op.FISRESPPOSITION= '0' THEN\r\n" +
                "	'否' \r\n" +
                "	WHEN op.FISRESPPOSITION= '1' THEN\r\n" +
                "	'是' \r\n" +
                "	END DEPARTMENT_HEAD,\r\n" +
                "	op.FCREATETIME ERP_CREATION_DATE,\r\n" +
                "	op.FLASTUPDATETIME ERP_LAST_UPDATE_DATE \r\n" +
                "FROM\r\n" +
                "	T_ORG_Position op\r\n" +
                "	LEFT JOIN T_ORG_BaseUnit ob ON op.FADMINORGUNITID = ob.FID\r\n" +
                "	LEFT JOIN T_ORG_Job oj ON oj.FID = op.FJOBID ");
        List<Object> params = new ArrayList<Object>();
        // The date filter needs both bounds non-blank; with either one missing, every position is
        // returned.
        if (!StringUtils.isBlank(startDate) && !StringUtils.isBlank(endDate)) {    // 判断日期范围是否为未空？非空即满足条件则自动赋值
            // 改造后的日期符合EAS SQL语句规范
            startDate = DateUtils.formatDate(startDate, true);
            endDate = DateUtils.formatDate(endDate, false);
            // Both bounds are inclusive and are bound as placeholders, start first, in the same
            // order they are added to params.
            sql.append(" where op.FLASTUPDATETIME >= ? and op.FLASTUPDATETIME <= ?");
            params.add(startDate);
            params.add(endDate);
        }
        // Names must equal the SELECT aliases, since getRsListData reads each column by label.
        List<String> fieldList = initMappingField();    // 数据表查询记录体集合
        logger.info("GtiitOrgPositionService->excute->sql->" + sql.toString());
        IRowSet rs = DbUtil.executeQuery(ctx, sql.toString(), params.toArray());    // sql语句执行过后的数据集
        List<Map<String, String>> dataList = getRsListData(fieldList, rs);    // 获取最终转化行的数据集合
        return dataList;
    }

    /*
     * EAS_Database与外围日常系统的数据表间构成映射
     */
    private List<String> initMappingField() {
        List<String> list = new ArrayList<String>();
        list.add("ID");
        list.add("POSITION_CODE");
        list.add("POSITION_NAME_EN");
        list.add("POSITION_NAME_CN");
        list.add("EFFECTIVE_START_DATE");
        list.add("EFFECTIVE_END_DATE");
        list.add("ORGANIZATION_CODE");
        list.add("ORGANIZATION_CODE_NAME");
        list.add("JOB_CODE");
        list.add("JOB_NAME_EN");
        list.add("ACTIVE_STATUS");
        list.add("DEPARTMENT_HEAD");
        list.add("ERP_CREATION_DATE");
        list.add("ERP_LAST_UPDATE_DATE");
        return list;
    }

    /*
     * 数据库查询后的结果进行重新封装
     */
    private List<Map<String, String>> getRsListData(List<String> fieldList, IRowSet rs) throws BOSException {
        // Rows keep the query's order, and each becomes a new map keyed by the field names.
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        try {
            while (rs.next()) {
                Map<String, String> dataMap = new HashMap<String, String>();
                int size = fieldList.size();
                for (int i = 0; i < size; i++) {
                    String field = fieldList.get(i);
                    // Both flag columns are forced to '是' or '否'. '是' or '1' gives '是', and
                    // anything else gives '否', including '否' itself or NULL from an unmatched
                    // CASE; for example a FDELETEDSTATUS of '3' yields NULL in SQL and then '否'
                    // here.
                    if ("ACTIVE_STATUS".equals(field) || "DEPARTMENT_HEAD".equals(field)) {
                        // SQL中已转换为是/否，兼容原始值1
                        String value = rs.getString(field);
                        dataMap.put(field, "1".equals(value) || "是".equals(value) ? "是" : "否");
                    } else {
                        dataMap.put(field, rs.getString(field));
                    }
                }
                dataList.add(dataMap);
            }
        } catch (SQLException ex) {
            // The SQLException is wrapped so process only surfaces BOSException, and no partial
            // list is returned.
            throw new BOSException(ex);
        }
        return dataList;
    }

}
