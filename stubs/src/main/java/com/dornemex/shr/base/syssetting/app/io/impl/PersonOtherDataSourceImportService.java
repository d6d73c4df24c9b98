// Stand-in for the platform's import of a person's other data sources: each row names a person (person.number or
// person.name) and goes to importDataSource, which turns it into models through the template scheme's
// DynamicModelHelper (adding the records missing, updating those found).
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.DynamicModelHelper;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.shrimport.SHRImportTypeEnum;
import com.dornemex.util.StringUtils;

public abstract class PersonOtherDataSourceImportService extends BaseImportService {
	private DynamicModelHelper dynamicModelHelper;

	protected abstract void importDataSource(BaseRowInfo row) throws ImportException;

	@Override
	protected void verifyRow(BaseRowInfo row) throws ImportException {
		if (StringUtils.isEmpty(row.getValueOfString("person.number")) && StringUtils.isEmpty(row.getValueOfString("person.name"))) {
			throw new ImportException("person.number or person.name is required");
		}
	}

	@Override
	protected void importRow(BaseRowInfo row) {
		importDataSource(row);
	}

	public DynamicModelHelper getDynamicModelHelper() {
		if (dynamicModelHelper == null) {
			try {
				dynamicModelHelper = new DynamicModelHelper(getScheme(), getContext(), getColumnMap(), SHRImportTypeEnum.ADD_UPDATE);
			} catch (BOSException | EASBizException e) {
				throw new ImportException(e.getMessage(), e);
			}
		}
		return dynamicModelHelper;
	}
}
