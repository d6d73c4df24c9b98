// Stand-in for the platform's SHRContext: hands the current request's Context on its thread.
package com.dornemex.shr.base.syssetting.context;

import com.dornemex.bos.Context;

public class SHRContext {
	private static final SHRContext INSTANCE = new SHRContext();
	private final ThreadLocal<Context> current = new ThreadLocal<>();

	public static SHRContext getInstance() {
		return INSTANCE;
	}

	public Context getContext() {
		return current.get();
	}

	public void setContext(Context context) {
		current.set(context);
	}
}
