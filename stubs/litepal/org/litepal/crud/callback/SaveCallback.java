/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: the callback of an
 * asynchronous save, called on the main thread with whether the save worked.
 */
package org.litepal.crud.callback;

public interface SaveCallback {

	void onFinish(boolean success);
}
