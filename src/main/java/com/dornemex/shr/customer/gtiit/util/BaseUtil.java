/*
 * Static lookups that read small maps from the database through the given Context. Both methods
 * print and swallow BOSException and SQLException and return whatever was read before the failure.
 */
package com.dornemex.shr.customer.gtiit.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseUtil { 
	

	/**
	 * Maps each given fid to its fname_l1, building one ? placeholder per id, so two ids give "fid
	 * in (?,?)". A null or empty set returns an empty map without querying, and ids that are not
	 * found are simply absent.
	 */
	public static Map<String, String> getPersonIdByName(Context ctx,Set<String> personIdSet){
		Map<String, String> personMap = new HashMap<String, String>();
		StringBuffer strBuffer = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		if(personIdSet!=null&&personIdSet.size()>0){
			for(String personId:personIdSet){
				strBuffer.append("?,");
				params.add(personId);
			}
			String personSql = "select fid,fname_l1 from t_bd_person where fid in ("+strBuffer.deleteCharAt(strBuffer.length()-1)+")";
			try {
				IRowSet rowSet = DbUtil.executeQuery(ctx, personSql, params.toArray());
				while(rowSet.next()){
					personMap.put(rowSet.getString("fid"), rowSet.getString("fname_l1"));
				}
			} catch (BOSException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return personMap;
	}
	
	public static Map<String, Map<String, String>> getOverTimeType(Context ctx){
		Map<String, Map<String, String>> map = new HashMap<String, Map<String,String>>();
		String sql = "select fid,fname_l1,fnumber from T_HR_ATS_OverTimeType";
		try {
			IRowSet rowSet = DbUtil.executeQuery(ctx, sql);
			while(rowSet.next()){
				Map<String, String> overTypeMap = new HashMap<String, String>();
				overTypeMap.put("otTypeValue", rowSet.getString("fid"));
				overTypeMap.put("otTypeText", rowSet.getString("fname_l1"));
				// Entries are keyed by fnumber, so rows that share a number overwrite one another
				// and the last one read wins.
				map.put(rowSet.getString("fnumber"),overTypeMap);
			}
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
	
}
