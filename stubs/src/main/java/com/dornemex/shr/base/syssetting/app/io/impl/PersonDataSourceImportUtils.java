// Stand-in for the platform's helpers of the import of a person's data sources: finding the person, checking
// and completing the models a row gives (dates, service years, contacts, bank, credentials) before they are saved.
package com.dornemex.shr.base.syssetting.app.io.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.eas.basedata.person.IPerson;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseCollection;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.hr.affair.IAffairBizCheckFacade;
import com.dornemex.eas.hr.base.util.IDCardCommonUtil;
import com.dornemex.eas.hr.emp.IBank;
import com.dornemex.eas.hr.emp.IPersonOtherInfo;
import com.dornemex.eas.hr.emp.PersonCredentialsTypeInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseColumnInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.web.dynamic.model.DynamicModelInfo;
import com.dornemex.shr.shrimport.SHRImportTemplateInfo;
import com.dornemex.util.DateTimeUtils;
import com.dornemex.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PersonDataSourceImportUtils {
	private static final String PERSON = "com.dornemex.eas.basedata.person.app.Person";

	/** The template's scheme imports attributes associated with the person (configs besides the main one). */
	public static boolean checkPersonAssociatedAttributes(Context ctx, SHRImportTemplateInfo template, String scheme) throws BOSException, SQLException {
		return DbUtil.executeQuery(ctx, "select FID from T_BC_StructureConfig where FSchemeNumber = ? and coalesce(FIsMain, 0) = 0",
				new Object[] { scheme }).next();
	}

	/** The one person of this number (or, without a number, of this name). */
	public static PersonInfo getPersonInfo(Context ctx, IPerson persons, String name, String number, Locale locale) throws BOSException {
		EntityViewInfo view = new EntityViewInfo();
		view.setFilter(new FilterInfo());
		view.getFilter().getFilterItems().add(StringUtils.isEmpty(number) ? new FilterItemInfo("name", name) : new FilterItemInfo("number", number));
		CoreBaseCollection found = persons.getCollection(view);
		if (found.size() != 1) {
			throw new ImportException("The employee " + (StringUtils.isEmpty(number) ? name : number) + (found.isEmpty() ? " does not exist" : " is not unique"));
		}
		return (PersonInfo) found.get(0);
	}

	/** A leaving date (a key ending in "leffdt") is a date. */
	public static void checkPersonLeffdt(BaseRowInfo row) {
		for (BaseColumnInfo column : row.getMapColumnInfo().values()) {
			Object value = row.getValueOfObjectByIndex(column.getColumnIndex());
			if (column.getPropName().toLowerCase().endsWith("leffdt") && value != null && !(value instanceof Date)) {
				try {
					DateTimeUtils.parseDate(value.toString());
				} catch (ParseException e) {
					throw new ImportException("The leaving date " + value + " is not a date");
				}
			}
		}
	}

	/** A model with the date the person started work (joinWorkDate) gets its years of service (socialServiceYears). */
	public static void calculateSocialServiceYears(Context ctx, HashMap<String, IObjectValue> models) {
		for (IObjectValue model : models.values()) {
			Date joinWorkDate = ((CoreBaseInfo) model).getDate("joinWorkDate");
			if (joinWorkDate != null) {
				BigDecimal days = BigDecimal.valueOf((System.currentTimeMillis() - joinWorkDate.getTime()) / 86400000L);
				model.put("socialServiceYears", days.divide(new BigDecimal("365.25"), 1, RoundingMode.DOWN));
			}
		}
	}

	public static void checkProjectExperience(HashMap<String, IObjectValue> models) {
		checkPeriod(models, "startDate", "endDate", "project");
	}

	public static void checkPersonWorkExp(HashMap<String, IObjectValue> models) {
		checkPeriod(models, "beginDate", "endDate", "work experience");
	}

	public static void checkPersonRewardPunish(HashMap<String, IObjectValue> models) {
		checkPeriod(models, "rewardDate", "revokeDate", "reward or punishment");
	}

	/** No model's birthday lies in the future. */
	public static void validateDate(HashMap<String, IObjectValue> models) {
		for (IObjectValue model : models.values()) {
			Date birthday = ((CoreBaseInfo) model).getDate("birthday");
			if (birthday != null && birthday.after(new Date())) {
				throw new ImportException("The birthday cannot be in the future");
			}
		}
	}

	/** The user holds the import's permission item; a birthday left empty is read from the ID card. */
	public static void checkPersonBasicInformation(Context ctx, IPerson persons, IAffairBizCheckFacade checks, IPersonOtherInfo otherInfos,
			HashMap<String, IObjectValue> models, BaseRowInfo row, String permItemId, Boolean setBirthdayByIdCard, String className)
			throws BOSException, EASBizException {
		if (!StringUtils.isEmpty(permItemId) && !checks.hasPermission(permItemId)) {
			throw new ImportException("The current user may not run the import " + className);
		}
		CoreBaseInfo person = (CoreBaseInfo) models.get(PERSON);
		if (setBirthdayByIdCard && person != null && !StringUtils.isEmpty(person.getString("idCardNO"))) {
			String birthday = new IDCardCommonUtil(person.getString("idCardNO"), false).getBirthday();
			person.put("birthday", birthday);
		}
	}

	/** A contact-method model without a cell phone takes the row's person.cell. */
	public static void setPersonContactMethodInfo(HashMap<String, IObjectValue> models, BaseRowInfo row) {
		for (Map.Entry<String, IObjectValue> model : models.entrySet()) {
			if (model.getKey().endsWith(".PersonContactMethod") && model.getValue().get("mobile") == null) {
				model.getValue().put("mobile", row.getValueOfString("person.cell"));
			}
		}
	}

	/** No other person has the e-mail or cell phone that a model gives. */
	public static void verifyAndCheckMobileAndEmail(Context ctx, HashMap<String, IObjectValue> models, String personId) throws BOSException, SQLException {
		for (IObjectValue model : models.values()) {
			for (String key : new String[] { "email", "cell", "mobile" }) {
				Object value = model.get(key);
				if (value != null && DbUtil.executeQuery(ctx, "select FID from T_BD_Person where (upper(FEmail) = upper(?) or FCell = ?) and FID <> ?",
						new Object[] { value.toString(), value.toString(), personId }).next()) {
					throw new ImportException("The " + key + " " + value + " is used by another employee");
				}
			}
		}
	}

	/** A bank that a model names (bank, by name) is the bank of that name. */
	public static void dealPersonBankRecord(Context ctx, HashMap<String, IObjectValue> models, IBank banks) throws BOSException {
		for (IObjectValue model : models.values()) {
			if (model.get("bank") instanceof String) {
				EntityViewInfo view = new EntityViewInfo();
				view.setFilter(new FilterInfo());
				view.getFilter().getFilterItems().add(new FilterItemInfo("name", model.get("bank")));
				CoreBaseCollection found = banks.getCollection(view);
				if (found.isEmpty()) {
					throw new ImportException("No bank " + model.get("bank"));
				}
				model.put("bank", found.get(0));
			}
		}
	}

	/** The person model is saved with the others. */
	public static void setPersonModel(DynamicModelInfo model) {
		if (!model.getSaveModelMap().containsKey(PERSON) && model.getValueMap().containsKey(PERSON)) {
			model.getSaveModelMap().put(PERSON, model.getValueMap().get(PERSON));
		}
	}

	/** When the row imports the person's associated attributes, the person itself is kept as it is. */
	public static void removePersonEntity(HashMap<String, IObjectValue> models, boolean associatedAttributes) {
		if (associatedAttributes) {
			models.remove(PERSON);
		}
	}

	/** A credential has its number. */
	public static void checkPersonCredentialsTypeModel(Context ctx, HashMap<String, IObjectValue> models) {
		for (IObjectValue model : models.values()) {
			if (model instanceof PersonCredentialsTypeInfo && StringUtils.isEmpty(((PersonCredentialsTypeInfo) model).getCredentialsTypeNO())) {
				throw new ImportException("A credential needs its number");
			}
		}
	}

	private static void checkPeriod(HashMap<String, IObjectValue> models, String begin, String end, String what) {
		for (IObjectValue model : models.values()) {
			Date from = ((CoreBaseInfo) model).getDate(begin);
			Date to = ((CoreBaseInfo) model).getDate(end);
			if (from != null && to != null && from.after(to)) {
				throw new ImportException("The " + what + " ends before it begins");
			}
		}
	}
}
