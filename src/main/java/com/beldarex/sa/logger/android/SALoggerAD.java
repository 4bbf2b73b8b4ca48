/*
 * Routes the logger interface calls to one java.util.logging Logger that all instances share,
 * because the Logger field is static. setLogingProperties sets the level and replaces the handlers
 * with either a dated file under external storage or the console. Both updateLog methods map the
 * caller's level through getLevel before logging.
 */
package com.beldarex.sa.logger.android;

import android.os.Environment;

import com.beldarex.sa.logger.ISALogger;
import com.beldarex.sa.logger.SALogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class SALoggerAD implements ISALogger  {

	private static final Logger logger = Logger.getLogger(SALoggerAD.class
			.getName());

	private String LOG_NAME = "safelog";

	/**
	 * Builds the path "<external storage>/<LOG_NAME>/<yyyy-MM-dd>.log", creating the folder if
	 * needed, so each day gets its own file. Returns an empty string when storage is not mounted.
	 */
	private String getLogName() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StringBuffer rootPath = new StringBuffer();
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			if(!sdPath.endsWith(File.separator)){
				sdPath += File.separator;
			}
			rootPath.append(sdPath).append(LOG_NAME);

			File f = new File(rootPath.toString());
			if (!f.exists()) {
				f.mkdir();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			rootPath.append(File.separator + sdf.format(new Date()) + ".log");

			return rootPath.toString();
		}
		return "";
	}

	/**
	 * Shifts each level up one step, so LOG_TRACE becomes FINE, LOG_DEBUG becomes INFO and
	 * LOG_INFO becomes WARNING. Unknown values map to OFF, the same as LOG_OFF.
	 */
	private Level getLevel(int lv) {
		Level level = null;
		switch (lv) {
		case SALogger.LOG_TRACE:
			level = Level.FINE;
			break;
		case SALogger.LOG_DEBUG:
			level = Level.INFO;
			break;
		case SALogger.LOG_INFO:
			level = Level.WARNING;
			break;
		case SALogger.LOG_FATAL:
			level = Level.SEVERE;
			break;
		case SALogger.LOG_OFF:
			level = Level.OFF;
			break;
		default:
			level = Level.OFF;
			break;
		}
		return level;
	}

	@Override
	public void setLogingProperties(int logLevel, boolean isSaveToFile,
			String logName) {
		logger.setLevel(getLevel(logLevel));
		// Must be assigned before getLogName runs, because the file path is built from LOG_NAME.
		LOG_NAME = logName;
		// Closing the removed handlers releases any log file that an earlier call opened.
		for (Handler old : logger.getHandlers()) {
			logger.removeHandler(old);
			old.close();
		}
		if(isSaveToFile)
		{
			try {
				// Opens the file in append mode, so entries from earlier runs on the same day are
				// kept. An empty path from getLogName makes this constructor throw
				// IllegalArgumentException, and then no handler is added.
				FileHandler fh = new FileHandler(getLogName(), true);
				// Each call replaces the handlers attached by earlier calls.
				logger.addHandler(fh);
				SimpleFormatter formatter = new SimpleFormatter();
				fh.setFormatter(formatter);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}	
		}
		else
		{
			ConsoleHandler ch = new ConsoleHandler();
			logger.addHandler(ch);
		}
	}

	@Override
	public void updateLog(int level, String message) {
		logger.log(getLevel(level), message);
	}

	@Override
	public void updateLog(int level, String tag, String message) {
		// Joins the tag and the message as "tag, message".
		logger.log(getLevel(level), tag + ", " + message);
	}

}
