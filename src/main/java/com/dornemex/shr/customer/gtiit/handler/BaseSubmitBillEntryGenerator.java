/*
 * Builds the column models for the entry grid of a batch submit bill, with each column described
 * by its title, field key, width, editor and frozen/hidden flags. A constructor loads the display
 * configuration into attrMap, then a caller invokes getEntryColumnModels, which loads the submit
 * scheme and stores it and the caller's params in fields that every assemble method reads. When
 * attrMap is null, columns follow a fixed order; otherwise each configured field name is mapped to
 * a public assemble method called by reflection. Dynamic columns come from the scheme's item rows,
 * and subclasses can change required flags, F7 filters and leading columns through protected
 * hooks.
 */
package com.dornemex.shr.customer.gtiit.handler;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.util.EASResource;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.exception.ShrWebBizException;
import com.dornemex.shr.compensation.CalFlag;
import com.dornemex.shr.compensation.app.integrate.BatchSubmitSchemeBillDataSource;
import com.dornemex.shr.compensation.app.integrate.CalSchemeItemForF7Info;
import com.dornemex.shr.compensation.app.integrate.CalSubmitItemDataType;
import com.dornemex.shr.compensation.app.integrate.CalSubmitItemInfo;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeFactory;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeInfo;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeItemCollection;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeItemFactory;
import com.dornemex.shr.compensation.app.integrate.CalSubmitSchemeItemInfo;
import com.dornemex.shr.compensation.app.integrate.DateTypeEnum;
import com.dornemex.shr.compensation.app.integrate.TargetType;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModelWrapper;
import com.dornemex.shr.compensation.util.columnModel.CmpColumnModels;
import com.dornemex.shr.compensation.util.integrate.CmpIntegrateUtils;
import com.dornemex.shr.compensation.web.handler.integrate.helper.CmpIntegrateWebHelper;
import com.dornemex.shr.customer.gtiit.helper.CmpDisplayViewAnalyzing;
import com.dornemex.shr.ml.util.SHRServerResource;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds per-request state (params, submitScheme) between getEntryColumnModels and the assemble
 * methods, so the assemble methods can only run after that call has set both fields.
 */
public class BaseSubmitBillEntryGenerator {

	protected static final String UIPK_ADMINORGUNIT = "com.dornemex.eas.basedata.org.app.AdminOrgUnit.F7";

	protected static final String UIPK_CMPEMPORELATION_STORES = "com.dornemex.shr.compensation.app.integrate.stores.CmpEmpORelation.F7";
	protected static final String UIPK_CMPEMPORELATION = "com.dornemex.shr.compensation.app.integrate.CmpEmpORelation.F7";

	protected static final String UIPK_SUBMITELEMENT = "com.dornemex.shr.compensation.app.integrate.SubmitElement.usable.list";

	protected static final String UIPK_CURRENCY = "com.dornemex.eas.basedata.assistant.app.Currency.CMP.F7";


	/**
	 * View id of the display configuration; it is read both in the constructors and again in
	 * assembleAddNewPropName.
	 */
	public static final String DISPLAY = "com.dornemex.shr.compensation.app.integrate.BatchSubmitShemeBill.form.display";

	/**
	 * Maps a column's field name to its settings, read here under the keys "frozen" and "hidden";
	 * its key set also drives which columns the custom path builds.
	 */
	protected final Map<String, Map<String, Boolean>> attrMap;// 需要显示的列

	/**
	 * Values must name public methods taking (Context, CmpColumnModels), because
	 * getEntryColumnModelsCustom looks them up with getMethod using exactly that signature.
	 */
	protected Map<String, String> fieldName2MethodName;// 属性名与组装属性模型方法名的对应关系

	/**
	 * Set on each getEntryColumnModels call; assemblePersonName and getF7Filter read "datasource",
	 * "hrOrgUnitId" and "costTypeId" from it.
	 */
	protected Map<String, Object> params;// 外部传来的参数
	
	/**
	 * Loaded by getEntryColumnModels; assembleSubmitElement, assembleEffectDate,
	 * assembleLEffectDate, assembleDynamicItem and the fixed-order path all dereference it.
	 */
	protected CalSubmitSchemeInfo submitScheme;

	/**
	 * Takes the context from the SHRContext singleton; otherwise it does the same work as the
	 * Context constructor, and any failure is rethrown as an unchecked RuntimeException.
	 */
	public BaseSubmitBillEntryGenerator(){
		Context ctx=SHRContext.getInstance().getContext();
		try{
			
			
			// 自定义的数据
			attrMap = CmpDisplayViewAnalyzing.complementDefaultField(ctx,
					DISPLAY);

			// The method map must exist before the columns are used, because the custom path
			// resolves every attrMap key through it.
			assembleFieldName2MethodName();
			
			// Runs after attrMap is loaded, because it adds entries to that same map.
			assembleNeedField();
			
		}catch(Exception e){
			throw new RuntimeException();
		}
	}
	
	/**
	 * Same setup as the no-arg constructor, using the given context to read the display
	 * configuration.
	 */
	public BaseSubmitBillEntryGenerator(Context ctx) {

		try {
			
			
			// 自定义的数据
			attrMap = CmpDisplayViewAnalyzing.complementDefaultField(ctx,
					DISPLAY);

			assembleFieldName2MethodName();
			
			assembleNeedField();

		} catch (Exception e) {
			throw new RuntimeException();
		}

	}

	/**
	 * Ensures the adminOrgUnit and position keys exist, with hidden set to true. Because both keys
	 * map to assemble methods, the custom path still emits these two columns, hidden, when the
	 * configuration leaves them out.
	 */
	protected void assembleNeedField(){
		if (!attrMap.containsKey("adminOrgUnit")) {

			Map<String, Boolean> adminMap = Maps.newHashMap();
			adminMap.put("hidden", true);
			attrMap.put("adminOrgUnit", adminMap);
		} 
		if (!attrMap.containsKey("position")) {
			Map<String, Boolean> positionMap = Maps.newHashMap();
			positionMap.put("hidden", true);
			attrMap.put("position", positionMap);
		}
		
	}
	
	// 属性名与组装属性模型方法名的对应关系，用于按名称反射调用组装方法
	protected void assembleFieldName2MethodName() throws SHRWebException {
		// A field name with no entry here, or an empty method name, is skipped silently by
		// getEntryColumnModelsCustom.
		fieldName2MethodName = Maps.newHashMap();
		fieldName2MethodName.put("id", "assembleId");
		fieldName2MethodName.put("number", "assembleNumber");
		fieldName2MethodName.put("person", "assemblePersonName");
		fieldName2MethodName.put("adminOrgUnit", "assembleAdminOrgName");
		fieldName2MethodName.put("position", "assemblePositionName");
		fieldName2MethodName.put("cmpEmpORelation", "assembleCmpEmpORelationName");
		fieldName2MethodName.put("tempId", "assembleTempPropName");
		fieldName2MethodName.put("submitElement", "assembleSubmitElement");
		fieldName2MethodName.put("currency", "assembleCurrency");
		fieldName2MethodName.put("effectDate", "assembleEffectDate");
		fieldName2MethodName.put("leffectDate", "assembleLEffectDate");
		fieldName2MethodName.put("submitItem", "assembleDynamicItem");
		fieldName2MethodName.put("description", "assembleDescription");
	}

	/**
	 * 获取从表列模型集合，按照可配置的列动态组装
	 * 
	 * @param ctx
	 * @param submitSchemeId
	 * @param params
	 * @return
	 * @throws SHRWebException
	 */
	public CmpColumnModels getEntryColumnModels(Context ctx,
			String submitSchemeId, Map<String, Object> params)
			throws SHRWebException {

		// Both fields are overwritten on every call, so the column models reflect only the latest
		// scheme id and params.
		this.params = params;

		submitScheme = getCalSubmitSchemeInfo(ctx,
				submitSchemeId);

		// attrMap is assigned only in the constructors, so the branch chosen depends on what
		// complementDefaultField returned there.
		if(attrMap == null){
			return getEntryColumnModelsFormat(ctx);
		}else{
			return getEntryColumnModelsCustom(ctx);
		}


	}

	

	/**
	 * 固定列
	 * 
	 * @param ctx
	 * @return
	 * @throws SHRWebException
	 */
	public CmpColumnModels getEntryColumnModelsFormat(Context ctx) throws SHRWebException {
		// Columns are added in a fixed order: id, the main business key columns, submit element,
		// currency, start and end effect dates, scheme items, then the description block.
		CmpColumnModels cmpColumnModels = new CmpColumnModels();

		
		assembleId(ctx, cmpColumnModels);

		// An org-target scheme gets a single organisation key column; any other target gets the
		// six person columns instead.
		if (TargetType.org.equals(submitScheme.getSubmitTarget())) {
			assembleOrgSubmitMainBizKey(ctx, cmpColumnModels);
		} else {
			assemblePersonSubmitMainBizKey(ctx, cmpColumnModels);
		}
		assembleSubmitElement(ctx, cmpColumnModels);
		assembleCurrency(ctx, cmpColumnModels);
		assembleEffectDate(ctx, cmpColumnModels);

		assembleLEffectDate(ctx, cmpColumnModels);

		// Dynamic scheme item columns come before description, so the extra fields added inside
		// assembleDescription appear after them.
		assembleDynamicItem(ctx, cmpColumnModels);

		assembleDescription(ctx, cmpColumnModels);
		return cmpColumnModels;

	}

	/**
	 *  可配置列
	 * @param ctx
	 * @return
	 * @throws SHRWebException
	 */
	public CmpColumnModels getEntryColumnModelsCustom(Context ctx) throws SHRWebException {
		CmpColumnModels cmpColumnModels = new CmpColumnModels();

		// Iteration follows the key set of attrMap, so column order here is whatever order that
		// map yields, not the fixed order of getEntryColumnModelsFormat.
		Set<String> attrSet = attrMap.keySet();

		// The hook runs before any configured column is added, so columns it adds come first.
		beforeInvokeAttrMap(ctx, cmpColumnModels);
		
		for (String name : attrSet) {
			try {
				
				String methodName = fieldName2MethodName.get(name);
				if(StringUtils.isEmpty(methodName)){
					continue;
				}
				// getMethod finds only public methods, including those a subclass overrides, so an
				// override of an assemble method is the one invoked.
				Method method = this.getClass().getMethod(
						methodName,
						new Class[] {Context.class,
								CmpColumnModels.class });

				method.invoke(this, ctx, cmpColumnModels);

			} catch (Exception e) {

				// Any failure, including a missing method or an exception thrown inside the
				// assemble method, stops the loop and is reported as an SHRWebException with the
				// cause attached.
				throw new SHRWebException(e.getMessage(), e);
			}

		}

		return cmpColumnModels;

	}

	/**
	 * Empty by default; subclasses can add leading columns that precede the configured ones.
	 */
	protected void beforeInvokeAttrMap(Context ctx, CmpColumnModels cmpColumnModels){
		
	}

	// 根据方案获取方案数据
	public CalSubmitSchemeInfo getCalSubmitSchemeInfo(Context ctx,
			String submitSchemeId) throws SHRWebException {
		try {
			// The id is embedded in a quoted filter after quoteLiteral doubles any single quote,
			// so an id such as a'b becomes 'a''b' inside the filter.
			CalSubmitSchemeInfo submitScheme = CalSubmitSchemeFactory
					.getLocalInstance(ctx).getCalSubmitSchemeInfo(
							new StringBuilder("where id = '").append(
									quoteLiteral(submitSchemeId)).append("'").toString());
			return submitScheme;
		} catch (EASBizException e) {
			throw new ShrWebBizException(e.getMessage(), e);
		} catch (BOSException e) {
			throw new SHRWebException(e.getMessage(), e);
		}

	}

	// 1.主业务键 ---- 机构动作分组 时使用
	protected void assembleOrgSubmitMainBizKey(Context ctx,
			CmpColumnModels cmpColumnModels) {
		// Column title comes from resource key label0; the F7 field key is orgUnit and the column
		// is frozen without reading attrMap.
		String submitOrgName = getMultiLan(ctx, "label0");

		String uipk = UIPK_ADMINORGUNIT;
		cmpColumnModels.add(submitOrgName, CmpColumnModelWrapper
				.createF7ColModel("orgUnit", submitOrgName, 90)
				.assembleF7Editoptions(submitOrgName, uipk, true, false)
				.frozen().get());
	}

	// 主业务键 ---- 人员动作分组 时使用
	protected void assemblePersonSubmitMainBizKey(Context ctx,
			CmpColumnModels cmpColumnModels) {
		// The call order here sets the order of the person columns: number, name, admin org,
		// position, relation, then tempId.
		assembleNumber(ctx, cmpColumnModels);

		assemblePersonName(ctx, cmpColumnModels);

		assembleAdminOrgName(ctx, cmpColumnModels);

		assemblePositionName(ctx, cmpColumnModels);

		assembleCmpEmpORelationName(ctx, cmpColumnModels);

		assembleTempPropName(ctx, cmpColumnModels);
	}

	// 1.公用人员属性 ----- 人员动作分组
	public void assembleId(Context ctx, CmpColumnModels cmpColumnModels) {
		// The title "ID" is fixed rather than localized; key() marks the column as a key column.
		String idName = "ID";
		
		// In the null branch the empty map makes both attr.get calls return null, which is then
		// passed to frozen() and hidden().
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap.get("id");
		
		cmpColumnModels.add(idName, CmpColumnModelWrapper
				.createTextColModel("id", idName, 150).frozen(attr.get("frozen")).hidden(attr.get("hidden")).key().get());
	}

	// 2.公用人员属性 ----- 人员动作分组
	public void assembleNumber(Context ctx, CmpColumnModels cmpColumnModels) {
		// Staff number column from label1; it is sortable and disabled for editing.
		String numberName = getMultiLan(ctx, "label1");
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("number");
	
		cmpColumnModels.add(numberName, CmpColumnModelWrapper
				.createTextColModel("number", numberName, 90)
				.frozen(attr.get("frozen")).hidden(attr.get("hidden")).key().sortable().disable().get());
	}

	// 3.公用人员属性 ----- 人员动作分组
	public void assemblePersonName(Context ctx, CmpColumnModels cmpColumnModels) {
		String personName = getMultiLan(ctx, "label2");
		// A TEAM_SUBMIT data source switches the person F7 to the stores variant of the relation
		// list; a missing value or any other source uses the plain relation list.
		Integer dataSource = (Integer) params.get("datasource");
		String cmpEmpORelF7Uipk = (dataSource != null && BatchSubmitSchemeBillDataSource
				.getEnum(dataSource) == BatchSubmitSchemeBillDataSource.TEAM_SUBMIT) ? UIPK_CMPEMPORELATION_STORES
				: UIPK_CMPEMPORELATION;
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("person");
		
		cmpColumnModels.add(personName, CmpColumnModelWrapper.createF7ColModel(
				"person", personName, 90).assembleF7Editoptions(personName,
				cmpEmpORelF7Uipk, true, false).frozen(attr.get("frozen")).hidden(attr.get("hidden")).sortable().get());
	}

	// 4.公用人员属性 ----- 人员动作分组
	public void assembleAdminOrgName(Context ctx, CmpColumnModels cmpColumnModels) {
		// Admin org is shown as a disabled F7 column and is filled in, not picked, in this grid.
		String adminOrgName = getMultiLan(ctx, "label3");
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("adminOrgUnit");
		
		cmpColumnModels.add(adminOrgName, CmpColumnModelWrapper.createF7ColModel(
					"adminOrgUnit", adminOrgName, 150).frozen(attr.get("frozen")).hidden(attr.get("hidden")).disable().get());
	}

	// 5.公用人员属性 ----- 人员动作分组
	public void assemblePositionName(Context ctx, CmpColumnModels cmpColumnModels) {
		// Position column uses the same layout as the admin org column: width 150 and disabled.
		String positionName = getMultiLan(ctx, "label4");
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("position");
		
		cmpColumnModels.add(positionName, CmpColumnModelWrapper.createF7ColModel(
				"position", positionName, 150).frozen(attr.get("frozen")).hidden(attr.get("hidden")).disable().get());
	}

	// 6.公用人员属性 ----- 人员动作分组
	public void assembleCmpEmpORelationName(Context ctx, CmpColumnModels cmpColumnModels) {
		// Relation F7 column from label5; unlike the person column it adds no edit options.
		String cmpEmpORelationName = getMultiLan(ctx, "label5");
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("cmpEmpORelation");
		
		cmpColumnModels.add(cmpEmpORelationName, CmpColumnModelWrapper
					.createF7ColModel("cmpEmpORelation", cmpEmpORelationName, 90).frozen(attr.get("frozen")).hidden(attr.get("hidden")).get());
	}

	// 临时的公用人员属性
	public void assembleTempPropName(Context ctx, CmpColumnModels cmpColumnModels) {
		// The internal field name is used directly as the title, so this column has no localized
		// label.
		String tempPropName = "tempId";
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("tempId");
		
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createTextColModel("tempId", tempPropName, 90).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().get());
	}

	// 2.公用方案属性 ----- 方案配置
	public void assembleSubmitElement(Context ctx,
			CmpColumnModels cmpColumnModels) {
		// The column is added only when the scheme enables submit elements; otherwise no column is
		// added for it.
		if (submitScheme.isIsEnableSubmitElement()) {
			String hrOrgUnitId = submitScheme.getHrOrgUnit().getId().toString();
			// Restricts the picker to elements used by the scheme's HR org with state 100; for org
			// id X the filter reads hrOrgUse.id ='X' and state = 100.
			String filterSql = new StringBuilder("hrOrgUse.id ='").append(
					hrOrgUnitId).append("' and state = ").append(
					100).toString();

			String submtElementName = getMultiLan(ctx, "label6");
			
			Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
					.get("submitElement");
			
			cmpColumnModels.add(
					submtElementName,
					CmpColumnModelWrapper
							.createF7ColModel("submitElement",
									submtElementName, 90)
							.assembleF7Editoptions(submtElementName,
									UIPK_SUBMITELEMENT, true, filterSql, true).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
							.required().get());

		}
	}

	// 3.公用方案属性 ----- 方案配置
	public void assembleEffectDate(Context ctx, CmpColumnModels cmpColumnModels) {
	     // Cyclic schemes label this as a start date (label41); others use label8.
	     String effectDateName = submitScheme.isIscycle() ? getMultiLan(ctx,
					"label41") : getMultiLan(ctx, "label8");
	     // For any locale other than zh_CN or l2 (case-insensitive) the title is replaced with the
	     // fixed English text "Occurring Date".
	     if(!ctx.getLocale().toString().equalsIgnoreCase("zh_CN")&&!ctx.getLocale().toString().equalsIgnoreCase("l2")&&!ctx.getLocale().toString().equalsIgnoreCase("L2")){
	    	 effectDateName = "Occurring Date";
	     }

		// When the scheme displays effect dates as yyyyMM, the editor drops the day part.
		boolean isRemoveDay = DateTypeEnum.yyyyMM == submitScheme
				.getEffectDateDisplay();
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("effectDate");
		
		cmpColumnModels.add(
				effectDateName,
				CmpColumnModelWrapper
						.createDateColModel("effectDate", effectDateName, 90)
						.assembleDateEditoptions(true, isRemoveDay).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
						.key().get());
	}

	// 生效止日期，周期性方案才创建
	public void assembleLEffectDate(Context ctx, CmpColumnModels cmpColumnModels) {
		// Only cyclic schemes have an end date, so for others this method adds nothing.
		if (submitScheme.isIscycle()) {
			String leffectDateName = getMultiLan(ctx, "label33");
			
			Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
					.get("leffectDate");
			
			cmpColumnModels.add(leffectDateName, CmpColumnModelWrapper
						.createDateColModel("leffectDate", leffectDateName, 90)
						.assembleDateEditoptions(false, false).frozen(attr.get("frozen")).hidden(attr.get("hidden")).get());
		}
	}

	// 4.公用方案属性 ----- 方案配置
	public void assembleCurrency(Context ctx, CmpColumnModels cmpColumnModels) {
		String currencyName = getMultiLan(ctx, "label7");
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("currency");
		
		cmpColumnModels.add(currencyName, CmpColumnModelWrapper
				.createF7ColModel("currency", currencyName, 90)
				.assembleF7Editoptions(currencyName, UIPK_CURRENCY, true, false).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.get());
	}

	// 5.公用方案属性 ----- 方案配置
	public void assembleDescription(Context ctx, CmpColumnModels cmpColumnModels) {
		
		// The extra contract, time and payment fields are added first, so they sit directly before
		// the description column.
		assembleAddNewPropName(ctx, cmpColumnModels);
		
		String descriptionName = getMultiLan(ctx, "label9");
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("description");
		
		// Multi-language description column, 250 wide, with input capped at 255 characters and not
		// required.
		cmpColumnModels.add(descriptionName, CmpColumnModelWrapper
				.createMultiLanColModel("description", descriptionName, 250)
				.assembleTextInputEditOptions(false, 255).frozen(attr.get("frozen")).hidden(attr.get("hidden")).get());
	}

	// 新增字段
	public void assembleAddNewPropName(Context ctx, CmpColumnModels cmpColumnModels) {

		// Reads the display configuration again into a local map that shadows the field; if the
		// read fails the map stays null and every column below is built with empty settings.
		Map<String, Map<String, Boolean>> attrMap=null;
		try {
			attrMap = CmpDisplayViewAnalyzing.complementDefaultField(ctx,
					DISPLAY);
		} catch (SHRWebException e) {
			e.printStackTrace();
		}
		
		
		// Titles in this method are fixed bilingual text rather than resource lookups.
		String tempPropName = "Contract Start Time(合同开始时间)"; // 合同开始时间
		
		Map<String, Boolean> attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("beginContractDate");
		
		// Contract dates are disabled key columns, shown for reference only.
		Map<String, Object> modelMap = CmpColumnModelWrapper.createDateColModel("beginContractDate",
				tempPropName, 90).assembleDateEditoptions(false, false).frozen(attr.get("frozen")).hidden(attr.get("hidden")).key().disable().get();
		
		cmpColumnModels.add(tempPropName, modelMap);
		
		
		tempPropName = "Contract End Time(合同结束时间)"; // 合同结束时间
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("endContractDate");
		modelMap = CmpColumnModelWrapper.createDateColModel("endContractDate",
				tempPropName, 90).assembleDateEditoptions(false, false).frozen(attr.get("frozen")).hidden(attr.get("hidden")).key().disable().get();
		
		cmpColumnModels.add(tempPropName, modelMap);
		
		// The superiorId and superiorName columns below share the same title text.
		tempPropName = "Line Manager(直属上级)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("superiorId");
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createTextColModel("superiorId", tempPropName, 90).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().disable().get());
		
		tempPropName = "Line Manager(直属上级)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("superiorName");
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createTextColModel("superiorName", tempPropName, 90).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().disable().get());
		
		
		
		tempPropName = "Hourly Rate(时薪)";
		
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("hourlyWage");
		
		// Decimal column with two decimal places; it is disabled, so the value is read-only in the
		// grid.
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createDecimalColModel("hourlyWage", tempPropName, 90)
				.assembleDecimalInputEditOptions(true, 2, 2).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.disable().get());
		
		
		// The leading asterisk in the title matches the true first argument to
		// assembleDateEditoptions, the same flag assembleEffectDate passes for its key date.
		tempPropName = "*Start Time(开始时间)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("startTime");
		modelMap = CmpColumnModelWrapper.createDateColModel("startTime",
				tempPropName, 90).assembleDateEditoptions(true, false).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().get();
		// Converts the date editor to a time picker; it must run after assembleDateEditoptions has
		// created the datepickerjson entry it modifies.
		setDataType(modelMap);
		cmpColumnModels.add(tempPropName, modelMap);
		
		
		tempPropName = "*End Time(结束时间)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("endTime");
		modelMap = CmpColumnModelWrapper.createDateColModel("endTime",
				tempPropName, 90).assembleDateEditoptions(true, false).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().get();
		setDataType(modelMap);
		cmpColumnModels.add(tempPropName, modelMap);
		
		
		// Break start and end are time pickers too, but pass false where start and end time pass
		// true.
		tempPropName = "Start Break Time(休息开始时间)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("restStartTime");
		modelMap = CmpColumnModelWrapper.createDateColModel("restStartTime",
				tempPropName, 90).assembleDateEditoptions(false, false).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().get();
		setDataType(modelMap);
		cmpColumnModels.add(tempPropName, modelMap);
		
		
		tempPropName = "End Break Time(休息结束时间)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("restEndTime");
		modelMap = CmpColumnModelWrapper.createDateColModel("restEndTime",
				tempPropName, 90).assembleDateEditoptions(false, false).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().get();
		setDataType(modelMap);
		cmpColumnModels.add(tempPropName, modelMap);
		
		
		
		// Total hours and total payment are disabled two-decimal columns.
		tempPropName = "Working hours(总工时)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("totalWorkHours");
		
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createDecimalColModel("totalWorkHours", tempPropName, 90)
				.assembleDecimalInputEditOptions(true, 2, 2).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.disable().get());
		
		
		tempPropName = "Total Payment(总金额)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("totalAmount");
		
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createDecimalColModel("totalAmount", tempPropName, 90)
				.assembleDecimalInputEditOptions(true, 2, 2).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.disable().get());
		
		
		tempPropName = "Note(说明)";
		attr = attrMap == null ? new HashMap<String, Boolean>() : attrMap
				.get("explain");
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createTextColModel("explain", tempPropName, 230).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().disable().get());
	
		
		tempPropName = "Remark(备注)";
		// Only this lookup also checks for a missing remark key, so an absent key yields empty
		// settings instead of a null attr.
		attr = attrMap == null || attrMap.get("remark") == null ? new HashMap<String, Boolean>() : attrMap
				.get("remark");
		// Free-text remark of up to 500 characters, optional and left editable.
		cmpColumnModels.add(tempPropName, CmpColumnModelWrapper
				.createTextColModel("remark", tempPropName, 250)
				.assembleTextInputEditOptions(false, 500).frozen(attr.get("frozen")).hidden(attr.get("hidden"))
				.key().get());
		
	}

	
	// 将日期控件设为时间类型
	public void setDataType(Map<String, Object> modelMap) {
		// Walks editoptions to datepickerjson and sets ctrlType to Time; both nested maps must
		// already be present in the model.
		Map<String, Object> editoptions = (Map<String, Object>) modelMap
				.get("editoptions");
		
		Map<String, Object> datepickerjson = (Map<String, Object>) editoptions.get("datepickerjson");
		
		datepickerjson.put("ctrlType", "Time");
	}

	// 动态创建列,根据方案
	public void assembleDynamicItem(Context ctx,
			CmpColumnModels cmpColumnModels) throws SHRWebException {
		// The scheme id is appended unescaped, unlike the ids passed through quoteLiteral
		// elsewhere in this class.
		String submitSchemeId = submitScheme.getId().toString();
		CalSubmitSchemeItemCollection schemeItemCols;
		try {
			// Loads only items flagged isShow = 1 and state = 1, ordered by sortSn, which sets the
			// left-to-right order of the dynamic columns.
			schemeItemCols = CalSubmitSchemeItemFactory.getLocalInstance(ctx)
					.getCalSubmitSchemeItemCollection(
							new StringBuilder(
									"select calSubmitItem.*,isRequired where calSubmitScheme = '")
									.append(submitSchemeId).append(
											"' and isShow = 1 and state = 1 order by sortSn asc").toString());
		} catch (BOSException e) {
			throw new SHRWebException(e.getMessage(), e);
		}

		// Property names of calculated items; matching columns are disabled further down.
		Set<String> calItemPropNames = CmpIntegrateWebHelper.getCalItemPropNames(ctx, submitSchemeId);
		// Auto-calculation formulas keyed by property name, attached to number columns.
		Map<String, List<Map<String, Object>>> autoCalFieldOptionMap = CmpIntegrateUtils.initAutoCalFieldOption(ctx, submitSchemeId);
		Map<String, CalSchemeItemForF7Info> f7ItemAndFilterUipkMap = CmpIntegrateWebHelper
				.getItemAndItemForF7Map(ctx, submitSchemeId);
		// Localized alias written into the first filter config of basic-data F7 columns.
		String usualDataMsg = SHRServerResource.getString(
				"com.dornemex.shr.cmpdesign.resource.AdjustSalaryApplyResource",
				"label57", ctx);


		for (int i = 0; i < schemeItemCols.size(); i++) {

			CalSubmitSchemeItemInfo calSchemeItem = schemeItemCols.get(i);

			CalSubmitItemInfo calItem = calSchemeItem.getCalSubmitItem();
			
			String calItemNumber = calItem.getNumber();
			
			// Item number GS001 never gets a dynamic column.
			if( StringUtils.equals("GS001", calItemNumber)){
				continue;
			}
			

			// The grid field key is "S" plus the item's field sequence, so fieldSn 12 becomes S12;
			// the calculated-item set and formula map use the same key.
			String propName = new StringBuilder("S").append(calItem.getFieldSn())
					.toString();

			boolean isRequired = CalFlag.YES == calSchemeItem.getIsRequired();
			// The scheme's own required flag passes through the overridable isRequired hook before
			// it is used.
			isRequired = isRequired(ctx, cmpColumnModels, submitScheme, params,
					isRequired);
			CmpColumnModelWrapper wrapper; // 创建一个包装模型
			
			if (CalSubmitItemDataType.number == calItem.getDataType()) {
				wrapper = CmpColumnModelWrapper.createDecimalColModel(propName,
						calItem.getName(), 100);
				// Decimal precision comes from the item's dataDot value and its maximum length
				// from dataLength.
				wrapper.assembleDecimalInputEditOptions(isRequired,
						calItem.getDataDot().getValue(), calItem.getDataLength());
				
				
				// A number column with a formula gets autoCal set to true and its formula list
				// stored as cellFomular inside editoptions.
				if (autoCalFieldOptionMap.containsKey(propName)) {
					JSONObject editoptions = (JSONObject) wrapper.get().get(
							"editoptions");
					editoptions.put("autoCal", true);
					editoptions.put("cellFomular",
							autoCalFieldOptionMap.get(propName));
				}
			
			} else if (CalSubmitItemDataType.String == calItem.getDataType()) {
				wrapper = CmpColumnModelWrapper.createTextColModel(propName,
						calItem.getName(), 90);
			
				wrapper.assembleTextInputEditOptions(isRequired,
						calItem.getDataLength());
			} else if (CalSubmitItemDataType.Date == calItem.getDataType()) {
				wrapper = CmpColumnModelWrapper.createDateColModel(propName,
						calItem.getName(), 90);
				// Like the effect date, a yyyyMM date type drops the day from the editor.
				boolean isRemoveDay = DateTypeEnum.yyyyMM == calItem
						.getDateType();
				wrapper.assembleDateEditoptions(isRequired, isRemoveDay);

			} else if (CalSubmitItemDataType.F7 == calItem.getDataType()) {
				
				// F7 settings are looked up by the item id string; the UIPK and isBasic flag come
				// from this entry.
				CalSchemeItemForF7Info itemForF7 = f7ItemAndFilterUipkMap.get(calItem
						.getId().toString());

				String f7Filter = getF7Filter(calItem, itemForF7, params);

				wrapper = CmpColumnModelWrapper.createF7ColModel(propName,
						calItem.getName(), 90);
				wrapper.assembleF7Editoptions(calItem.getName(),
						itemForF7.getUipk(), isRequired, f7Filter, itemForF7
								.isIsBasic());
				
				// For basic-data pickers, the first filterConfig entry under
				// f7Json.subWidgetOptions gets the localized alias.
				if (itemForF7.isIsBasic()) {
					Map<String, Object> modelJson = wrapper.get();
					Map<String, Object> editoptions = (Map<String, Object>) modelJson.get("editoptions");
					Map<String, Object> f7Json = (Map<String, Object>) editoptions.get("f7Json");
					Map<String, Object> subWidgetOptions = (Map<String, Object>) f7Json.get("subWidgetOptions");
					List<Map<String, Object>> filterConfigs = (List<Map<String, Object>>) subWidgetOptions.get("filterConfig");
					Map<String, Object> config = filterConfigs.get(0);
					config.put("alias", usualDataMsg);
				}
				

			} else {

				// Data types not handled above get an empty column model.
				wrapper = CmpColumnModelWrapper.createEmptyColModel();

			}

			// Calculated columns are not editable; a required one gets both flags through
			// requiredAndDisable.
			if (calItemPropNames.contains(propName)) {
				wrapper.disable();
				if (isRequired) {
					wrapper.requiredAndDisable();
				}
			}

			// Dynamic columns are added under the item name as their title.
			cmpColumnModels.add(calItem.getName(), wrapper.get());
		}

	}

	// 是否为必录
	protected boolean isRequired(Context ctx, CmpColumnModels cmpColumnModels,
			CalSubmitSchemeInfo submitScheme, Map<String, Object> params,
			boolean isRequired) {
		return isRequired;
	}

	/**
	 * Builds the F7 filter from zero to three conditions joined with " and "; if none apply, the
	 * filter is empty.
	 */
	protected String getF7Filter(CalSubmitItemInfo calItem,
			CalSchemeItemForF7Info itemForF7, Map<String, Object> params) {

		List<String> filerList = Lists.newArrayList();
		// Basic-data items are limited to state 100 and, when hrOrgUnitId is present, to that HR
		// org; non-basic items get neither condition.
		if (itemForF7.isIsBasic()) {
			filerList.add("state = 100");
		}

		String hrOrgUnitId = (String) params.get("hrOrgUnitId");
		if (!StringUtils.isEmpty(hrOrgUnitId) && itemForF7.isIsBasic()) {
			filerList.add(new StringBuilder("hrOrgUse.id = '")
					.append(quoteLiteral(hrOrgUnitId)).append("'").toString());
		}

		String costTypeId = (String) params.get("costTypeId");
		// The cost type condition applies only to the item numbered AwardName when costTypeId is
		// present. Example: a basic AwardName item with hrOrgUnitId H and costTypeId C gives state
		// = 100 and hrOrgUse.id = 'H' and costType.id = 'C'.
		if ("AwardName".equals(calItem.getNumber()) && !StringUtils.isEmpty(costTypeId)) {
			filerList.add(new StringBuilder("costType.id = '")
					.append(quoteLiteral(costTypeId)).append("'").toString());
		}

		return StringUtils.join(filerList, " and ");

	}

	// 转义字符串常量中的单引号
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected String getMultiLan(Context ctx, String label) {

		// Column titles come from the SubmitShemeBillResource bundle under the given key, in the
		// context's locale.
		return EASResource.getString(
				"com.dornemex.shr.compensation.resource.SubmitShemeBillResource",
				label, ctx.getLocale());
	}

}
