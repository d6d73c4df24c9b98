// Stand-in for the platform's builder of one grid column model (jqGrid colModel entry): name, label,
// width, edit type, the editor's options (editoptions) and the column's flags.
package com.dornemex.shr.compensation.util.columnModel;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CmpColumnModelWrapper {
	private final Map<String, Object> model = new LinkedHashMap<>();

	private CmpColumnModelWrapper() {
	}

	private static CmpColumnModelWrapper create(String name, String label, int width, String edittype) {
		CmpColumnModelWrapper wrapper = new CmpColumnModelWrapper();
		wrapper.model.put("name", name);
		wrapper.model.put("index", name);
		wrapper.model.put("label", label);
		wrapper.model.put("width", width);
		wrapper.model.put("editable", true);
		wrapper.model.put("edittype", edittype);
		wrapper.model.put("editoptions", new JSONObject());
		return wrapper;
	}

	public static CmpColumnModelWrapper createTextColModel(String name, String label, int width) {
		return create(name, label, width, "text");
	}

	public static CmpColumnModelWrapper createDecimalColModel(String name, String label, int width) {
		return create(name, label, width, "numberfield");
	}

	public static CmpColumnModelWrapper createDateColModel(String name, String label, int width) {
		return create(name, label, width, "datepicker");
	}

	public static CmpColumnModelWrapper createF7ColModel(String name, String label, int width) {
		return create(name, label, width, "promptBox");
	}

	public static CmpColumnModelWrapper createMultiLanColModel(String name, String label, int width) {
		return create(name, label, width, "multiLangBox");
	}

	public static CmpColumnModelWrapper createEmptyColModel() {
		return new CmpColumnModelWrapper();
	}

	private JSONObject editoptions() {
		return (JSONObject) model.get("editoptions");
	}

	public CmpColumnModelWrapper assembleTextInputEditOptions(boolean required, int maxLength) {
		editoptions().put("required", required);
		editoptions().put("maxLength", maxLength);
		return this;
	}

	public CmpColumnModelWrapper assembleDecimalInputEditOptions(boolean required, int decimalPrecision, int length) {
		Map<String, Object> inputJson = new HashMap<>();
		inputJson.put("decimalPrecision", decimalPrecision);
		inputJson.put("maxLength", length);
		editoptions().put("required", required);
		editoptions().put("inputJson", inputJson);
		return this;
	}

	public CmpColumnModelWrapper assembleDateEditoptions(boolean required, boolean isRemoveDay) {
		Map<String, Object> datepickerjson = new HashMap<>();
		datepickerjson.put("ctrlType", "Date");
		datepickerjson.put("dateFormat", isRemoveDay ? "yyyy-MM" : "yyyy-MM-dd");
		editoptions().put("required", required);
		editoptions().put("datepickerjson", datepickerjson);
		return this;
	}

	public CmpColumnModelWrapper assembleF7Editoptions(String title, String uipk, boolean required, boolean isBasic) {
		return assembleF7Editoptions(title, uipk, required, null, isBasic);
	}

	/** A picker of the view uipk, with its filter; a basic-data picker also gets its filter configuration. */
	public CmpColumnModelWrapper assembleF7Editoptions(String title, String uipk, boolean required, String filter, boolean isBasic) {
		Map<String, Object> subWidgetOptions = new HashMap<>();
		subWidgetOptions.put("title", title);
		subWidgetOptions.put("uipk", uipk);
		subWidgetOptions.put("filter", filter);
		if (isBasic) {
			List<Map<String, Object>> filterConfig = new ArrayList<>();
			Map<String, Object> config = new HashMap<>();
			config.put("name", "isComUse");
			config.put("alias", title);
			filterConfig.add(config);
			subWidgetOptions.put("filterConfig", filterConfig);
		}
		Map<String, Object> f7Json = new HashMap<>();
		f7Json.put("subWidgetName", "shrPromptGrid");
		f7Json.put("subWidgetOptions", subWidgetOptions);
		editoptions().put("required", required);
		editoptions().put("f7Json", f7Json);
		return this;
	}

	public CmpColumnModelWrapper frozen() {
		return frozen(Boolean.TRUE);
	}

	/** Sets the flag when one is given; null leaves the column as it is. */
	public CmpColumnModelWrapper frozen(Boolean frozen) {
		if (frozen != null) {
			model.put("frozen", frozen);
		}
		return this;
	}

	public CmpColumnModelWrapper hidden(Boolean hidden) {
		if (hidden != null) {
			model.put("hidden", hidden);
		}
		return this;
	}

	public CmpColumnModelWrapper key() {
		model.put("key", true);
		return this;
	}

	public CmpColumnModelWrapper sortable() {
		model.put("sortable", true);
		return this;
	}

	public CmpColumnModelWrapper disable() {
		model.put("editable", false);
		return this;
	}

	public CmpColumnModelWrapper required() {
		model.put("required", true);
		return this;
	}

	public CmpColumnModelWrapper requiredAndDisable() {
		required();
		return disable();
	}

	public Map<String, Object> get() {
		return model;
	}
}
