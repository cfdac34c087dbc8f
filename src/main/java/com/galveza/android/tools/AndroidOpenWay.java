/*
 * Builds a view intent for a file URI and returns it only when some activity can handle it. The
 * MIME type is looked up in MineTypeProvider by the path's extension, and validate checks the
 * intent with the PackageManager.
 */
package com.galveza.android.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galveza.android.business.moudle.MineTypeDTO;
import com.galveza.android.business.provider.MineTypeProvider;

import java.util.List;

public class AndroidOpenWay {
	@SuppressLint("DefaultLocale")
	public static Intent openFile(Context mContext, Uri uri) {
		if (mContext == null || uri == null) {
			return null;
		}

		Intent intent = null;
		String end = uri.getPath();
		if (end != null) {

			// Takes the text after the last dot, so "/sdcard/a.PDF" gives "PDF", which is then
			// lowercased for the lookup. A path with no dot is used whole.
			end = end.substring(end.lastIndexOf(".") + 1, end.length());

			MineTypeProvider typeProvider = new MineTypeProvider(mContext);
			MineTypeDTO mineTypeDTO = typeProvider.queryBySuffix(end
					.toLowerCase());

			// When no MIME row exists, intent is still null and null is returned.
			if (mineTypeDTO != null) {
				intent = new Intent();
				// NEW_TASK lets the intent start from a non-Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, mineTypeDTO.getMineType());
				return validate(mContext, intent);
			}

		}
		return intent;
	}

	/**
	 * Returns the intent unchanged if at least one activity resolves it, otherwise null. Callers
	 * only need a null check.
	 */
	public static Intent validate(Context mContext, Intent intent) {
		List<ResolveInfo> list = mContext.getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

		if (list == null || list.isEmpty()) {
			return null;
		}
		return intent;
	}
}
