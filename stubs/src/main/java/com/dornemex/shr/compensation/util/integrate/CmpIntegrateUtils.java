// Stand-in for the platform's batch submission helpers. A bill's entries are rows of T_HR_SchemeBillEntry (their
// submit elements in T_HR_SSubmitElement); the values of its scheme's items are kept in the scheme's own entry
// table (named in T_HR_SCalShemeTableRelation), one row per entry with the entry's FID and FBillID and a column
// S + field number per item.
package com.dornemex.shr.compensation.util.integrate;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.compensation.app.integrate.CalSubmitItemDataType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CmpIntegrateUtils {
	private static final List<String> ENTRY_COLUMNS = Arrays.asList("id", "number", "personId", "admOrgId", "positionId",
			"cmpEmpORelation", "submitElement", "effectDate", "leffectDate", "dealStatus");
	private static final String[][] CUSTOM_COLUMNS = { { "beginContractDate", "CFBeginContractDate" },
			{ "endContractDate", "CFEndContractDate" }, { "superiorId", "CFSuperiorID" }, { "superiorName", "CFSuperiorName" },
			{ "hourlyWage", "CFHourlyWage" }, { "startTime", "CFStartTime" }, { "endTime", "CFEndTime" },
			{ "restStartTime", "CFRestStartTime" }, { "restEndTime", "CFRestEndTime" }, { "totalWorkHours", "CFTotalWorkHours" },
			{ "totalAmount", "CFTotalAmount" }, { "explain", "CFExplain" }, { "remark", "CFRemark" } };

	/** The formulas of the scheme's calculated number items, by entry column (S + field number). */
	public static Map<String, List<Map<String, Object>>> initAutoCalFieldOption(Context ctx, String submitSchemeId) throws SHRWebException {
		Map<String, List<Map<String, Object>>> options = new HashMap<>();
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, "select item.FIELDSN, schemeItem.FFormula from T_HR_SCalSubmitSchemeItem schemeItem"
					+ " inner join T_HR_SCalSubmitItem item on item.FID = schemeItem.FCalSubmitItemID"
					+ " where schemeItem.FCalSubmitSchemeID = ? and schemeItem.FFormula is not null", new Object[] { submitSchemeId });
			while (rs.next()) {
				options.put("S" + rs.getString("FIELDSN"), Collections.singletonList(Collections.singletonMap("formula", rs.getString("FFormula"))));
			}
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
		return options;
	}

	/**
	 * The query of the bill's entries (alias t) with the person, org and position names and the values of the
	 * scheme's shown items: querySql, colNames (the grid's columns) and columnMap (each number item's column
	 * and decimal places).
	 */
	public static Map<String, Object> getBillColumnListAndQuerySql(Context ctx, String submitSchemeId, String billId) throws SHRWebException {
		List<String> colNames = new ArrayList<>(ENTRY_COLUMNS);
		Map<String, Integer> columnMap = new HashMap<>();
		StringBuilder select = new StringBuilder("select t.FID id, p.FNumber number, t.FPersonID personId, p.FName_L2 name,"
				+ " t.FAdminOrgUnitID admOrgId, a.FName_L2 admOrgName, t.FPositionID positionId, pos.FName_L2 positionName,"
				+ " t.FCmpEmpORelationID cmpEmpORelation, t.FSubmitElementID submitElement, e.FName_L2 submitElementName, t.FEffectDate effectDate, t.FLEffectDate leffectDate, t.FDealStatus dealStatus,"
				+ " t.FDescription_L1 description_l1, t.FDescription_L2 description_l2, t.FDescription_L3 description_l3");
		StringBuilder from = new StringBuilder(" from T_HR_SchemeBillEntry t left join T_BD_Person p on p.FID = t.FPersonID"
				+ " left join T_ORG_Admin a on a.FID = t.FAdminOrgUnitID left join T_ORG_Position pos on pos.FID = t.FPositionID"
				+ " left join T_HR_SSubmitElement e on e.FID = t.FSubmitElementID");
		try {
			IRowSet table = DbUtil.executeQuery(ctx, "select FBillEntryTableName from T_HR_SCalShemeTableRelation where FSubmitSchemeID = ?",
					new Object[] { submitSchemeId });
			if (table.next()) {
				from.append(" left join ").append(table.getString("FBillEntryTableName")).append(" d on d.FID = t.FID");
				IRowSet items = DbUtil.executeQuery(ctx, "select item.FIELDSN, item.FDataType, item.FDataDot, f7.FTableName"
						+ " from T_HR_SCalSubmitSchemeItem schemeItem inner join T_HR_SCalSubmitItem item on item.FID = schemeItem.FCalSubmitItemID"
						+ " left join T_HR_SCalSchemeItemForF7 f7 on f7.FCalSubmitItemID = item.FID"
						+ " where schemeItem.FCalSubmitSchemeID = ? and schemeItem.FIsShow = 1 and schemeItem.FState = 1 order by schemeItem.FSortSn",
						new Object[] { submitSchemeId });
				while (items.next()) {
					String column = "S" + items.getString("FIELDSN");
					colNames.add(column);
					if (items.getInt("FDataType") == CalSubmitItemDataType.F7.getValue() && items.getString("FTableName") != null) {
						String f7 = "f" + column;
						select.append(", d.").append(column).append(' ').append(column).append("id, ").append(f7).append(".FName_L2 ")
								.append(column).append(", ").append(f7).append(".FNumber ").append(column).append("number");
						from.append(" left join ").append(items.getString("FTableName")).append(' ').append(f7).append(" on ")
								.append(f7).append(".FID = d.").append(column);
					} else {
						select.append(", d.").append(column).append(' ').append(column);
						if (items.getInt("FDataType") == CalSubmitItemDataType.number.getValue()) {
							columnMap.put(column, items.getInt("FDataDot"));
						}
					}
				}
			}
		} catch (BOSException | SQLException e) {
			throw new SHRWebException(e);
		}
		colNames.add("description");
		for (String[] custom : CUSTOM_COLUMNS) {
			select.append(", t.").append(custom[1]).append(' ').append(custom[0]);
			colNames.add(custom[0]);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("querySql", select.append(from).append(" where t.FBillID = '").append(billId == null ? "" : billId.replace("'", "''"))
				.append("'").toString());
		result.put("colNames", colNames);
		result.put("columnMap", columnMap);
		return result;
	}
}
