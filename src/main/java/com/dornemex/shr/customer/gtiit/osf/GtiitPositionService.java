/*
 * Returns position data joined with the parent position, admin organization, job and job level,
 * for positions whose admin organization has FIsStartSHR equal to 1. Before any query runs,
 * process loads one permission item by a fixed id and checks that the current user holds it. Any
 * failure of that check is logged and rethrown as an EmployeeInterfacePermBizException naming the
 * user and the item alias. Only after the check does it build the mapping with initMappingField
 * and let IntegrateOAUtil produce the select clause. It then appends the joins, filter and
 * ordering, runs the query, and converts the row set with the same mapping list.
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
import com.dornemex.shr.integration.oa.util.IntegrateOAUtil;
import com.dornemex.shr.integration.oa.util.MappingFieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtiitPositionService  implements IHRMsfService{
    private static final Logger logger = LoggerFactory.getLogger(GtiitPositionService.class);

    /**
     * The param map is never read, so the result depends only on the database and on the
     * permissions of the user in ctx.
     */
    @Override
    public Object process(Context ctx, Map param) throws EASBizException, BOSException {
        logger.error("GtiitPositionService enter ");
        List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();

        // Fixed id of the function permission item this service requires; it is wrapped in an
        // ObjectUuidPK to load the PermItemInfo.
        String positionPermItem = "fffffff0-ffff-efff-e22e-0000000dfa23PERMITEM";
        // Loaded outside the try block, so an error while loading the item propagates unchanged
        // instead of becoming the no-permission exception.
        PermItemInfo permItem = PermItemFactory.getLocalInstance(ctx).getPermItemInfo(new ObjectUuidPK(positionPermItem));
        try {
            // Every exception from the check is caught, not only a denial, and each one is turned
            // into the same no-permission exception.
            SHRFunctionPermissionService.checkCurrnetUserFunctionPermission(ctx, permItem);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // The user id from the context is used to load the full UserInfo, so the user's name
            // can go into the exception message.
            String userId = ContextUtil.getCurrentUserInfo(ctx).getId().toString();
            UserInfo userInfo = UserFactory.getLocalInstance(ctx).getUserInfo(new ObjectUuidPK(userId));
            // The message arguments are the user's name followed by the permission item's alias.
            throw new EmployeeInterfacePermBizException(EmployeeInterfacePermBizException.NO_FUNCTION_PERMISSION,new Object[]{userInfo.getName(),permItem.getAlias()});
        }

        //获取映射关系
        List<MappingFieldInfo> fieldList = initMappingField();

        StringBuffer sql = IntegrateOAUtil.getSelectFieldSql(fieldList);

        // The aliases pos, parent, org, tjob and jobLevl defined here are the prefixes used by the
        // shrField expressions in initMappingField, so renaming one here requires the same change
        // there.
        sql.append(" from t_org_position pos ");
        sql.append(" left join t_org_position parent on parent.fid=pos.FParentID");
        // org is a left join, but the WHERE filter on org.FIsStartSHR is null when no org matches,
        // so positions without a matching admin organization are dropped.
        sql.append(" left join t_org_admin org on org.fid=pos.FAdminOrgUnitID");
        sql.append(" left join T_ORG_Job tjob on pos.FJobID=tjob.FID");
        // Job and job level are left joins, so positions without a job or level still appear, with
        // null tjob and jobLevl columns.
        sql.append(" left join T_HR_JobLevel jobLevl on pos.FJobLevelID=jobLevl.FID");
        sql.append(" where org.FIsStartSHR=1");
        // Sorted by the organization's long number and then by position number, both in the
        // default ascending order.
        sql.append(" order by org.flongNumber,pos.fnumber");
        IRowSet rs = DbUtil.executeQuery(ctx, sql.toString());


        // The same fieldList instance drives both the select clause and the reading of the rows,
        // keeping the two in step.
        List<HashMap<String, String>> dataList = IntegrateOAUtil.getRsListData(fieldList, rs);

        return dataList;
    }

    /**
     * OA字段与sHR字段映射关系
     */
    private List<MappingFieldInfo> initMappingField() {
        // Each oaField is an output key, and each shrField is a column expression qualified by a
        // join alias from process; Name takes the _l2 name column and Namel1 the _l1 column.
        List<MappingFieldInfo> list = new ArrayList<MappingFieldInfo>();
        MappingFieldInfo fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("Name");
        fieldInfo.setShrField("pos.fname_l2");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("Namel1");
        fieldInfo.setShrField("pos.fname_l1");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("fnumber");
        fieldInfo.setShrField("pos.FNumber");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("parent_id");
        fieldInfo.setShrField("pos.FParentID");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("dept_id");
        fieldInfo.setShrField("pos.FAdminOrgUnitID");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("effectdate");
        fieldInfo.setShrField("pos.FEFFDT");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("descn");
        fieldInfo.setShrField("pos.FDescription_L2");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("deletedstatus");
        fieldInfo.setShrField("pos.FDeletedStatus");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("isrespposition");
        fieldInfo.setShrField("pos.FIsRespPosition");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("eas_id");
        fieldInfo.setShrField("pos.fid");
        list.add(fieldInfo);

        // positiontype_id carries the job level id, and positiontype_name and positiontype_number
        // are read from the same job level join.
        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("positiontype_id");
        fieldInfo.setShrField("pos.FJobLevelID");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("positiontype_name");
        fieldInfo.setShrField("jobLevl.FName_l2");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("fcreateTime");
        fieldInfo.setShrField("pos.fcreateTime");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("fLastUpdateTime");
        fieldInfo.setShrField("pos.FLastUpdateTime");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("fOrgNumber");
        fieldInfo.setShrField("org.FNumber");
        list.add(fieldInfo);

        // supFnumber comes from the parent left join, so it is null for a position with no parent.
        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("supFnumber");
        fieldInfo.setShrField("parent.FNumber");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("positiontype_number");
        fieldInfo.setShrField("jobLevl.FNumber");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("job_number");
        fieldInfo.setShrField("tjob.FNumber");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("longNamel1");
        fieldInfo.setShrField("pos.cflongname_l1");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("longNamel2");
        fieldInfo.setShrField("pos.cflongname_l2");
        list.add(fieldInfo);

        fieldInfo = new MappingFieldInfo();
        fieldInfo.setOaField("orgName");
        fieldInfo.setShrField("org.fsimplename");
        list.add(fieldInfo);

        return list;
    }
}
