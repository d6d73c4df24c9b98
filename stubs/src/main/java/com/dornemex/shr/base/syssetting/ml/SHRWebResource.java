// Stand-in for the platform's web text resources, in the Context's locale.
package com.dornemex.shr.base.syssetting.ml;

import com.dornemex.bos.Context;
import com.dornemex.bos.util.EASResource;

import java.text.MessageFormat;

public class SHRWebResource {
	public static String getString(String bundle, String key, Context ctx) {
		return EASResource.getString(bundle, key, ctx.getLocale());
	}

	public static String getString(String bundle, String key, Context ctx, Object[] params) {
		return MessageFormat.format(getString(bundle, key, ctx), params);
	}
}
