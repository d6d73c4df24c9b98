/*
 * Returns rows from the admin organization table where org.FIsStartSHR equals 1, read through a
 * fixed field mapping, for an IHRMsfService caller. process builds the mapping with
 * initMappingField and passes it to IntegrateOAUtil to get the select clause. It then appends the
 * FROM, WHERE and ORDER BY text and runs one query through DbUtil with the caller's Context.
 * IntegrateOAUtil reads the row set back with the same mapping into a list of string maps. Nothing
 * is kept between calls: each call rebuilds the mapping and runs a fresh query.
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.integration.oa.util.IntegrateOAUtil;
import com.dornemex.shr.integration.oa.util.MappingFieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields, so all per-call data lives in local variables of process.
 */
public class GtiitPersonOsfService  implements IHRMsfService{
    private static final Logger logger = LoggerFactory.getLogger(GtiitPersonOsfService.class);

    /**
     * The parameter map is read for startDate and endDate through casts to String, so a non-String
     * value under either key throws ClassCastException before any query runs.
     */
    @Override
    public Object process(Context ctx, Map map) throws EASBizException, BOSException {
        logger.error("GtiitOAGetAdminOrgDataService enter ");
        List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
        String startDate=(String) map.get("startDate");
        String endDate=(String) map.get("endDate");

        String sql1 = "select";

        //获取映射关系
        List<MappingFieldInfo> fieldList = initMappingField();

        // The builder output is followed directly by the FROM text, so it must end at the select
        // list; each appended fragment starts with a space so the pieces do not run together.
        StringBuffer sql = IntegrateOAUtil.getSelectFieldSql(fieldList);

        // The left self-join on FParentID keeps organizations that have no parent row, leaving the
        // parent columns null for them.
        sql.append(" from t_org_admin org left join t_org_admin parent on parent.fid=org.FParentID");
        sql.append(" where org.FIsStartSHR=1");
        // Rows are sorted by flongNumber, and rows with equal flongNumber by FIndex. The ASC
        // keyword applies only to FIndex, and flongNumber uses the SQL default ascending order.
        sql.append(" order by org.flongNumber,org.FIndex asc");
        // The statement text is fixed apart from the mapped columns and binds no parameters, so
        // the result does not change with the request map's values.
        IRowSet rs = DbUtil.executeQuery(ctx, sql.toString());


        // The same fieldList instance given to the select builder is passed here, so the selected
        // columns and the values read back are defined in one place.
        List<HashMap<String, String>> dataList = IntegrateOAUtil.getRsListData(fieldList, rs);

        // Returned as Object to match the interface; the caller receives the list produced by
        // IntegrateOAUtil.
        return dataList;
    }

    /**
     * Each entry sets oaField and shrField to the same upper-case name, and entries are added in a
     * fixed order that is the order IntegrateOAUtil receives them.
     */
    private List<MappingFieldInfo> initMappingField() {
        List<MappingFieldInfo> list = new ArrayList<MappingFieldInfo>();
        // A new MappingFieldInfo is created before every add, because reusing one object would put
        // the same reference in the list repeatedly and every entry would end up holding the last
        // names set.
        MappingFieldInfo fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PERSON_NUMBER");
        fieldInfo.setShrField("PERSON_NUMBER");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("LAST_NAME");
        fieldInfo.setShrField("LAST_NAME");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("MIDDLE_NAMES");
        fieldInfo.setShrField("MIDDLE_NAMES");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("FIRST_NAME");
        fieldInfo.setShrField("FIRST_NAME");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("LOCAL_NAME");
        fieldInfo.setShrField("LOCAL_NAME");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("DISPLAY_NAME");
        fieldInfo.setShrField("DISPLAY_NAME");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("USER_PERSON_TYPE");
        fieldInfo.setShrField("USER_PERSON_TYPE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("FULL_PART_TIME");
        fieldInfo.setShrField("FULL_PART_TIME");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("HIRE_DATE");
        fieldInfo.setShrField("HIRE_DATE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROBATION_PERIOD");
        fieldInfo.setShrField("PROBATION_PERIOD");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROBATION_UNIT");
        fieldInfo.setShrField("PROBATION_UNIT");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("DATE_PROBATION_END");
        fieldInfo.setShrField("DATE_PROBATION_END");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("WORK_PHONE");
        fieldInfo.setShrField("WORK_PHONE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("CELL_PHONE");
        fieldInfo.setShrField("CELL_PHONE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("EMAIL_ADDRESS");
        fieldInfo.setShrField("EMAIL_ADDRESS");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("S_EMAIL_ADDRESS");
        fieldInfo.setShrField("S_EMAIL_ADDRESS");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("CITIZENSHIP");
        fieldInfo.setShrField("CITIZENSHIP");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("GENDER");
        fieldInfo.setShrField("GENDER");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("DATE_OF_BIRTH");
        fieldInfo.setShrField("DATE_OF_BIRTH");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("ETHNICITY");
        fieldInfo.setShrField("ETHNICITY");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("HUKOU_TYPE");
        fieldInfo.setShrField("HUKOU_TYPE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("POLITICAL_STATUS");
        fieldInfo.setShrField("POLITICAL_STATUS");
        list.add(fieldInfo);



        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("TER_DATE");
        fieldInfo.setShrField("TER_DATE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("REASON");
        fieldInfo.setShrField("REASON");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROFESSIONAL_TITLE");
        fieldInfo.setShrField("PROFESSIONAL_TITLE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROFESSIONAL_TITLE");
        fieldInfo.setShrField("PROFESSIONAL_TITLE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROFESSIONAL_TITLE");
        fieldInfo.setShrField("PROFESSIONAL_TITLE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROFESSIONAL_TITLE");
        fieldInfo.setShrField("PROFESSIONAL_TITLE");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("PROFESSIONAL_TITLE");
        fieldInfo.setShrField("PROFESSIONAL_TITLE");
        list.add(fieldInfo);

        return list;
    }
}
