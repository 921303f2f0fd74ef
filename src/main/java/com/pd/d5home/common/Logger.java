package com.pd.d5home.common;

/**
 * Per-class logger that hands every call on to log4j. Log4JManager decides where the lines go
 * (the log file under FileManager's "log" folder); until it has run, log4j's own defaults apply.
 * log is the plain informational call some classes use, so it writes at INFO like info.
 */
public class Logger {

	private final org.apache.log4j.Logger logger;

	public Logger(Class<?> clazz) {
		this.logger = org.apache.log4j.Logger.getLogger(clazz);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	public void info(Object message) {
		logger.info(message);
	}

	/**
	 * An exception passed alone is logged through its toString, without a stack trace.
	 */
	public void error(Object message) {
		logger.error(message);
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void log(Object message) {
		logger.info(message);
	}

	public void log(Object message, Throwable t) {
		logger.info(message, t);
	}
}
