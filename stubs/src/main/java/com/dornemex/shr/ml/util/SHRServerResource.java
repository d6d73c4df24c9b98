// Stand-in for the platform's server-side text resources, in the Context's locale.
package com.dornemex.shr.ml.util;

import com.dornemex.bos.Context;
import com.dornemex.bos.util.EASResource;

public class SHRServerResource {
	public static String getString(String bundle, String key, Context ctx) {
		return EASResource.getString(bundle, key, ctx.getLocale());
	}
}
