/*
 * AsyncTask base whose executeParallel runs the task on the shared thread pool from Honeycomb on,
 * and uses plain execute on older releases.
 */
package app.models.util;

import android.os.AsyncTask;
import android.os.Build;

public abstract class ParallelTask extends AsyncTask<Object, Object, Object> {
	public final AsyncTask<Object, Object, Object> executeParallel(Object... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
