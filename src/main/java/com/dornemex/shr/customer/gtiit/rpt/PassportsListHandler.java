/*
 * Serves a paged passport list grid and an Excel export of the same rows. getGridColModelAction
 * sends the column labels and column models. getGridDataAction reads the person and status filters
 * from the fastFilterItems JSON, runs the query built by getSql and returns one page plus totals,
 * while toExcelAction runs the same query without paging for export. Column order comes from
 * getcolNamesAction and getcolModelAction, which must stay aligned, and both data paths query
 * through the ctx field.
 */
package com.dornemex.shr.customer.gtiit.rpt;

import com.cloudera.impala.jdbc4.internal.apache.log4j.Logger;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.handler.ListHandler;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;
import com.dornemex.shr.customer.gtiit.util.ExportAllUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.ui.ModelMap;

import static com.dornemex.shr.customer.gtiit.util.RptUtils.escapeSql;

public class PassportsListHandler extends ListHandler{
	/**
	 * The Context is taken once when the handler is built and is used for every query this class
	 * runs.
	 */
	Context ctx = SHRContext.getInstance().getContext();
	private static Logger logger1 = Logger.getLogger(PassportsListHandler.class.getName());
    /**
     * Set by getGridDataAction to the row count of the last query it ran.
     */
    private int totalCount;
	
	/**
	 * Writes colNames and colModel as one JSON object straight to the response; the returned value
	 * is always null.
	 */
	public String getGridColModelAction(HttpServletRequest request,
    		HttpServletResponse response, ModelMap model) throws SHRWebException, BOSException, SQLException {
		List<String> colNames = getcolNamesAction();
		List<Map<String, Object>> colModel = getcolModelAction();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("colNames", colNames);
			map.put("colModel", colModel);
			JSONUtils.writeJson(response, map);
		
		return null;
	}
    

	public void getGridDataAction(HttpServletRequest request,
			HttpServletResponse response, ModelMap model) throws BOSException, SQLException, SHRWebException {

		// Both parameters must be present and parse as integers, and rows must be non-zero because
		// the total is divided by it below.
		int rows = Integer.parseInt(request.getParameter("rows"));    //每页多少行
		int page = Integer.parseInt(request.getParameter("page"));    //当前页码
		String fastFilterItems = request.getParameter("fastFilterItems"); //查询条件属性
		
		
		// fastFilterItems must hold person and status objects, each with a string values entry;
		// the person values entry is a comma-separated id list, possibly empty.
		JSONObject tofastFilterItems = new JSONObject(fastFilterItems);    //把字符串转化成json对象
		JSONObject personJson = tofastFilterItems.getJSONObject("person");
		String personid = personJson.getString("values");
		
		
		JSONObject statusJson = tofastFilterItems.getJSONObject("status");
		String status = statusJson.getString("values");

		
		
		IRowSet rs=DbUtil.executeQuery(ctx, this.getSql(personid,status)); // 获取sql即执行sql语句并返回一个存放查询结果IRowSet对象
		//只取当前页的数据，同时统计总行数
		List<Map<String,Object>> maplist = new ArrayList<Map<String,Object>>();
		int num = 0;
		// Every row is read so the total can be counted, but only rows rows*(page-1)+1 through
		// rows*page are kept; with rows=10 and page=3 that is rows 21 to 30.
		while(rs.next()){
			num++;
			if(num >= rows*(page-1)+1 && num <= rows*page){
/*--------------------------------------匹配查询结果对应的列名-----------------------------------------------*/				
		    	Map<String, Object> map = new HashMap<String, Object>();  
		    	map.put("FName_L1", rs.getString("FName_L1"));
		    	map.put("FCredentialsTypeNO", rs.getString("FCredentialsTypeNO"));
		    	map.put("FEmail", rs.getString("FEmail"));
		    	map.put("CFPrivateemail", rs.getString("CFPrivateemail"));
		    	// The FNumber column is stored under the key Person Number to match the index
		    	// given to that column in getcolModelAction.
		    	map.put("Person Number", rs.getString("FNumber"));
			
				maplist.add(map);
			}
			
		}
		
		totalCount = num;
		Map<String, Object> gridDataMap = new LinkedHashMap<String, Object>();
		
		// The page count rounds up: 25 records at 10 per page gives 25/10+1 = 3 pages, while 20
		// records gives exactly 2.
		if(totalCount%rows == 0){
			gridDataMap.put("total", totalCount/rows);
		}else{
			 gridDataMap.put("total", totalCount/rows+1);
		}
		gridDataMap.put("page", page);
		gridDataMap.put("records", totalCount);
		gridDataMap.put("rows", maplist);
		
		JSONUtils.writeJson(response, gridDataMap);
		
		
	}


	public ArrayList<String> getcolNamesAction() throws SHRWebException {
		ArrayList<String> list = new ArrayList<String>();
		
		list.add("Display Name");
		list.add("Passport Number");
		list.add("Work Email");
		list.add("Private Email");
		list.add("Person Number");
		return list;
	}


	public List<Map<String, Object>> getcolModelAction() {
		List<Map<String, Object>> modelColList = new ArrayList<Map<String, Object>>();  //对列的对象进行初始化
		
		//创建列对象构造数据,列对象只需要构造一次就行了可以是固定的
		//对象包含index，name，label，width属性。
		
		modelColList.add(this.buildColModelMap("FName_L1", "Display Name", 70));
		modelColList.add(this.buildColModelMap("FCredentialsTypeNO", "Passport Number", 70));
		modelColList.add(this.buildColModelMap("FEmail", "Work Email", 70));
		modelColList.add(this.buildColModelMap("CFPrivateemail", "Private Email", 70));
		modelColList.add(this.buildColModelMap("Person Number", "Person Number", 70));
		return modelColList;
	}
	
    // 构造列对象数据几种情况

    private Map<String,Object> buildColModelMap(String index, String label, int width){
    	return buildColModelMap(index, label, width, false, false, false);
    }
    
    /**
     * index and name both take the column key. The rowspan, key and hidden entries appear only
     * when their flag is true, so the short overload adds none of them.
     */
    private Map<String,Object> buildColModelMap(String index, String label, int width, boolean rowspan, boolean isKey, boolean isHedden){
    	Map<String,Object> gridIdMap = new LinkedHashMap<String,Object>();
		gridIdMap.put("index", index);
		gridIdMap.put("name", index);
		gridIdMap.put("label", label);
		gridIdMap.put("width", width);

		if(rowspan){
			gridIdMap.put("rowspan", rowspan);
		}

		if(isKey){
			gridIdMap.put("key", isKey);
		}

		if(isHedden){
			gridIdMap.put("hidden", isHedden);
		}
		
		return gridIdMap;
    }

	/**
	 * Builds the query as text: the fixed joins and filters come first, then an optional id list
	 * and a status condition, with each value passed through escapeSql and quoted. peronid must
	 * not be null.
	 */
	public String getSql(String peronid,String status){
		StringBuffer sql = new StringBuffer();
		
		sql.append("\r\n" + 
				"\r\n" + 
				"\r\n" + 
				"select a.FCredentialsTypeNO, c.FName_L1,d.FEmail,d.CFPrivateemail, c.FNumber from T_HR_PersonCredentialsType a left join T_HR_CredentialsType b on a.FCredentialsTypeID=b.fid left join T_BD_Person c \r\n" + 
				" on a.FPERSONID =c.fid \r\n" + 
				" left join T_HR_PersonContactMethod d on d.FPERSONID =c.fid   left join (select * from T_HR_EmpLaborRelationHis where FIsLatestInAday = 1  ) k on  c.fid = k.FPERSONID\r\n" + 
				"left join T_HR_BDEmployeeType p on k.FLABORRELATIONSTATEID=p.fid where   k.FEndDateTime>='2199-01-01'  and  b.FNumber='OT001' ");

		/*查询条件*/
				
		StringBuffer personsql = new StringBuffer();
		String[] personidArry = new String[] {};

		// An empty id string leaves personidArry empty, so no id filter is added.
		if (!peronid.isEmpty()) {
			personidArry = peronid.split(",");

		}

		StringBuffer statussql = new StringBuffer();
		statussql.append( " and p.FINSERVICE = ");
		statussql.append("'");
		statussql.append(escapeSql(status));
		statussql.append("'");

		if(personidArry.length>0){

			personsql.append(" and c.fid in ");
			personsql.append("(");
			for (String pid : personidArry) {

				personsql.append("'");
				personsql.append(escapeSql(pid));
				personsql.append("'");
				personsql.append(",");

			}
			// Drops the trailing comma after the last id; for "a,b" the clause becomes " and c.fid
			// in ('a','b')".
			personsql.deleteCharAt(personsql.length() - 1);
			personsql.append(")");

			sql.append(personsql);
			
			// When ids are given, a blank status adds no status condition at all.
			if (status!=null && !status.equals("")){
				
				sql.append(statussql);
				
			}

		}else {
			if (status!=null && !status.equals("")){
				
				sql.append(statussql);
				
			}else {			

			// The status falls back to the fixed values '1' and '2' only when both filters are
			// blank.
			sql.append(" and p.FINSERVICE in ('1','2') ");
			}
		}

		System.out.println("这个sql是："+sql.toString());
		return sql.toString();

	}




	public String toExcelAction(HttpServletRequest request, HttpServletResponse response, ModelMap model) throws BOSException, SQLException, SHRWebException {

		String fastFilterItems = request.getParameter("fastFilterItems"); //查询条件属性
		JSONObject tofastFilterItems = new JSONObject(fastFilterItems);    //把字符串转化成json对象
		JSONObject personJson = tofastFilterItems.getJSONObject("person");
		String personid = personJson.getString("values");
		
		// Spaces in the id list are turned into '+' here before the query runs; getGridDataAction
		// passes the ids unchanged.
		String newperonid = personid.replace(" ", "+");
		JSONObject statusJson = tofastFilterItems.getJSONObject("status");
		String status = statusJson.getString("values");

		IRowSet rs = DbUtil.executeQuery(ctx, this.getSql(newperonid, status));

		// Keys are the SQL column names in export order and match the header labels from
		// getcolNamesAction position by position; here the raw FNumber name is used rather than
		// the grid's Person Number key.
		LinkedHashMap<String, String> selectFieldsTypeMap = new LinkedHashMap<String, String>();
		String stringType = "String_@";
		selectFieldsTypeMap.put("FName_L1", stringType);
		selectFieldsTypeMap.put("FCredentialsTypeNO", stringType);
		selectFieldsTypeMap.put("FEmail", stringType);
		selectFieldsTypeMap.put("CFPrivateemail", stringType);
		selectFieldsTypeMap.put("FNumber", stringType);
		
		ArrayList<String> list = getcolNamesAction();
		// The whole result set, without paging, goes to ExportAllUtils.exportData along with the
		// file name, column types and headers.
		ExportAllUtils.exportData(response, rs, "PassportsNumberList.xlsx", selectFieldsTypeMap,list);
		return null;
	}
	
	
	
	
	
}
