/*
 * Configures log4j to write a size-rotated log file on external storage, and formats the current
 * local time as text. configure() builds a LogConfigurator and applies it once, printing any
 * failure instead of throwing; getData() reads the clock independently of the logger.
 */
package com.camera.log;

import android.os.Environment;
import android.text.format.Time;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

/**
 * @Description: 配置log4j日志类
 */
public class ConfigureLog4J {
	private static String datetime;

	public static void configure() {
		try {
			LogConfigurator logConfigurator = new LogConfigurator();
			logConfigurator.setFileName(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "myControl"
					+ File.separator + "solrinor_control" + ".log");
			// The root level is ERROR here, but Log's static block raises it to ALL right after
			// calling configure(), so only the org.apache loggers stay limited to ERROR.
			logConfigurator.setRootLevel(Level.ERROR);
			logConfigurator.setLevel("org.apache", Level.ERROR);
			logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			logConfigurator.setMaxBackupSize(10);
			// Rolls over at 5 MiB (5 × 1024 × 1024 bytes) and keeps up to 10 backups.
			logConfigurator.setMaxFileSize(1024 * 1024 * 5);
			logConfigurator.setImmediateFlush(true);
			logConfigurator.configure();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getData(){
		String Data="";
		Time l_time = new Time();
		l_time.setToNow();
		int l_year=l_time.year;
		// Time.month is zero-based, so index 2 becomes "3".
		int l_month=(l_time.month)+1;
		int l_day=l_time.monthDay;
		int l_hour=l_time.hour;
		int l_minute=l_time.minute;
		int l_second=l_time.second;
		String tempStr="";
		tempStr+= l_year+"_";
		tempStr+= l_month+"_";
		tempStr+= l_day+" ";
		// Only the time parts are zero-padded: hour 7, minute 5 and second 9 give "07_05_09".
		// Month and day are not padded, so a day of 4 stays "4".
		tempStr+= ((l_hour<10)?("0"+l_hour):(l_hour + ""))+"_";
		tempStr+= ((l_minute<10)?("0"+l_minute):(l_minute + ""))+"_";
		tempStr+= (l_second<10)?("0"+l_second):(l_second + "");
		Data=tempStr;
		return Data;
	}
}
