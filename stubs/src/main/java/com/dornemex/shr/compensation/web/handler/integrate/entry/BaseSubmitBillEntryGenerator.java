// Stand-in for the platform's column models of a batch submission bill's entry grid, in its fixed layout: the id,
// the person's number and name, department, position and effective date, then one column per shown item of
// the scheme (S + field number, by the item's data type).
package com.dornemex.shr.compensation.web.handler.integrate.entry;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.util.EASResource;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.compensation.CalFlag;
import com.dornemex.shr.compensation.app.integrate.CalSubmitItemDataType;
import com.dornemex.shr.compensation.app.integrate.CalSubmitItemInfo;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeItemCollection;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeItemFactory;
import com.dornemex.shr.compensation.app.integrate.DateTypeEnum;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModelWrapper;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModels;

import java.util.Map;

public class BaseSubmitBillEntryGenerator {
	private static final String RESOURCE = "com.dornemex.shr.compensation.resource.SubmitShemeBillResource";

	public CmpColumnModels getEntryColumnModels(Context ctx, String submitSchemeId, Map<String, Object> params) throws SHRWebException {
		CmpColumnModels models = new CmpColumnModels();
		models.add("ID", CmpColumnModelWrapper.createTextColModel("id", "ID", 150).hidden(true).key().get());
		add(models, CmpColumnModelWrapper.createTextColModel("number", label(ctx, "label1"), 90).frozen().disable());
		add(models, CmpColumnModelWrapper.createF7ColModel("person", label(ctx, "label2"), 90).frozen().required());
		add(models, CmpColumnModelWrapper.createF7ColModel("adminOrgUnit", label(ctx, "label3"), 150).disable());
		add(models, CmpColumnModelWrapper.createF7ColModel("position", label(ctx, "label4"), 150).disable());
		add(models, CmpColumnModelWrapper.createDateColModel("effectDate", label(ctx, "label8"), 90).assembleDateEditoptions(true, false));
		CalSubmitSchemeItemCollection items;
		try {
			items = CalSubmitSchemeItemFactory.getLocalInstance(ctx).getCalSubmitSchemeItemCollection(
					"select calSubmitItem.* where calSubmitScheme = '" + submitSchemeId.replace("'", "''") + "' and isShow = 1 and state = 1 order by sortSn asc");
		} catch (BOSException e) {
			throw new SHRWebException(e.getMessage(), e);
		}
		for (int i = 0; i < items.size(); i++) {
			CalSubmitItemInfo item = items.get(i).getCalSubmitItem();
			boolean required = items.get(i).getIsRequired() == CalFlag.YES;
			String name = "S" + item.getFieldSn();
			CmpColumnModelWrapper column;
			if (item.getDataType() == CalSubmitItemDataType.number) {
				column = CmpColumnModelWrapper.createDecimalColModel(name, item.getName(), 100)
						.assembleDecimalInputEditOptions(required, item.getDataDot().getValue(), item.getDataLength());
			} else if (item.getDataType() == CalSubmitItemDataType.Date) {
				column = CmpColumnModelWrapper.createDateColModel(name, item.getName(), 90)
						.assembleDateEditoptions(required, item.getDateType() == DateTypeEnum.yyyyMM);
			} else {
				column = CmpColumnModelWrapper.createTextColModel(name, item.getName(), 90)
						.assembleTextInputEditOptions(required, item.getDataLength());
			}
			add(models, column);
		}
		return models;
	}

	private static void add(CmpColumnModels models, CmpColumnModelWrapper column) {
		models.add((String) column.get().get("label"), column.get());
	}

	private static String label(Context ctx, String key) {
		return EASResource.getString(RESOURCE, key, ctx.getLocale());
	}
}
