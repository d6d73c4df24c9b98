/*
 * Imports one spreadsheet row of person data, checking the "partperson.graduation" column.
 * importDataSource rejects a graduation date after today and then delegates to handlerEachRow.
 * handlerEachRow refreshes its service handles, builds a map of models from the row for the person
 * identified by name and number, runs validation and adjustment calls from
 * PersonDataSourceImportUtils in a fixed order, and saves the map last. Because the save comes
 * after every check, a check that throws leaves the row unsaved, and the failure reaches the
 * caller as an ImportException.
 */
package com.dornemex.shr.customer.gtiit.imports;

import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectValue;
import com.dornemex.eas.basedata.person.IPerson;
import com.dornemex.eas.basedata.person.PersonFactory;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.hr.affair.AffairBizCheckFacadeFactory;
import com.dornemex.eas.hr.affair.IAffairBizCheckFacade;
import com.dornemex.eas.hr.emp.BankFactory;
import com.dornemex.eas.hr.emp.IBank;
import com.dornemex.eas.hr.emp.IPersonDataSourceOptFacade;
import com.dornemex.eas.hr.emp.IPersonOtherInfo;
import com.dornemex.eas.hr.emp.PersonDataSourceOptFacadeFactory;
import com.dornemex.eas.hr.emp.PersonOtherInfoFactory;
import com.dornemex.shr.base.syssetting.app.io.fileImport.BaseRowInfo;
import com.dornemex.shr.base.syssetting.app.io.fileImport.DynamicModelHelper;
import com.dornemex.shr.base.syssetting.app.io.fileImport.ImportException;
import com.dornemex.shr.base.syssetting.app.io.impl.PersonDataSourceImportUtils;
import com.dornemex.shr.base.syssetting.app.io.impl.PersonOtherDataSourceImportService;
import com.dornemex.shr.base.syssetting.web.dynamic.model.DynamicModelInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides the row-level import for the inherited PersonOtherDataSourceImportService run.
 */
public class PersonOtherParttimeImport extends PersonOtherDataSourceImportService {

	/**
	 * Recomputed on each row from checkPersonAssociatedAttributes using the template and scheme,
	 * and consumed by removePersonEntity before saving.
	 */
	private boolean isRemovePersonEntity = false;

	// 人员
	private IPerson personLocalInstance;

	// 数据源操作Facade
	private IPersonDataSourceOptFacade PersonDataSourceOptFacadeLocalInstance = null;

	// 其他信息接口
	private IPersonOtherInfo PersonOtherInfoLocalInstance = null;

	// 业务检查Facade接口
	private IAffairBizCheckFacade AffairBizCheckFacadeLocalInstance = null;

	// 银行维护
	private IBank bankLocalInstance = null;

	// 类名变量
	private String className = "";

	protected void importDataSource(BaseRowInfo row) throws ImportException {

		// 毕业时间不能晚于当前日期
		String graduation = row.getValueOfString("partperson.graduation");

		// Without a non-blank graduation value, no date comparison is done.
		if (StringUtils.isNotBlank(graduation)) {
			Date nowdate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Round-tripping today's date through yyyy-MM-dd strips its time. A graduation date of
			// today is therefore accepted, and only a later day throws.
			String sdate = sdf.format(nowdate);

			try {
				Date dateGraduation = sdf.parse(graduation);
				Date tonowDate = sdf.parse(sdate);

				if (tonowDate.before(dateGraduation)) {
					// This ImportException is not a ParseException, so the catch below lets it
					// propagate.
					throw new ImportException(
							"The graduation time cannot be longer than the current time !");
				}
			} catch (ParseException e) {
				// An unparseable date is only printed, and processing continues to handlerEachRow.
				e.printStackTrace();
			}
		}

		DynamicModelHelper dHelper = this.getDynamicModelHelper();
		Context ctx = this.getContext();

		try {
			this.handlerEachRow(ctx, row, dHelper, ctx.getLocale());
		} catch (Exception e) {
			// Wraps every exception from handlerEachRow with the original message and cause.
			throw new ImportException(e.getMessage(), e);
		}
	}

	private void handlerEachRow(Context ctx, BaseRowInfo row,
			DynamicModelHelper helper, Locale locale) throws Exception {
		this.personLocalInstance = PersonFactory.getLocalInstance(ctx);
		this.isRemovePersonEntity = PersonDataSourceImportUtils
				.checkPersonAssociatedAttributes(ctx, this.getTemplateInfo(),
						this.getScheme());
		this.personLocalInstance = PersonFactory.getLocalInstance(ctx);
		this.PersonDataSourceOptFacadeLocalInstance = PersonDataSourceOptFacadeFactory
				.getLocalInstance(ctx);
		this.PersonOtherInfoLocalInstance = PersonOtherInfoFactory
				.getLocalInstance(ctx);
		this.AffairBizCheckFacadeLocalInstance = AffairBizCheckFacadeFactory
				.getLocalInstance(ctx);
		this.bankLocalInstance = BankFactory.getLocalInstance(ctx);
		// Passed as the className argument of checkPersonBasicInformation.
		this.className = this.getClass().getName();

		// 员工生日非必填项检查
		String personName = row.getValueOfString("person.name");
		String number = row.getValueOfString("person.number");
		String personBirthday = row.getValueOfString("person.birthday");
		// Becomes true only when the birthday column is empty, and is handed to
		// checkPersonBasicInformation.
		Boolean setBirthdayByIdCard = false;
		if (!com.dornemex.util.StringUtils.isEmpty(personBirthday)) {
			// 生日不为空
			setBirthdayByIdCard = false;
		} else {
			// 生日为空
			setBirthdayByIdCard = true;
		}

		PersonInfo personInfo = PersonDataSourceImportUtils.getPersonInfo(ctx,
				this.personLocalInstance, personName, number, locale);
		// The id of the person matched by name and number becomes the current bill id. It has to
		// be set before the row is converted.
		helper.setCurrentBillid(personInfo.getId().toString());
		DynamicModelInfo model = helper.convertRowToDynamicModel(row);
		HashMap<String, IObjectValue> saveModels = model.getSaveModelMap();
		// Looked up by the Person entity key and cast. Its id is used by the mobile and email
		// verification below.
		PersonInfo person = (PersonInfo) saveModels
				.get("com.dornemex.eas.basedata.person.app.Person");
		String permItemId = this.getPermItemId();

		// 导入离职时间相关
		PersonDataSourceImportUtils.checkPersonLeffdt(row);
		// 计算导入人员的服务年限
		PersonDataSourceImportUtils.calculateSocialServiceYears(ctx, saveModels);

		// 经历数据校验
		PersonDataSourceImportUtils.checkProjectExperience(saveModels);
		PersonDataSourceImportUtils.checkPersonWorkExp(saveModels);
		PersonDataSourceImportUtils.checkPersonRewardPunish(saveModels);
		PersonDataSourceImportUtils.validateDate(saveModels);

		// 检查用户保存的基本信息
		PersonDataSourceImportUtils.checkPersonBasicInformation(ctx, personLocalInstance, AffairBizCheckFacadeLocalInstance, PersonOtherInfoLocalInstance,
				saveModels, row, permItemId, setBirthdayByIdCard, className);
		// 设置通讯方式,员工移动电话依赖于联系方式
		PersonDataSourceImportUtils.setPersonContactMethodInfo(saveModels, row);
		// 校验是否已存在工号，手机和邮箱，存在，则更新并记录，不存在，则直接导入并记录
		PersonDataSourceImportUtils.verifyAndCheckMobileAndEmail(ctx,
				saveModels, person.getId().toString());
		// 账号号码+所在银行
		PersonDataSourceImportUtils.dealPersonBankRecord(ctx, saveModels,
				bankLocalInstance);
		// 设置PersonModel
		PersonDataSourceImportUtils.setPersonModel(model);
		// 移除已经删除的员工子单据
		PersonDataSourceImportUtils.removePersonEntity(saveModels,
				this.isRemovePersonEntity);
		// 证件验证
		PersonDataSourceImportUtils.checkPersonCredentialsTypeModel(ctx,
				saveModels);
		// 保存数据
		this.PersonDataSourceOptFacadeLocalInstance
				.saveDataSource(saveModels);

	}

}
