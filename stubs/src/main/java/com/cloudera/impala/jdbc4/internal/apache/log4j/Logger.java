// Stand-in for the log4j copy bundled in the Impala driver (not served): hands each call on to log4j.
package com.cloudera.impala.jdbc4.internal.apache.log4j;

public class Logger {
	private final org.apache.log4j.Logger delegate;

	private Logger(org.apache.log4j.Logger delegate) {
		this.delegate = delegate;
	}

	public static Logger getLogger(String name) {
		return new Logger(org.apache.log4j.Logger.getLogger(name));
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(org.apache.log4j.Logger.getLogger(clazz));
	}

	public boolean isDebugEnabled() {
		return delegate.isDebugEnabled();
	}

	public void debug(Object message) {
		delegate.debug(message);
	}

	public void info(Object message) {
		delegate.info(message);
	}

	public void error(Object message) {
		delegate.error(message);
	}

	public void error(Object message, Throwable t) {
		delegate.error(message, t);
	}
}
