// Stand-in for the platform's import pipeline, the base of its import services: the rows of a sheet are
// checked one by one (verifyRow), then imported (importRow); a row that fails is refused with its message and
// the others go on. The service's template (T_BS_ImportTemplate, numbered by the service's class) names its
// UI view, number, scheme and permission item.
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.host.EntityTable;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.shrimport.SHRImportTemplateInfo;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public abstract class BaseImportService {
	private Context ctx;
	private Map<String, BaseColumnInfo> columnMap;
	private SHRImportTemplateInfo template;

	/** Checks and imports each row; the answer counts the rows imported and lists those refused with their message. */
	public Map<String, Object> importData(Context ctx, Map<String, BaseColumnInfo> columnMap, List<BaseRowInfo> rows) throws BOSException {
		this.ctx = ctx;
		this.columnMap = columnMap;
		List<SHRImportTemplateInfo> templates = new EntityTable<>(ctx, "T_BS_ImportTemplate", SHRImportTemplateInfo::new)
				.collection("where number = ?", new Object[] { getClass().getName() }, new ArrayList<>());
		template = templates.isEmpty() ? new SHRImportTemplateInfo() : templates.get(0);
		int imported = 0;
		List<Map<String, Object>> refused = new ArrayList<>();
		for (BaseRowInfo row : rows) {
			try {
				verifyRow(row);
				importRow(row);
				imported++;
			} catch (Exception e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				Map<String, Object> error = new LinkedHashMap<>();
				error.put("row", row.getRowNumber());
				error.put("message", String.valueOf(cause.getMessage()));
				refused.add(error);
			}
		}
		Map<String, Object> summary = new LinkedHashMap<>();
		summary.put("imported", imported);
		summary.put("refused", refused.size());
		summary.put("errors", refused);
		return summary;
	}

	protected abstract void verifyRow(BaseRowInfo row) throws ImportException;

	/** Imports one checked row through the service's own hook. */
	protected abstract void importRow(BaseRowInfo row) throws Exception;

	public Context getContext() {
		return ctx;
	}

	protected Map<String, BaseColumnInfo> getColumnMap() {
		return columnMap;
	}

	public SHRImportTemplateInfo getTemplateInfo() {
		return template;
	}

	public String getScheme() {
		return template.getSchemeNumber();
	}

	public String getImportUIPK() {
		return template.getUIPK();
	}

	public String getImportNum() {
		return template.getImportNum();
	}

	public String getPermItemId() {
		return template.getPermItemId();
	}

	/** Names the bill's workflow process: the process defined for its edit function (T_WFD_ProcessDef), if any. */
	public void setWorkFlow(CoreBaseInfo bill) {
		String function = bill.getClass().getPackage().getName() + ".app." + bill.getClass().getSimpleName().replaceFirst("Info$", "")
				+ "EditUIFunction";
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, "select FID from T_WFD_ProcessDef where FFunctionName = ?", new Object[] { function });
			bill.put("procDefID", rs.next() ? rs.getString("FID") : null);
		} catch (BOSException | SQLException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}

	/** The value of this type whose number the row gives under key (none when the row gives none). */
	protected <I extends CoreBaseInfo> I findByNumber(BaseRowInfo row, String key, String table, Supplier<I> type) throws BOSException {
		String number = row.getValueOfString(key);
		if (number == null || number.trim().isEmpty()) {
			return null;
		}
		List<I> found = new EntityTable<>(ctx, table, type).collection("where number = ?", new Object[] { number.trim() }, new ArrayList<>());
		if (found.isEmpty()) {
			throw new ImportException("No " + key + " numbered " + number);
		}
		return found.get(0);
	}
}
