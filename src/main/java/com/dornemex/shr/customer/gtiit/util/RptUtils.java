/*
 * Holds static helpers for report queries. Two parallel lists pair English field names with
 * Chinese captions by index. escapeSql doubles quotes for SQL literals, and bindSearchValues turns
 * a search expression into placeholder SQL while collecting its quoted values. getRptSQLFilterate
 * reads each named filter from a JSON request into a map of date ranges, quoted ID lists or raw
 * enum values.
 */
package com.dornemex.shr.customer.gtiit.util;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class RptUtils {
	
	/**
	 * This list and chineseList each hold 17 entries, and index i of one is the caption for index
	 * i of the other. Both are public, mutable and shared by all callers.
	 */
	public static ArrayList<String> englishList=new ArrayList<>();
	
	public static ArrayList<String> chineseList=new ArrayList<>();
	
	static{
		englishList.add("PersonNumber");
	    englishList.add("LastName");
	    englishList.add("FirstName");
	    englishList.add("EnglishName");
	    englishList.add( "Department");
	    englishList.add("Position");
	    englishList.add( "JobName");
	    englishList.add("WorkerCategory"); 
	    englishList.add("PersonType");
	    englishList.add("FullorPartTime");
	    englishList.add("HireDate");
	    englishList.add("ProbationEndDate");
	    englishList.add("ContractNo");
	    englishList.add("Type");
	    englishList.add( "CommencingDate");
	    englishList.add("ExpiredDate");
	    englishList.add("Yearsofservice");
	    
	    chineseList.add("工号");
	    chineseList.add("姓");
	    chineseList.add("名");
	    chineseList.add("英文名");
	    chineseList.add("部门名称");
	    chineseList.add("职位名称");
	    chineseList.add("职务");
	    chineseList.add("员工类别");
	    chineseList.add("人员类型");
	    chineseList.add("全职或兼职");
	    chineseList.add("雇佣日期");
	    chineseList.add("试用期结束日期");
	    chineseList.add("合同/协议编码");
	    chineseList.add("类型");
	    chineseList.add("开始时间");
	    chineseList.add("结束时间");
	    chineseList.add("服务年限");
	}
			

	//转义单引号，避免拼接sql时被注入
	public static String escapeSql(String value) {
		// Doubling quotes turns "O'Neil" into "O''Neil", and a null input returns null.
		return value == null ? null : value.replace("'", "''");
	}

	//高级搜索的一个词：引号里的值，或 name、number、like、not、and、or、=、<> 和括号
	private static final Pattern SEARCH_TOKEN = Pattern.compile("\\s*(?:'((?:[^']|'')*)'|(?:name|number|(?i:like|not|and|or))\\b|<>|[=()])");

	//高级搜索条件里引号中的值改为参数 ?，依次放入 params；其它文字不能拼进sql
	public static String bindSearchValues(String searchFilterItems, List<Object> params) {
		// Tokens are quoted values with '' as an embedded quote, "name" and "number"
		// (case-sensitive, whole word), like/not/and/or in any case, and "<>", "=" and
		// parentheses. Input "name like 'ab''c' and number = '7'" returns " name like ? and number
		// = ?" and appends "ab'c" and "7" to params. Blank input returns "" and null input throws.
		String text = searchFilterItems.trim();
		StringBuilder filter = new StringBuilder();
		Matcher matcher = SEARCH_TOKEN.matcher(text);
		// lookingAt anchors each match at the region start, so no character can be skipped. Any
		// text that fits no token, such as "named" or an unclosed quote, throws with the
		// remainder. Values added to params before the failure stay in the list.
		for (int end = 0; end < text.length(); end = matcher.end()) {
			if (!matcher.region(end, text.length()).lookingAt()) {
				throw new IllegalArgumentException("Unsupported search condition: " + text.substring(end));
			}
			if (matcher.group(1) != null) {
				params.add(matcher.group(1).replace("''", "'"));
				filter.append(" ?");
			} else {
				filter.append(' ').append(matcher.group().trim());
			}
		}
		return filter.toString();
	}

	/***
     *  获取保存sql查询时，查询条件所需要的值
     */
    public static Map<String, Object> getRptSQLFilterate(JSONObject json, List<String> qfNames){

        // Each name in qfNames must exist in json with a dataType, or the lookup throws a
        // NullPointerException. Types other than Date, F7 and Enum add no entry.
        Map<String, Object> rptSQLFilterateMap = new HashMap<String, Object>();

        qfNames.forEach(item -> {
            JSONObject paramJson = json.getJSONObject(item);
            String dataType = paramJson.getString("dataType");
            if (dataType.equals("Date")){
                Map<String, Object> dateMap = new HashMap<String, Object>(3);
                JSONObject values = paramJson.getJSONObject("values");
                // Without values all four keys are present as null. With startDate or endDate only
                // the three range keys are set, and otherwise only "date" is set.
                if (values == null){
                    dateMap.put("startDate", null);
                    dateMap.put("endDate", null);
                    dateMap.put("selectDate", null);
                    dateMap.put("date", null);
                } else {

                    Map<String, Object> map1 = new HashMap<String, Object>(values);
                    if (map1.containsKey("startDate") || map1.containsKey("endDate")){
                        dateMap.put("startDate", map1.get("startDate"));
                        dateMap.put("endDate", map1.get("endDate"));
                        dateMap.put("selectDate", map1.get("selectDate"));
                    }else{
                        dateMap.put("date", map1.get("date"));
                    }
                }

                rptSQLFilterateMap.put(item, dateMap);
            } else if (dataType.equals("F7")){
                String values = paramJson.getString("values");
                if (StringUtils.isNotBlank(values)){
                    // For "a,b c" the result is "'a','b+c'", with quotes doubled first and spaces
                    // then turned into '+'. "a, b" becomes "'a','+b'".
                    String ids = "'" + values.toString().replace("'", "''").replace(",", "','") + "'";
                    ids = ids.replace(" ","+");
                    rptSQLFilterateMap.put(item, ids);
                } else {
                    // Blank values, whether null, empty or whitespace only, are stored unchanged.
                    rptSQLFilterateMap.put(item, values);
                }

            } else if (dataType.equals("Enum")){
                String values = paramJson.getString("values");
                rptSQLFilterateMap.put(item, values);
            }
        });

        return rptSQLFilterateMap;
    }
}
