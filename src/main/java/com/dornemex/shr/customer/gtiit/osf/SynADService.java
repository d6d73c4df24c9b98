/*
 * Serves a directory-sync request built from an optional date window and an optional person
 * number. It first gathers the ids of people touched by approved HR documents or by edits to their
 * master record. It then loads each matching person's current profile (assignment, manager,
 * contract, contact, resignation) and maps every row to a JSON object keyed by directory attribute
 * names. A second query adds approved pre-entry candidates read straight from the pre-entry table.
 * Both lists go into one JSON array inside a code/status/message envelope; any exception inside
 * the main block returns a failure envelope as a JSON string instead.
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Invoked through the IHRMsfService contract, so the platform hands process a context and a
 * parameter map. The class keeps no instance fields; the only shared member is the static logger.
 */
public class SynADService implements IHRMsfService {
    /**
     * Named by a fixed string rather than the class object; progress messages in process are
     * written at error level through it.
     */
    private static Logger logger = Logger.getLogger("com.dornemex.shr.customer.gtiit.osf.SynADService");

    /**
     * Returns a JSONObject on success but a JSON String on failure, so callers must handle both
     * types. Parameters are read from the keys startDate, endDate and personNumber, with dates
     * expected as yyyy-MM-dd text.
     */
    @Override
    public Object process(Context ctx, Map objectMap) throws EASBizException, BOSException {

        logger.error("进入同步AD域信息接口");
        // Shared by the default window and the resignation date below, so all dates in the id
        // queries use yyyy-MM-dd.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");

        // These casts run before the try block, so a non-String value throws ClassCastException to
        // the caller instead of producing the failure envelope.
        String startDate = (String) objectMap.get("startDate");
        String endDate = (String) objectMap.get("endDate");
        String personNumber = (String) objectMap.get("personNumber");

        logger.error("获取员工信息接口参数-开始日期：" + startDate + "," + "截止日期：" + endDate + ",人员：" + personNumber);

        // 如果开始日期或者结束日期为空，取当前日期和后一天日期
        if (StringUtils.isBlank(startDate) || StringUtils.isBlank(endDate)) {
            // Both bounds are replaced even when only one was blank. For example, a call with
            // startDate set and endDate missing ends up with startDate as today and endDate as
            // tomorrow.
            Calendar date = Calendar.getInstance();
            startDate = time.format(date.getTime());
            date.add(Calendar.DATE, 1);
            endDate = time.format(date.getTime());
        }

        // Collects the output rows of both the main query and the pre-entry query, in that order.
        JSONArray dataJA = new JSONArray();
        // Deduplicates person ids across the five source queries, so a person found by several of
        // them is queried once. The set also accepts a null id coming from an unmatched join.
        Set<String> personIdSet = new HashSet<>();
        try {

            // 获取入职最新员工id
            String sqlOnboardedPerson = "SELECT b.fpersonid FROM T_HR_EmpEnrollBizBill a left join T_HR_EmpEnrollBizBillentry b on a.fid=b.fbillid\r\n"
                    + "left join CT_MP_Fullorpart  fullp on fullp.fid=b.cfftorptid  left join T_ORG_Position post on post.fid=b.fpositionid\r\n"
                    + "where a.fbillstate = '3' and  ( b.cfgtiitemail ='Yes' or (b.cfgtiitemail ='No' and fullp.fnumber='FULL' ) or (b.cfgtiitemail ='No' and fullp.fnumber='PART' and post.fname_l1 not like '%Student Assistant%'))"
                    + " and b.fenrolldate=?";

            // Matches enrollment date exactly equal to startDate rather than the whole window. The
            // email/FULL/PART/position rule repeats the filter the main query applies later.
            IRowSet rs = DbUtil.executeQuery(ctx, sqlOnboardedPerson, new Object[] { startDate });

            while (rs.next()) {
                personIdSet.add(rs.getString("fpersonid"));
            }

            // 获取异动最新数据
            String sqlAlteration = "SELECT b.fpersonid FROM T_HR_FluctuationBizBill a "
                    + "left join T_HR_FluctuationBizBillentry b on a.fid=b.fbillid "
                    + "where FBILLSTATE ='3' and FLASTUPDATETIME >=? and FLASTUPDATETIME <=?";
            // Picks people on approved (state '3') change bills whose last update falls inside the
            // window.
            IRowSet alterartionRS = DbUtil.executeQuery(ctx, sqlAlteration, new Object[] { startDate, endDate });
            while (alterartionRS.next()) {
                personIdSet.add(alterartionRS.getString("fpersonid"));
            }

            // 离职最新数据
            Calendar date = Calendar.getInstance();
            // Yesterday is taken from the system clock, whatever window was passed. The formatted
            // date is inserted into the SQL text instead of being bound as a parameter.
            date.add(Calendar.DATE, -1);
            String resignSql = "select b.fpersonid from T_HR_ResignBizBill a "
                    + "left join T_HR_ResignBizBillentry b on a.fid=b.fbillid "
                    + "where a.FBILLSTATE = '3' and b.FBIZDATE = '" + time.format(date.getTime()) + "'";
            IRowSet resignRS = DbUtil.executeQuery(ctx, resignSql);
            while (resignRS.next()) {
                personIdSet.add(resignRS.getString("fpersonid"));
            }

            // 获取预入职最新数据
            String sqlPreentryPerson = "select per.fid from T_HR_PreEntry pre "
                    + "left join T_BD_Person per on per.fnumber = pre.CFEMPNUMBER "
                    + "where FBILLSTATE = '3' and FCHECKINSTATE = '3' and CFEMPNUMBER <> '' and FBIZDATE >=?"
                    + " and FBIZDATE <=?";
            // Pre-entry records are linked to people by employee number. When no person carries
            // that number, the left join yields a null fid, which still goes into the set.
            IRowSet rsPreentry = DbUtil.executeQuery(ctx, sqlPreentryPerson, new Object[] { startDate, endDate });

            while (rsPreentry.next()) {
                personIdSet.add(rsPreentry.getString("fid"));
            }

            // 人员主档最新数据
            String sqlLastDate = "SELECT fid FROM T_BD_Person where flastupdatetime>=?"
                    + " and flastupdatetime<=?";

            // Adds every person whose own master record was edited inside the window.
            IRowSet rsLastDate = DbUtil.executeQuery(ctx, sqlLastDate, new Object[] { startDate, endDate });

            while (rsLastDate.next()) {
                personIdSet.add(rsLastDate.getString("fid"));
            }

            // A given person number discards everything gathered above and keeps only that
            // person's id. An unknown number leaves the set empty. The earlier queries still run,
            // but their results are dropped.
            if (StringUtils.isNotBlank(personNumber)) {
                personIdSet = new HashSet<>();
                String sqlLastDate1 = "SELECT fid FROM T_BD_Person where fnumber = ?";

                IRowSet rsLastDate1 = DbUtil.executeQuery(ctx, sqlLastDate1, new Object[] { personNumber });

                while (rsLastDate1.next()) {
                    personIdSet.add(rsLastDate1.getString("fid"));
                }
            }

            logger.error("员工id集合：" + personIdSet.toString());

            // Builds one placeholder per id, with idParams in the same iteration order, so
            // placeholder positions line up with bind values.
            StringBuilder param = new StringBuilder();
            List<Object> idParams = new ArrayList<>();

            // With three ids the loop yields "?,?,?," and deleteCharAt removes the trailing comma,
            // giving "?,?,?".
            if (personIdSet.size() != 0) {
                for (String id : personIdSet) {
                    param.append("?").append(",");
                    idParams.add(id);
                }
                param.deleteCharAt(param.length() - 1);
            } else {
                // Keeps the IN list syntactically non-empty when no ids were collected.
                param.append("''");
            }

            String sql = "";
            //查询非预入职数据
            StringBuffer sb = new StringBuffer();
            // Each person row is joined to the latest version of several histories. Assignment
            // comes from the max FEFFDT with assign type '1', plus the latest job grade. Contact
            // comes from the max last-update record and the contract from the max expiry date. The
            // line manager comes from the latest org relation, entry date from the latest labor
            // relation, and the user account is joined as well. Every approved resignation entry
            // is also joined, so DISTINCT only collapses fully identical rows. The trailing WHERE
            // keeps the same email/FULL/PART rule used for enrollments.
            sb.append( " SELECT DISTINCT\r\n"
                    + "	p.fname_l1 showname,\r\n"
                    + "	sj.cfusername AS manager,\r\n"
                    + "	fullp.fname_l1 AS extensionAttribute6,\r\n"
                    + "	res.extensionAttribute4,\r\n"
                    + "	cmpt.cfexpireddate AS extensionAttribute10,\r\n"
                    + "	emp.departmentname department,\r\n"
                    + "	emp.positionname title,\r\n"
                    + "	p.fnumber personnumber,\r\n"
                    + "	NAME personname,\r\n"
                    + "	p.femail email,\r\n"
                    + "	hpcc.cfprivateemail AS extensionAttribute9,\r\n"
                    + "	p.cfusername sAMAccountName,\r\n"
                    + "	p.cfgivenName givenName,\r\n"
                    + "	p.cfsurname sn,\r\n"
                    + "CASE\r\n"
                    + "		\r\n"
                    + "		WHEN p.fgender = '1' THEN\r\n"
                    + "		'男' \r\n"
                    + "		WHEN p.fgender = '2' THEN\r\n"
                    + "		'女' ELSE '' \r\n"
                    + "	END AS gender,\r\n"
                    + "	ify.fname_l1 extensionAttribute5,\r\n"
                    + "	sj.fnumber personparent,\r\n"
                    + "	zt.fname_l1 statusname,\r\n"
                    + "	p.fcell AS extensionAttribute11,\r\n"
                    + "	p.fofficephone AS telephoneNumber,\r\n"
                    + "	la.fenterdate extensionAttribute3,\r\n"
                    + "	nation.fname_l1 extensionAttribute8,\r\n"
                    + "	us.fpassword PASSWORD,\r\n"
                    + "	emp.jobname,\r\n"
                    + "	emp.jobgradename \r\n"
                    + "FROM\r\n"
                    + "	T_BD_Person p\r\n"
                    + "	LEFT JOIN (\r\n"
                    + "	SELECT\r\n"
                    + "		e.fpersonid personid,\r\n"
                    + "		a.fname_l1 departmentname,\r\n"
                    + "		g.fname_l1 positionname,\r\n"
                    + "		job.fname_l1 jobname,\r\n"
                    + "		gra.fname_l1 jobgradename \r\n"
                    + "	FROM\r\n"
                    + "		( SELECT FPERSONID, max( FEFFDT ) AS maxDate FROM T_HR_EmpPostExperienceHis WHERE fassigntype = '1' GROUP BY FPERSONID ) AS h\r\n"
                    + "		LEFT JOIN T_HR_EmpPostExperienceHis e ON e.fpersonid = h.FPERSONID \r\n"
                    + "		AND e.feffdt = h.maxDate\r\n"
                    + "		LEFT JOIN T_ORG_Admin a ON a.fid = e.fadminorgid\r\n"
                    + "		LEFT JOIN T_ORG_Position g ON g.fid = e.fpositionid\r\n"
                    + "		LEFT JOIN T_ORG_Job job ON job.fid = g.fjobid\r\n"
                    + "		LEFT JOIN ( SELECT * FROM T_HR_EmpPostRank WHERE fislatest = '1' ) r ON r.fpersonid = e.fpersonid\r\n"
                    + "		LEFT JOIN T_HR_JobGrade gra ON gra.fid = r.fjobgradeid \r\n"
                    + "	WHERE\r\n"
                    + "		e.fassigntype = '1' \r\n"
                    + "	) emp ON p.fid = emp.personid\r\n"
                    + "	LEFT JOIN T_HR_EmployeeClassify ify ON ify.fid = p.cfpersontypeid\r\n"
                    + "	LEFT JOIN T_BD_Nationality nation ON nation.fid = p.fnationalityid\r\n"
                    + "	LEFT JOIN CT_MP_Fullorpart fullp ON fullp.fid = p.cfftorptid\r\n"
                    + "	LEFT JOIN (\r\n"
                    + "	SELECT\r\n"
                    + "		hpca.fpersonid,\r\n"
                    + "		hpca.cfprivateemail \r\n"
                    + "	FROM\r\n"
                    + "		T_HR_PersonContactMethod hpca\r\n"
                    + "		INNER JOIN ( SELECT fpersonid, max( flastupdatetime ) maxDate FROM T_HR_PersonContactMethod GROUP BY fpersonid ) hpcb ON hpca.fpersonid = hpcb.fpersonid \r\n"
                    + "		AND hpca.flastupdatetime = hpcb.maxDate \r\n"
                    + "	) hpcc ON hpcc.fpersonid = p.fid\r\n"
                    + "	LEFT JOIN (\r\n"
                    + "	SELECT\r\n"
                    + "		ctpa.fpersonid,\r\n"
                    + "		ctpa.cfexpireddate \r\n"
                    + "	FROM\r\n"
                    + "		CT_MP_Pcontractinfo ctpa\r\n"
                    + "		INNER JOIN ( SELECT fpersonid, max( cfexpireddate ) maxDate FROM CT_MP_Pcontractinfo GROUP BY fpersonid ) ctpb ON ctpa.fpersonid = ctpb.fpersonid \r\n"
                    + "		AND ctpa.cfexpireddate = ctpb.maxDate \r\n"
                    + "	) cmpt ON cmpt.fpersonid = p.fid\r\n"
                    + "	LEFT JOIN (\r\n"
                    + "	SELECT\r\n"
                    + "		p.fname_l2 AS parentName,\r\n"
                    + "		p.cfusername,\r\n"
                    + "		re.FPERSONID,\r\n"
                    + "		p.cfsurname,\r\n"
                    + "		p.fname_l2 NAME,\r\n"
                    + "		p.fnumber \r\n"
                    + "	FROM\r\n"
                    + "		( SELECT FPERSONID, max( flastupdatetime ) AS maxDate FROM T_HR_EmpOrgRelation GROUP BY FPERSONID ) AS re\r\n"
                    + "		LEFT JOIN T_HR_EmpOrgRelation rl ON re.fpersonid = rl.fpersonid \r\n"
                    + "		AND re.maxDate = rl.flastupdatetime\r\n"
                    + "		LEFT JOIN T_BD_Person p ON p.fid = rl.cflinemanagernameI \r\n"
                    + "	WHERE\r\n"
                    + "		p.fname_l1 IS NOT NULL \r\n"
                    + "	) sj ON sj.fpersonid = p.fid\r\n"
                    + "	LEFT JOIN T_HR_BDEmployeeType zt ON zt.fid = p.femployeetypeid\r\n"
                    + "	LEFT JOIN (\r\n"
                    + "	SELECT\r\n"
                    + "		a.fpersonid,\r\n"
                    + "		b.fenterdate,\r\n"
                    + "		b.FEFFDT,\r\n"
                    + "		b.fleffdt \r\n"
                    + "	FROM\r\n"
                    + "		( SELECT FPERSONID, max( fenterdate ) AS maxDate FROM T_HR_EmpLaborRelationHis GROUP BY fpersonid ) a\r\n"
                    + "		LEFT JOIN T_HR_EmpLaborRelationHis b ON a.fpersonid = b.fpersonid \r\n"
                    + "		AND a.maxdate = b.fenterdate \r\n"
                    + "	) la ON la.fpersonid = p.fid\r\n"
                    + "	LEFT JOIN T_PM_USER us ON us.FPERSONID = p.fid\r\n"
                    + "	LEFT JOIN (\r\n"
                    + "	SELECT\r\n"
                    + "		a.fid,\r\n"
                    + "		b.fbillid,\r\n"
                    + "		b.fpersonid,\r\n"
                    + "		b.FBIZDATE AS extensionAttribute4 \r\n"
                    + "	FROM\r\n"
                    + "		T_HR_ResignBizBill a\r\n"
                    + "		LEFT JOIN T_HR_ResignBizBillentry b ON a.fid = b.fbillid \r\n"
                    + "	WHERE\r\n"
                    + "	a.FBILLSTATE = '3' \r\n"
                    + "	) AS res ON res.fpersonid = p.fid  where ( p.cfgtiitemail ='Yes' or (p.cfgtiitemail ='No' and fullp.fnumber='FULL' ) or (p.cfgtiitemail ='No' and fullp.fnumber='PART' and emp.positionname not like '%Student Assistant%'))" );

            // A row must satisfy both conditions: the person's own last update lies inside the
            // window, and the id is in the collected set. Bind order is startDate, endDate, then
            // the ids, which must match the order of sqlParams.
            sb.append("  and p.flastupdatetime>=? and p.flastupdatetime<=? and  p.fid in (").append(param.toString()).append(")" );
            List<Object> sqlParams = new ArrayList<>();
            sqlParams.add(startDate);
            sqlParams.add(endDate);
            sqlParams.addAll(idParams);
            sql = sb.toString();
            // Rewrites every fname_l2, in any letter case, across the whole statement. This makes
            // the manager subquery's parentName and NAME columns read fname_l1.
            sql=sql.replaceAll("(?i)fname_l2","fname_l1");
            logger.info( "非预入职流程SQL" + sql );

            // Values are bound positionally, so the placeholder count from the IN list plus the
            // two dates must equal sqlParams.size().
            IRowSet iRowSet = DbUtil.executeQuery( ctx, sql, sqlParams.toArray() );

            while (iRowSet.next()) {
                JSONObject personJO = new JSONObject();
                // One JSON object per result row. userPrincipalName and mail both take the
                // person's email column.
                personJO.put("sAMAccountName", iRowSet.getString("sAMAccountName"));
                personJO.put("givenName", iRowSet.getString("givenName"));
                personJO.put("sn", iRowSet.getString("sn"));
                personJO.put("displayName", iRowSet.getString("showname"));
                personJO.put("userPrincipalName", iRowSet.getString("email"));
                personJO.put("mail", iRowSet.getString("email"));

                // Unlike the other attributes, telephoneNumber is left out entirely when blank
                // instead of being stored as empty.
                if (StringUtils.isNotBlank(iRowSet.getString("telephoneNumber"))) {
                    personJO.put("telephoneNumber", iRowSet.getString("telephoneNumber"));
                }
                personJO.put("title", iRowSet.getString("title"));
                personJO.put("department", iRowSet.getString("department"));
                personJO.put("manager", iRowSet.getString("manager"));
                personJO.put("employeeID", iRowSet.getString("personnumber"));
                // Hard-coded for every row, whatever the person's employee type or classification.
                personJO.put("employeeType", "STAFF");
                personJO.put("extensionAttribute3", stringDateFormat(iRowSet.getDate("extensionAttribute3")));

                // The resignation date drives AccountExpirationDate, set to the following day.
                // Calendar rolls month ends over, so the last day of a month becomes the first of
                // the next. Without a resignation the value stays an empty string.
                Date extensionAttribute4 = iRowSet.getDate("extensionAttribute4");
                String AccountExpirationDate = "";
                if (extensionAttribute4 != null) {
                    // 创建 Calendar 对象并设置时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(extensionAttribute4);

                    // 将日期向后加一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);

                    // 获取新的日期
                    Date nextDay = calendar.getTime();

                    // 创建 SimpleDateFormat 对象，指定日期格式为 "yyyy-MM-dd"
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                    // 将日期转换为字符串
                    AccountExpirationDate = formatter.format(nextDay);
                }
                // Holds the resignation date itself, so extensionAttribute4 is always one day
                // earlier than AccountExpirationDate when both are present.
                personJO.put("extensionAttribute4", stringDateFormat(iRowSet.getDate("extensionAttribute4")));
                personJO.put("extensionAttribute5", iRowSet.getString("extensionAttribute5"));
                personJO.put("extensionAttribute6", iRowSet.getString("extensionAttribute6"));
                personJO.put("extensionAttribute8", iRowSet.getString("extensionAttribute8"));
                personJO.put("extensionAttribute9", iRowSet.getString("extensionAttribute9"));
                personJO.put("extensionAttribute10", stringDateFormat(iRowSet.getDate("extensionAttribute10")));
                personJO.put("extensionAttribute11", iRowSet.getString("extensionAttribute11"));
                personJO.put("AccountExpirationDate", AccountExpirationDate);
                dataJA.add(personJO);
            }

            //查询预入职数据
            StringBuffer sql2 = new StringBuffer();
            // The "_l"+1 concatenations produce "_l1" column names. This query requires check-in
            // state '4', whereas the id gathering used '3'. It is not limited to personIdSet, so
            // pre-entry candidates are selected only by the filters appended below.
            sql2.append("SELECT pe.CFUSERNAME_l"+1+" AS sAMAccountName ,\r\n"
                    + "        pe.CFGivenName_l"+1+" AS givenName,\r\n"
                    + "        pe.CFSurname_l"+1+" AS sn ,\r\n"
                    + "        pe.FName_l"+1+" AS displayName ,\r\n"
                    + "        pe.CFUserName_l"+1+" AS userPrincipalName ,\r\n"
                    + "         pe.cfworkemail AS mail ,\r\n"
                    + "        pe.femail AS extensionAttribute9,\r\n"
                    + "        pe.FCellPhone AS telephoneNumber ,\r\n"
                    + "        pe.FPositionID ,\r\n"
                    + "        pe.FAdminOrgUnitID ,\r\n"
                    + "        pe.CFLmanagerID ,\r\n"
                    + "        pe.CFEmpNumber AS employeeID ,\r\n"
                    + "        pe.FPreEnterDate AS extensionAttribute3 ,\r\n"
                    + "        ec.fname_l"+1+" AS extensionAttribute5 ,\r\n"
                    + "        pe.CFFtorptID ,\r\n"
                    + "        pep.CFGtiitemail ,\r\n"
                    + "         post.fname_l"+1+" AS title ,\r\n"
                    + "        bu.fname_l"+1+" AS department ,\r\n"
                    + "        p.cfusername AS manager ,\r\n"
                    + "        ec.FNAME_l"+1+" AS employeeType ,\r\n"
                    + "        f.fname_l"+1+" AS extensionAttribute6\r\n"
                    + "FROM T_HR_PreEntry pe\r\n"
                    + "LEFT JOIN T_HR_PreEntryPerson pep\r\n"
                    + "    ON pep.fid = pe.FTalentID\r\n"
                    + "LEFT JOIN T_ORG_Position post\r\n"
                    + "    ON pe.FPositionID = post.fid\r\n"
                    + "LEFT JOIN T_ORG_BaseUnit bu\r\n"
                    + "    ON bu.fid=pe.FAdminOrgUnitID\r\n"
                    + "LEFT JOIN T_BD_PERSON p\r\n"
                    + "    ON p.fid = pe.CFLmanagerID\r\n"
                    + "LEFT JOIN T_HR_EmployeeClassify ec\r\n"
                    + "    ON ec.fid = pe.CFPersontypeID\r\n"
                    + "LEFT JOIN CT_MP_Fullorpart f\r\n"
                    + "    ON f.fid = pe.CFFtorptID\r\n"
                    + "WHERE 1=1\r\n"
                    + "        AND pe.FCheckInState='4'\r\n"
                    + "        AND pe.FBillState ='3'  and (  pep.CFGtiitemail ='Yes' "
                    + " or(pep.CFGtiitemail ='No' and f.fnumber='FULL') \r\n"
                    + "        or (pep.CFGtiitemail ='No' and f.fnumber='PART' and post.fname_l"+1+" not LIKE '%Student Assistant%'))");

            // Collected in step with the conditions appended below, so placeholder order matches
            // bind order.
            List<Object> sql2Params = new ArrayList<>();

            // Filters by employee number on the pre-entry record, not by person id, because
            // candidates may have no person record yet.
            if (StringUtils.isNotBlank(personNumber)) {
                sql2.append(" and  pe.CFEmpNumber  = ? ");
                sql2Params.add(personNumber);
            }

            // After the defaulting step both dates are always non-blank, so both bounds are always
            // appended and bound.
            if (StringUtils.isNotBlank(startDate)) {
                sql2.append(" and  pe.FLastUpdateTime >= ? ");
                sql2Params.add(startDate);
            }

            if (StringUtils.isNotBlank(endDate)) {
                sql2.append(" and  pe.FLastUpdateTime <= ? ");
                sql2Params.add(endDate);
            }
            logger.info("预入职流程SQL" + sql2.toString());

            IRowSet rs2 = DbUtil.executeQuery(ctx, sql2.toString(), sql2Params.toArray());

            // Uses the same attribute keys as the main mapping. mail and userPrincipalName come
            // from the work email, while the private email goes to extensionAttribute9.
            while (rs2.next()) {
                JSONObject personJO = new JSONObject();
                personJO.put("sAMAccountName", rs2.getString("sAMAccountName"));
                personJO.put("givenName", rs2.getString("givenName"));
                personJO.put("sn", rs2.getString("sn"));
                personJO.put("displayName", rs2.getString("displayName"));
                personJO.put("userPrincipalName", rs2.getString("mail"));
                personJO.put("mail", rs2.getString("mail"));

                if (StringUtils.isNotBlank(rs2.getString("telephoneNumber"))) {
                    personJO.put("telephoneNumber", rs2.getString("telephoneNumber"));
                }
                personJO.put("title", rs2.getString("title"));
                personJO.put("department", rs2.getString("department"));
                personJO.put("manager", rs2.getString("manager"));
                personJO.put("employeeID", rs2.getString("employeeID"));
                personJO.put("employeeType", "STAFF");
                personJO.put("extensionAttribute3", stringDateFormat(rs2.getDate("extensionAttribute3")));
                // Pre-entry rows have no resignation data, so both resignation-derived fields are
                // null. extensionAttribute8 and 10 are empty strings, and extensionAttribute11 is
                // not set.
                personJO.put("extensionAttribute4", null);
                personJO.put("extensionAttribute5", rs2.getString("extensionAttribute5"));
                personJO.put("extensionAttribute6", rs2.getString("extensionAttribute6"));
                personJO.put("extensionAttribute8", "");
                personJO.put("extensionAttribute9", rs2.getString("extensionAttribute9"));
                personJO.put("extensionAttribute10", "");
                personJO.put("AccountExpirationDate", null);
                dataJA.add(personJO);
            }

        } catch (Exception e) {
            // Any exception from the queries or row mapping lands here. The rows gathered so far
            // are discarded, and the envelope is returned as a string with code "0" and an empty
            // data value.
            e.printStackTrace();
            JSONObject dataJO = new JSONObject();
            dataJO.put("code", "0");
            dataJO.put("status", "false");
            dataJO.put("message", "获取人员信息失败：" + e.getMessage());
            dataJO.put("data", "");
            logger.error("获取人员信息失败：" + e.getMessage());
            return dataJO.toJSONString();
        }

        // Reached only when every query succeeded. Code "1" marks success, and data holds the
        // combined array.
        JSONObject resultJo = new JSONObject();

        resultJo.put("code", "1");
        resultJo.put("status", "true");
        resultJo.put("message", "获取人员信息成功");

        resultJo.put("data", dataJA);
        // Besides the log line below, each record is also printed to standard output.
        dataJA.forEach(item -> System.out.println(item));
        logger.error("返回员工信息结果集：" + resultJo);
        return resultJo;
    }

    /**
     * Formats a date as yyyy-MM-dd and passes null through unchanged, so absent SQL dates become
     * null JSON values. A new formatter is created on each call.
     */
    private String stringDateFormat(Date date) {
        if (date == null) {
            return null;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(date.getTime());
        }
    }

}
