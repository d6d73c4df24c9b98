// Stand-in for the platform's decoding of values that pages send encoded in the URL.
package com.dornemex.shr.base.syssetting.web.util;

import com.dornemex.shr.base.syssetting.exception.SHRWebException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlParamEncryptHelper {
	public static String decodeValue(String value) throws SHRWebException {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new SHRWebException(e);
		}
	}
}
