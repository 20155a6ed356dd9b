/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: runs a save on a background
 * thread and hands its result to the listener on the main thread.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor {
	private final Callable<Boolean> save;

	public SaveExecutor(Callable<Boolean> save) {
		this.save = save;
	}

	public void listen(final SaveCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				boolean ok;
				try {
					ok = save.call();
				} catch (Exception e) {
					ok = false;
				}
				final boolean success = ok;
				main.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onFinish(success);
						}
					}
				});
			}
		}.start();
	}
}
