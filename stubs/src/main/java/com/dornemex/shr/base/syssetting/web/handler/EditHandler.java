// Stand-in for the platform's edit handler, the base of edit pages and their actions. Before each action the
// host binds the request parameter "model" (JSON, property to value, entries as lists) into a value of the
// page's entity and puts it in request attribute "dynamic_model". Save runs verifyModel, beforeSave, the
// write and afterSave; submit and submitEffect run verifyModel, beforeSubmit, the write and afterSubmit.
// The entity is the one a platform base names (getBizUnitName), else the one of the UI view named by uipk.
package com.dornemex.shr.base.syssetting.web.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.shr.base.syssetting.context.SHRContext;
import com.dornemex.shr.base.syssetting.exception.SHRWebException;
import com.dornemex.shr.base.syssetting.util.MetaDataUtil;
import com.dornemex.shr.base.syssetting.web.dynamic.model.UIViewInfo;
import com.dornemex.shr.base.syssetting.web.dynamic.util.UIViewUtil;
import com.dornemex.shr.base.syssetting.web.json.JSONUtils;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;

public class EditHandler {
	/** Called by the host before each action: binds the request's model, when it sends one. */
	public void beforeAction(HttpServletRequest request) throws SHRWebException {
		String model = request.getParameter("model");
		if (model != null && getBizUnitName(request) != null) {
			CoreBaseInfo info = createNewModel(request);
			bind(info, JSON.parseObject(model));
			request.setAttribute("dynamic_model", info);
		}
	}

	public String saveAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		CoreBaseInfo model = (CoreBaseInfo) request.getAttribute("dynamic_model");
		verifyModel(request, response, model);
		beforeSave(request, response, model);
		IObjectPK pk;
		try {
			pk = getBizInterface(request).save(model);
		} catch (BOSException | EASBizException e) {
			throw new SHRWebException(e);
		}
		afterSave(request, response, model);
		writeSuccessData(pk.toString());
		return null;
	}

	public void submitAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		submit(request, response, false);
	}

	public void submitEffectAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap)
			throws SHRWebException, EASBizException, BOSException, java.sql.SQLException {
		submit(request, response, true);
	}

	private void submit(HttpServletRequest request, HttpServletResponse response, boolean effect) throws SHRWebException {
		CoreBaseInfo model = (CoreBaseInfo) request.getAttribute("dynamic_model");
		verifyModel(request, response, model);
		beforeSubmit(request, response, model);
		IObjectPK pk;
		try {
			pk = effect ? getBizInterface(request).submitEffect(model) : getBizInterface(request).submit(model);
		} catch (BOSException | EASBizException e) {
			throw new SHRWebException(e);
		}
		afterSubmit(request, response, model);
		writeSuccessData(pk.toString());
	}

	protected void verifyModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
	}

	protected void beforeSave(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
	}

	protected void afterSave(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
	}

	protected void beforeSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
	}

	protected void afterSubmit(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo model) throws SHRWebException {
	}

	/** Answers the saved value's id as JSON {"id": id}. */
	protected void writeSuccessData(Object id) throws SHRWebException {
		JSONUtils.SUCCESS(Collections.singletonMap("id", id));
	}

	/** The entity's business unit ("a.b.app.Name"): a platform base for one entity names it; else the uipk's view. */
	protected String getBizUnitName(HttpServletRequest request) throws SHRWebException {
		UIViewInfo view = UIViewUtil.getUIViewInfoByUIPK(SHRContext.getInstance().getContext(), request.getParameter("uipk"));
		return view == null ? null : view.getAttribute("entity");
	}

	protected ICoreBase getBizInterface(HttpServletRequest request) throws SHRWebException {
		return MetaDataUtil.getBizInterface(getBizUnitName(request));
	}

	protected CoreBaseInfo createNewModel(HttpServletRequest request) throws SHRWebException {
		return MetaDataUtil.createInfo(getBizUnitName(request));
	}

	/** A new value of the page's entity (a new row): createNewModel, then afterCreateNewModel; answered as JSON. */
	public void addNewAction(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws SHRWebException {
		CoreBaseInfo model = createNewModel(request);
		afterCreateNewModel(request, response, model);
		JSONUtils.writeJson(response, model);
	}

	protected void afterCreateNewModel(HttpServletRequest request, HttpServletResponse response, CoreBaseInfo newInfo) throws SHRWebException {
	}

	/** Puts the JSON's values in the entity value: an object becomes a reference, a list the entries its getter holds. */
	private static void bind(CoreBaseInfo info, JSONObject json) {
		for (Map.Entry<String, Object> field : json.entrySet()) {
			Object value = field.getValue();
			if (value instanceof JSONArray) {
				value = entries(info, field.getKey(), (JSONArray) value);
			} else if (value instanceof JSONObject) {
				CoreBaseInfo ref = reference(info, field.getKey());
				bind(ref, (JSONObject) value);
				value = ref;
			}
			info.put(field.getKey(), value);
		}
	}

	/** A reference takes the type that its getter answers, where the entity value has one. */
	private static CoreBaseInfo reference(CoreBaseInfo info, String property) {
		try {
			Class<?> type = info.getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1)).getReturnType();
			return CoreBaseInfo.class.isAssignableFrom(type) ? (CoreBaseInfo) type.getDeclaredConstructor().newInstance() : new CoreBaseInfo();
		} catch (ReflectiveOperationException e) {
			return new CoreBaseInfo();
		}
	}

	@SuppressWarnings("unchecked")
	private static Object entries(CoreBaseInfo info, String property, JSONArray list) {
		try {
			Method getter = info.getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
			Class<?> type = getter.getReturnType();
			Collection<Object> entries = (Collection<Object>) type.getDeclaredConstructor().newInstance();
			Class<?> entry = Class.forName(type.getName().replaceFirst("Collection$", "Info"));
			for (Object item : list) {
				CoreBaseInfo value = (CoreBaseInfo) entry.getDeclaredConstructor().newInstance();
				bind(value, (JSONObject) item);
				entries.add(value);
			}
			return entries;
		} catch (ReflectiveOperationException e) {
			return list;
		}
	}
}
