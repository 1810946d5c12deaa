/*
 * Formats stack traces of the calling thread, or of every live thread, as tab-indented lines, and
 * supplies a factory for daemon threads. Two flags read from FileUtil on each call decide whether
 * a trace is cut down to one frame. A separator for the all-threads header is built once at class
 * load.
 */
package com.esri.arcgis.discovery.util;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

	/**
	 * Built in the static block below and used only by getStackTraceForAllThreads, between a
	 * thread's id and name.
	 */
	private static final String threadIdNameSeparator;

	static {
		// decode the obfuscated separator literal
		char[] chars = "x\\".toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 69;
				break;
			case 4:
				key = 7;
				break;
			case 5:
				key = 79;
				break;
			default:
				key = 102;
				break;
			}
			// Each char is XORed with 100 XOR a key chosen by index modulo 7, so the key pattern
			// repeats every seven chars.
			chars[i] = (char) (chars[i] ^ (100 ^ key));
			i++;
		} while (i < chars.length);
		threadIdNameSeparator = new String(chars).intern();
	}

	/**
	 * Return the stack trace for this thread
	 * 
	 * @return stack trace for this thread
	 */
	public static String getStackTrace() {
		int traceLimitFlag = FileUtil.getTraceLimitFlag();
		StringBuilder stString = new StringBuilder("\n");
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for (StackTraceElement ste : stackTrace) {
			stString.append("\t").append(ste.toString()).append("\n");
			// Any nonzero flag stops after the first frame, leaving one tab-indented line after
			// the leading newline.
			if(traceLimitFlag != 0)
				break;
		}
		return stString.toString();
	}

	/**
	 * Return only the entries that start with <code>filter</code>
	 * @return stack trace for this thread
	 */
	public static String getStackTrace(String filter) {
		int traceLimitFlag = FileUtil.getTraceLimitFlag();
		// A null filter becomes empty, and every string starts with the empty string, so every
		// frame matches.
		if(filter == null) {
			filter = "";
		}
		StringBuilder stString = new StringBuilder("\n");
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for (StackTraceElement ste : stackTrace) {
			if (ste.toString().startsWith(filter)) {
				stString.append("\t").append(ste.toString()).append("\n");
			}
			// This runs whether or not the frame matched, so with a nonzero flag only the first
			// frame is tested, and a miss returns just "\n".
			if(traceLimitFlag != 0)
				break;
		}
		return stString.toString();
	}

	/**
	 * Return stack trace for all threads
	 * @return stack trace for all threads
	 */
	public static String getStackTraceForAllThreads() {
		int fullTraceFlag = FileUtil.getFullTraceFlag();
		StringBuffer buf = new StringBuffer("");
		Iterator<Map.Entry<Thread, StackTraceElement[]>> it = Thread.getAllStackTraces().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Thread, StackTraceElement[]> nextStack = it.next();
			StringBuffer ts = new StringBuffer();
			Thread t = nextStack.getKey();
			ts.append(t.getId() + threadIdNameSeparator + t.getName() + "\n");
			StackTraceElement[] stackTrace = nextStack.getValue();
			for (StackTraceElement ste : stackTrace) {
				ts.append("\t" + ste.toString() + "\n");
				// A zero flag keeps one frame per thread, and the check below then stops after the
				// first thread the map yields.
				if(fullTraceFlag == 0)
					break;
			}
			buf.append(ts);
			if(fullTraceFlag == 0)
				break;
		}
		return buf.toString();
	}

	/**
	 * Get daemon thread ThreadFactory
	 * @return ThreadFactory that creates daemon threads
	 */
	public static ThreadFactory getDaemonThreadFactory() {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
			      Thread t = new Thread(r);
			      // Daemon threads do not keep the JVM running once every non-daemon thread has
			      // ended.
			      t.setDaemon(true);
			      return t;
			    }
		};
	}

}
