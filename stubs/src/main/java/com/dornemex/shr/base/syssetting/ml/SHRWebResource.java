// Stand-in for the platform's web resource texts: the key's text in the named bundle for the Context's locale.
package com.dornemex.shr.base.syssetting.ml;

import com.dornemex.bos.Context;
import com.dornemex.bos.util.EASResource;

public class SHRWebResource {
	public static String getString(String resource, String key, Context ctx) {
		return EASResource.getString(resource, key, ctx.getLocale());
	}
}
