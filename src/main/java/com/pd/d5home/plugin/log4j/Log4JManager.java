/*
 * Configures log4j through LogConfigurator to write INFO and above, including org.apache loggers,
 * to log.log under the app's log directory, flushing on each event and capping the file at
 * 5,242,880 bytes (1024 * 1024 * 5); configure() applies the settings, so it runs last.
 */
package com.pd.d5home.plugin.log4j;

import android.content.Context;

import com.pd.d5home.common.FileManager;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public class Log4JManager {
	private static final String logFile = "log.log";

	public  void initLog4j(Context context) {
		  final LogConfigurator logConfigurator = new LogConfigurator();

		  logConfigurator.setFileName(FileManager.getPathRoot(context, "log")+logFile);
		  logConfigurator.setRootLevel(Level.INFO);
		  logConfigurator.setLevel("org.apache", Level.INFO);
		  logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
		  logConfigurator.setMaxFileSize(1024 *1024 *5);
		  logConfigurator.setImmediateFlush(true);

		  logConfigurator.configure();
	}



}
