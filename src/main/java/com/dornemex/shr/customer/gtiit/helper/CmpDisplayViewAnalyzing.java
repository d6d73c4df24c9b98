/*
 * Reads the XML layout of an sHR UI view and turns its field nodes into a per-field map of Boolean
 * display flags. complementDefaultField loads the fields through getAdjSalaryApplyListFields,
 * which loads the view by its UIPK and passes its content through parseFieldByUIViewContent and
 * parseFields. Only the field elements that sit directly under the root's body element are read.
 */
package com.dornemex.shr.customer.gtiit.helper;

import com.google.common.collect.Maps;
import com.dornemex.bos.Context;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.web.dynamic.model.FieldInfo;
import com.dornemex.shr.base.syssetting.web.dynamic.model.UIViewInfo;
import com.dornemex.shr.base.syssetting.web.dynamic.util.UIViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CmpDisplayViewAnalyzing {

	/**
	 * 获取调薪申请界面用到的字段集合
	 */
	public static List<FieldInfo> getAdjSalaryApplyListFields(Context ctx,
			String display) throws SHRWebException {
		// A UIPK with no view gives null, and complementDefaultField then returns null too.
		UIViewInfo uiViewInfo = UIViewUtil.getUIViewInfoByUIPK(ctx, display);
		if(null==uiViewInfo){
			return null;
		}
		String content = uiViewInfo.getContent();
		List<FieldInfo> fields = null;
		try {
			fields = parseFieldByUIViewContent(content);
		} catch (DocumentException e) {
			// XML parse errors reach web callers wrapped in SHRWebException.
			throw new SHRWebException(e);
		}
		return fields;
	}

	/**
	 * 获取字段及其属性，字段使用情况可能会因为界面的变化而变化
	 */
	public static List<FieldInfo> parseFieldByUIViewContent(String content)
			throws DocumentException {
		List<FieldInfo> fields = new ArrayList<FieldInfo>();
		Document doc = DocumentHelper.parseText(content);
		Element root = doc.getRootElement();

		Element body = root.element("body");

		// Field elements nested deeper than body are not collected.
		List<Element> elements = body.elements("field");
		if (null == elements || elements.size() == 0) {
			return fields;
		}
		fields = parseFields(elements);
		return fields;
	}

	/**
	 * xml字段节点解析
	 */
	public static List<FieldInfo> parseFields(List<Element> elements) {
		List<FieldInfo> fields = new ArrayList<FieldInfo>();
		for (Element element : elements) {
			FieldInfo field = new FieldInfo();
			// Missing XML attributes come back as null and are stored that way.
			field.setName(element.attributeValue("name"));
			field.setAlias(element.attributeValue("label"));
			field.setType(element.attributeValue("type"));

			// The map always holds the three keys required, frozen and filter, with null for any
			// attribute that is absent.
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("required", element.attributeValue("required"));
			attributes.put("frozen", element.attributeValue("frozen"));
			attributes.put("filter", element.attributeValue("filter"));
			field.setAttributes(attributes);
			fields.add(field);
		}
		return fields;
	}

	/**
	 * 按字段名汇总界面字段的hidden、frozen、required属性
	 */
	public static Map<String, Map<String, Boolean>> complementDefaultField(
			Context ctx, String display) throws SHRWebException {

		List<FieldInfo> listFields = getAdjSalaryApplyListFields(ctx, display);
		if (null == listFields) {
			return null;
		}
		// A LinkedHashMap keeps fields in their view order; if two fields share a name, the later
		// one replaces the earlier one.
		Map<String, Map<String, Boolean>> attrMap = new LinkedHashMap<String, Map<String, Boolean>>();// 字段名与其属性值
		Map<String, Boolean> valueMap = null;
		String type;
		Map<String, String> attributes;

		for (FieldInfo listField : listFields) {// 每次循环对应一个字段
			// 获取字段类型，前台字段类型有text hidden等
			type = listField.getType();
			// 获取该字段的属性集合
			attributes = listField.getAttributes();
			// 该字段各属性对应的值，类型为Boolean
			valueMap = Maps.newHashMap();
			// 该字段类型为hidden,则hidden属性值为true
			if (type != null && type.equals("hidden")) {
				// Flags are only ever put as TRUE, so an absent key means false to callers.
				valueMap.put("hidden", Boolean.TRUE);
			}

			// The comparison ignores case and handles null. For example, frozen="TRUE" and
			// required="false" give the map {frozen=true}, with no required key.
			if ("true".equalsIgnoreCase(attributes.get("frozen")))
				valueMap.put("frozen", Boolean.TRUE);
			if ("true".equalsIgnoreCase(attributes.get("required")))
				valueMap.put("required", Boolean.TRUE);
			attrMap.put(listField.getName(), valueMap);
		}
		return attrMap;
	}
}
