/*
 * Loads online-disk icons: an icon file found by file name is decoded locally; otherwise the path
 * is fetched from ResourceServer under "/onlinedisk/". Its View callback saves downloads and draws
 * them as the background when the tag matches.
 */
package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.server.ResourceServer;
import com.galveza.util.FileUtil;

public class DiskIconLoader extends BackUpImageLoader
{

	@Override
	public Bitmap getBitmap(String fileName, Task task)
	{
		Bitmap bitmap;
		QYFileStore fileStore = new QYFileStore();
		QYFile tempFile = fileStore.getSDIconFile(fileName);
		if (tempFile != null && tempFile.exists())
		{
			bitmap = getBitmapFromLocal(tempFile.getPath());
			task.cache = true;
		}
		else
		{
			ResourceServer resourceServer = new ResourceServer(ServiceURL.getServiceURL());
			// The cache key stays the bare path; only the server request gets the prefix.
			bitmap = resourceServer.loadUserIcon(UserPreferences.getToken(), "/onlinedisk/" + task.path);
			task.cache = false;
		}
		return bitmap;
	}

	@Override
	protected ImageCallback getImageCallback(final View view, final int resId)
	{
		return new ImageCallback() {
			@Override
			public void loadImage(String path, int id, Bitmap bitmap, boolean cache)
			{
				if (!cache)
					saveBitmapToLocal(bitmap, FileUtil.getFileName(path));

				if (path.equals(view.getTag()) && bitmap != null)
					view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		};
	}
}
