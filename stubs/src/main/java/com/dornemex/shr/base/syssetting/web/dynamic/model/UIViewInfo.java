// Stand-in for the platform's UI view: its XML layout, whose root names the entity and the handler.
package com.dornemex.shr.base.syssetting.web.dynamic.model;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIViewInfo {
	private final String content;

	public UIViewInfo(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	/** The root's attribute, such as entity (the business unit "a.b.app.Name") or handler (a class). */
	public String getAttribute(String name) {
		try {
			Element root = DocumentHelper.parseText(content).getRootElement();
			return root.attributeValue(name);
		} catch (DocumentException e) {
			throw new IllegalStateException(e);
		}
	}
}
