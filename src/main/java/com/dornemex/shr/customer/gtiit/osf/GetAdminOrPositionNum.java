/*
 * Looks up organisation data for an HR microservice call and returns it as a JSON object. When the
 * type parameter is "admin", it reads the superior unit's number and the given unit's short name.
 * For any other type, it reads the short name of the position whose id is passed as easdept_id.
 */
package com.dornemex.shr.customer.gtiit.osf;

import com.alibaba.fastjson.JSONObject;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.bsf.service.app.IHRMsfService;
import com.dornemex.eas.basedata.org.FullOrgUnitCollection;
import com.dornemex.eas.basedata.org.FullOrgUnitFactory;
import com.dornemex.eas.basedata.org.PositionCollection;
import com.dornemex.eas.basedata.org.PositionFactory;
import com.dornemex.eas.common.EASBizException;

import java.util.HashMap;
import java.util.Map;

public class GetAdminOrPositionNum implements IHRMsfService {

    @Override
    public Object process(Context ctx, Map params) throws EASBizException, BOSException {
    	// A raw map collects the reply keys parNum and simName before fastjson converts it.
    	Map map = new HashMap();
        if("admin".equals(params.get("type"))){	//部门id查询部门信息
        	// Both superior and easdept_id must be present here, since calling toString on a
        	// missing value throws NullPointerException.
        	String superior = params.get("superior").toString();
        	String easdept_id = params.get("easdept_id").toString();
        	// 单引号转义，防止拼接条件被注入
        	FullOrgUnitCollection parFullOrgUnitCollection = FullOrgUnitFactory.getLocalInstance(ctx).getFullOrgUnitCollection("where id = '" + superior.replace("'", "''") + "'");
    		FullOrgUnitCollection fullOrgUnitCollection = FullOrgUnitFactory.getLocalInstance(ctx).getFullOrgUnitCollection("where id = '" + easdept_id.replace("'", "''") + "'");
    		// parNum defaults to an empty string, so the key is present in an admin reply even
    		// when no superior matches.
    		map.put("parNum", "");
    		if(!parFullOrgUnitCollection.isEmpty()) {		//判断上级部门是否存在
    			map.put("parNum", parFullOrgUnitCollection.get(0).getNumber());
    		}
            map.put("simName", fullOrgUnitCollection.get(0).getSimpleName());
        } else {	//岗位id查询岗位简称
        	PositionCollection collection =  PositionFactory.getLocalInstance(ctx).getPositionCollection("where id = '" + String.valueOf(params.get("easdept_id")).replace("'", "''") + "'");
        	String simpleName = collection.get(0).getSimpleName();	//岗位简称
        	
            map.put("simName", simpleName);
            return JSONObject.toJSON(map);
        }
        return JSONObject.toJSON(map);
    }
}
