package com.beldarex.sa.logger;

/**
 * The Interface of Logger
 *
 */
public interface ISALogger {
	
	/**
	 * Set the log's properties.
	 * 
	 * @param logLevel The level of log information. The level values in ascending order are LOG_TRACE,LOG_DEBUG,LOG_INFO,LOG_FATAL.
	 * @param isSaveToFile true--save log to a file in the folder logName under the external storage directory,and the LogName must not be empty!
	 * @param logName The name of save file.
	 */
	public void setLogingProperties(int logLevel,boolean isSaveToFile,String logName);
	
	/**
	 * Update log, write info to log file
	 * @param level The level of log information.
	 * @param message
	 */
	public void updateLog(int level, String message);

	/**
	 * Update log
	 * @param level The level of log information.
	 * @param tag
	 * @param message
	 */
	public void updateLog(int level, String tag, String message);
}
