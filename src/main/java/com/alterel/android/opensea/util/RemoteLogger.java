package com.alterel.android.opensea.util;

/**
 * Static entry point for handing game logs to a remote logger task
 *
 */
public class RemoteLogger {

	/**
	 * Never set anywhere in this class, so send() always drops logs.
	 */
	private static boolean mLoggingEnabled = false;

	public static void send(GameLog log) {
		if (mLoggingEnabled) {
			// A new task per call, since an AsyncTask instance can execute only once.
			RemoteLoggerTask remote = new RemoteLoggerTask();
			remote.execute(log);
		}
	}
}
