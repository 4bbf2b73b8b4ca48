package com.beldarex.sa.logger;

/**
 * The logger of SafeAndroid
 *
 */
public class SALogger {

	/**
	 * The level values of log information
	 */
	public static final int LOG_TRACE = 0;
	/**
	 * Levels are in ascending order, and LOG_OFF is the highest.
	 */
	public static final int LOG_DEBUG = 1;
	public static final int LOG_INFO = 2;
	public static final int LOG_FATAL = 3;
	public static final int LOG_OFF = 4;

	/**
	 * This stays null until setLogger is called; until then, every call below is silently dropped.
	 */
	private static ISALogger logger;
	
	/**
	 * Set the logger of safeandroid
	 * @param safeLogger
	 */
	public static void setLogger(ISALogger safeLogger) {
		// Replacing the logger redirects all later calls; nothing is flushed or closed.
		logger = safeLogger;
	}
	
	/**
	 * Set the log's properties.
	 * @param logLevel The level of log information. The level values in ascending order are LOG_TRACE,LOG_DEBUG,LOG_INFO,LOG_FATAL.
	 * @param isSaveToFile true--save log to a file in the folder logName under the external storage directory,and the LogName must not be empty!
	 * @param logName The name of save file.
	 */
	public static void setLogingProperties(int logLevel, boolean isSaveToFile,
			String logName) {
		if(logger != null)
			logger.setLogingProperties(logLevel, isSaveToFile, logName);
	}

	/**
	 * Update log, write info to log file
	 * @param level The level of log information. The level values in ascending order are LOG_TRACE,LOG_DEBUG,LOG_INFO,LOG_FATAL.
	 * @param message
	 */
	public static void updateLog(int level, String message) {
		if(logger != null)
			logger.updateLog(level, message);
	}

	/**
	 * Update log, write info to log file
	 * @param level The level of log information. The level values in ascending order are LOG_TRACE,LOG_DEBUG,LOG_INFO,LOG_FATAL.
	 * @param tag
	 * @param message
	 */
	public static void updateLog(int level, String tag, String message) {
		if(logger != null)
			logger.updateLog(level, tag, message);
	}

}
