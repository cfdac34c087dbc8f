/*
 * Sends log events to Android logcat, choosing the Log call from the event level and passing the
 * throwable when present.
 */
package com.galveza.android.log.appender;

import android.util.Log;

import com.galveza.android.log.LogEvent;

public class LogCatAppender extends LogAppender {

	@Override
	public void close() throws Exception {
		// do nothing
	}

	@Override
	protected void write(LogEvent evt) throws Exception {
		String TAG = evt.tag;
		if (this.layout != null && evt.formative) {
			// The formatted text replaces the event's own message, so any later reader of this
			// same event object sees the layout output.
			evt.message = this.layout.format(evt);
		}

		switch (evt.level) {
		case VERBOSE:
			if (evt.throwable != null)
				Log.v(TAG, evt.message, evt.throwable);
			else
				Log.v(TAG, evt.message);
			break;
		case DEBUG:
			if (evt.throwable != null)
				Log.d(TAG, evt.message, evt.throwable);
			else
				Log.d(TAG, evt.message);
			break;
		case INFO:
			if (evt.throwable != null)
				Log.i(TAG, evt.message, evt.throwable);
			else
				Log.i(TAG, evt.message);
			break;
		case WARN:
			if (evt.throwable != null)
				Log.w(TAG, evt.message, evt.throwable);
			else
				Log.w(TAG, evt.message);
			break;
		case ERROR:
			if (evt.throwable != null)
				Log.e(TAG, evt.message, evt.throwable);
			else
				Log.e(TAG, evt.message);
			break;
		// FATAL goes through Log.e, the same call as ERROR.
		case FATAL:
			if (evt.throwable != null)
				Log.e(TAG, evt.message, evt.throwable);
			else
				Log.e(TAG, evt.message);
			break;
		// Any other level prints nothing.
		default:
			break;
		}
	}
}
