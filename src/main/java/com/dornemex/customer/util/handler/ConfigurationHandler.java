/*
 * Serves a web request that looks up one configuration item by its number and returns the item's
 * name with the system parameter shrEnvironmentIP as JSON. getCustomerConfigAction checks the
 * request parameter and writes the response. getConfig does the database and parameter lookups and
 * throws when no usable name was found.
 */
package com.dornemex.customer.util.handler;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.base.param.IParamControl;
import com.dornemex.eas.base.param.ParamControlFactory;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ui.ModelMap;

public class ConfigurationHandler extends ListHandler {
	/**
	 * @Description 获取配置项工具类名称和新系统地址
	 * @param HttpServletRequest request
	 * @param HttpServletResponse response
	 * @param ModelMap              modelMap
	 * @exception SHRWebException
	 */
	public void getCustomerConfigAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException {
		String fnumber = request.getParameter("fnumber");
		System.out.print("配置项工具类参数编码：" + fnumber);
		// A missing, empty or whitespace-only fnumber is rejected before any database access.
		if (StringUtils.isBlank(fnumber)) {
			throw new ShrWebBizException("The parameter cannot be null !");
		}
		// 获取配置项工具类名称
		Map<String, String> resutlMap = getConfig(fnumber);
		System.out.print("配置项工具类参数结果：" + resutlMap);
		// The map written here has name and ip, because getConfig throws instead of returning
		// without a name.
		JSONUtils.writeJson(response, resutlMap);
	}

	/**
	 * @Description 根据编码获取配置项工具类参数名称
	 * @param String fnumber
	 * @exception ShrWebBizException
	 */
	public Map<String, String> getConfig(String fnumber) throws ShrWebBizException {
		Context ctx = SHRContext.getInstance().getContext();
		// Only items with FState '1' qualify, and top 1 limits the result to at most one row, so
		// the loop below runs once or not at all.
		String selectSql = "select top 1 * from T_HR_SHRRsvItem0 where fnumber = ? and FState = '1'";
		Map<String, String> resutlMap = new HashMap<>();
		IRowSet rs;
		try {
			rs = DbUtil.executeQuery(ctx, selectSql, new Object[] { fnumber });
			IParamControl ipc = ParamControlFactory.getLocalInstance(ctx);
			// This parameter is read once, before the loop, so it is fetched even when no item
			// matches.
			String shrEnvironmentIP = ipc.getParamValue(null, "shrEnvironmentIP");
			while (rs.next()) {
				resutlMap.put("name", rs.getString("FName_l2"));
				resutlMap.put("ip", shrEnvironmentIP);
			}
		} catch (BOSException e) {
			// Lookup failures are only printed. The map then has no name, and the check below
			// reports the item as not found.
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (EASBizException e) {
			e.printStackTrace();
		}
		// This check treats no matching row, a row whose FName_l2 is blank, and a failed lookup
		// the same way.
		if (StringUtils.isBlank(resutlMap.get("name"))) {
			throw new ShrWebBizException("No configuration item with code " + fnumber + " found !");
		}
		return resutlMap;
	}
}
