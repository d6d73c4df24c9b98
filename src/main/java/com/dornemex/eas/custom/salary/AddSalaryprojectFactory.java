/*
 * Gives a new generic service over table CT_CUS_AddSalaryproject, with no methods beyond the
 * inherited ones, building AddSalaryprojectInfo rows and plain CoreBaseCollection results.
 */
package com.dornemex.eas.custom.salary;

import com.dornemex.bos.Context;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.host.EntityService;
import com.dornemex.host.EntityTable;

/**
 * 增项薪酬项目（CT_CUS_AddSalaryproject）
 */
public class AddSalaryprojectFactory {
	public static ICoreBase getLocalInstance(Context ctx) {
		return new EntityService<>(new EntityTable<>(ctx, "CT_CUS_AddSalaryproject", AddSalaryprojectInfo::new), CoreBaseCollection::new);
	}
}
