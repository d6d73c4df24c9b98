// Stand-in for the platform's metadata lookup: the business unit "a.b.app.Name" is the entity whose factory is
// a.b.NameFactory and whose value is a.b.NameInfo.
package com.dornemex.shr.base.syssetting.util;

import com.dornemex.eas.framework.CoreBaseInfo;
import com.dornemex.eas.framework.ICoreBase;
import com.dornemex.shr.base.syssetting.context.SHRContext;

public class MetaDataUtil {
	public static ICoreBase getBizInterface(String bizUnit) {
		try {
			return (ICoreBase) Class.forName(entityClass(bizUnit, "Factory")).getMethod("getLocalInstance", com.dornemex.bos.Context.class)
					.invoke(null, SHRContext.getInstance().getContext());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No entity " + bizUnit, e);
		}
	}

	/** A new, empty value of the business unit's entity. */
	public static CoreBaseInfo createInfo(String bizUnit) {
		try {
			return (CoreBaseInfo) Class.forName(entityClass(bizUnit, "Info")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No entity " + bizUnit, e);
		}
	}

	private static String entityClass(String bizUnit, String suffix) {
		int dot = bizUnit.lastIndexOf('.');
		return bizUnit.substring(0, bizUnit.lastIndexOf(".app.", dot) + 1) + bizUnit.substring(dot + 1) + suffix;
	}
}
