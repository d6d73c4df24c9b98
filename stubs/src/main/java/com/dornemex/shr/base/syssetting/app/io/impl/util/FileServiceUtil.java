// Stand-in for the platform's helpers of bill imports.
package com.dornemex.shr.base.syssetting.app.io.impl.util;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.base.EmpLaborRelationInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.host.EntityTable;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.util.MetaDataUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FileServiceUtil {
	/** The bill's number is not taken by another bill of its kind. */
	public static void checkBillNumberExist(Context ctx, CoreBaseInfo row, CoreBaseInfo bill) throws BOSException, EASBizException {
		String number = bill.getString("number");
		if (number == null || number.isEmpty()) {
			return;
		}
		String name = bill.getClass().getSimpleName().replaceFirst("Info$", "");
		EntityViewInfo view = new EntityViewInfo();
		view.setFilter(new FilterInfo());
		view.getFilter().getFilterItems().add(new FilterItemInfo("number", number));
		if (!MetaDataUtil.getBizInterface(bill.getClass().getPackage().getName() + ".app." + name).getCollection(view).isEmpty()) {
			throw new EASBizException("The bill number " + number + " already exists");
		}
	}

	/** A workflow process is defined for the bill's edit function (T_WFD_ProcessDef). */
	public static boolean checkWorkFlowInstance(Context ctx, CoreBaseInfo bill, String function) {
		try {
			return DbUtil.executeQuery(ctx, "select FID from T_WFD_ProcessDef where FFunctionName = ?", new Object[] { function }).next();
		} catch (BOSException | SQLException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}

	/** The person's labour relation (T_HR_EmpLaborRelation), or null. */
	public EmpLaborRelationInfo getLaborRelation(Context ctx, PersonInfo person) throws BOSException {
		List<EmpLaborRelationInfo> found = new EntityTable<>(ctx, "T_HR_EmpLaborRelation", EmpLaborRelationInfo::new)
				.collection("where person = ?", new Object[] { person.getId().toString() }, new ArrayList<>());
		return found.isEmpty() ? null : found.get(0);
	}
}
