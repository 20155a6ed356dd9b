package com.android.zhfp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/** Starts the stub backend (stubs/server) fresh, and waits for the app's background replies. */
public final class StubServer {
	private static Process process;

	/** A new server with the seed data, on port 80. */
	public static synchronized void restart() throws Exception {
		stop();
		process = new ProcessBuilder("python3", "stubs/server/server.py").inheritIO().start();
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(50);
		}
	}

	public static synchronized void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				if (process != null) {
					process.destroy();
				}
			}
		});
	}
}
