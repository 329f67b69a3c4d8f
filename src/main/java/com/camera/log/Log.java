/*
 * Static logging front over log4j that writes only while external storage is mounted and isDebug
 * is true. The static block configures log4j through ConfigureLog4J before any logging method
 * runs. Every call re-checks SDStatus() and then isDebug. Because isDebug starts false, nothing is
 * logged until a caller sets it. The two e() overloads add the caller's thread id, file and line,
 * found by getFunctionName(), in front of the message.
 */
package com.camera.log;

import android.os.Environment;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Log {
	public static boolean isDebug;
	private static boolean isWFile;
	static {
		if (SDStatus()) {
			ConfigureLog4J.configure();
			// Must come after configure(), which set the root to ERROR; raising it to ALL lets the
			// info and debug calls below reach the file.
			LogManager.getRootLogger().setLevel(Level.ALL);
		}
		// Logging stays off until some caller sets this public flag to true.
		isDebug = false;
		isWFile = false;
	}

	/**
	 * Walks the current thread's stack and skips native frames, java.lang.Thread frames and frames
	 * of this class. The class name is taken from the top frame of a freshly thrown exception. It
	 * returns the first remaining frame as "[threadId: File.java:line]", or null when every frame
	 * is skipped.
	 */
	private static String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
		}
		try {
			throw new Exception();
		} catch (Exception e) {
			StackTraceElement[] cuStackList = e.getStackTrace();
			String clazzName = cuStackList[0].getClassName();
			for (StackTraceElement st : sts) {
				if (st.isNativeMethod()
						|| st.getClassName().equals(Thread.class.getName())
						|| st.getClassName().equals(clazzName)) {
					continue;
				}

				return "[" + Thread.currentThread().getId() + ": "
						+ st.getFileName() + ":" + st.getLineNumber() + "]";
			}
			return null;
		}
	}

	public static void i(String clazz, Object obj) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			log.info(obj);
		}

	}

	public static void i(String clazz, Throwable t) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			log.info("INFO:", t);
		}
	}

	public static void w(String clazz, Object obj) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			log.warn(obj);
		}

	}

	public static void w(String clazz, Throwable t) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			log.warn("WARN:", t);
		}
	}

	public static void e(String clazz, Throwable t) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			String funName = getFunctionName();
			// The Throwable is turned into text, so only its toString() is logged and never its
			// stack trace.
			if (funName == null)
				log.error(t.toString());
			else
				log.error(funName + " - " + t);
		}
	}

	public static void e(String clazz, String msg) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			String funName = getFunctionName();
			if (funName == null)
				log.error(msg.toString());
			else
				log.error(funName + " - " + msg);

		}
	}

	public static void d(String clazz, Object obj) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			log.debug(obj);
		}
	}

	public static void d(String clazz, Throwable t) {
		if (!SDStatus()) {
			return;
		}
		if (isDebug) {
			Logger log = Logger.getLogger(clazz);
			log.debug("DEBUG", t);
		}
	}

	/**
	 * Returns true only for the exact MEDIA_MOUNTED state; a read-only mount or a removed card
	 * returns false and silences every method.
	 */
	private static boolean SDStatus() {
		String dir = Environment.getExternalStorageState();
		if (dir != null && dir.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
