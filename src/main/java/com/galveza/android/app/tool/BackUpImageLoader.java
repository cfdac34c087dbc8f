/*
 * Adds thumbnails of local backup files to the loader. When the Task path names an existing file,
 * the worker builds an image or video-frame thumbnail of the requested size according to
 * Task.type; otherwise it downloads as the parent does. Extra entry points carry width, height and
 * type into the Task, and View variants paint a background instead of an ImageView. Callbacks draw
 * only when the view's tag still equals the path, so a view reused for another path keeps its new
 * content.
 */
package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.ImageView;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.server.ResourceServer;
import com.galveza.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;

public class BackUpImageLoader extends AsynImageLoader
{
	/**
	 * A type matching neither constant leaves the bitmap null yet marks it as cached, so nothing
	 * is saved.
	 */
	@Override
	public Bitmap getBitmap(String fileName, Task task)
	{
		Bitmap bitmap = null;
		BackUpQYFile tempFile = new BackUpQYFile(task.path);
		if (tempFile != null && tempFile.exists())
		{
			if (IMAGE_THUMBNAIL.equals(task.type))
			{
				bitmap = getImageThumbnail(task.path, task.width, task.height);
			}
			else if (VIDEO_THUMBNAIL.equals(task.type))
			{
				bitmap = getVideoThumbnail(task.path, task.width, task.height, Thumbnails.MICRO_KIND);
			}
			task.cache = true;
		}
		else
		{
			ResourceServer resourceServer = new ResourceServer(ServiceURL.getServiceURL());
			bitmap = resourceServer.loadUserIcon(UserPreferences.getToken(), task.path);
			task.cache = false;
		}
		return bitmap;
	}

	/**
	 * Same flow as the parent's asynShowImage, plus the thumbnail size and type.
	 */
	public void asynShowImage(ImageView imageView, String url, int imageId, int width, int height, String type)
	{
		if (url == null)
			imageView.setImageResource(imageId);
		else
		{
			Bitmap bitmap = asynLoadImage(url, imageView, getImageCallback(imageView, imageId), width, height, type);
			if (bitmap == null)
				imageView.setImageResource(imageId);
			else
				imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * For any View: the image goes to the background, and the default resource shows until the
	 * load completes.
	 */
	public void asynShowImage(View view, String url, int imageId, int width, int height, String type)
	{
		if (url == null)
			view.setBackgroundResource(imageId);
		else
		{
			Bitmap bitmap = asynLoadImage(url, view, getImageCallback(view, imageId), width, height, type);
			if (bitmap == null)
				view.setBackgroundResource(imageId);
			else
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	/**
	 * Local file whose existence is checked directly on the plain file system.
	 */
	private class BackUpQYFile extends QYFile
	{
		public BackUpQYFile(String path)
		{
			super(path);
		}

		@Override
		public boolean exists()
		{
			File file = new File(getPath());
			return file.exists();
		}
	}

	/**
	 * Unlike the parent, never saves to disk and leaves the view untouched when the tag no longer
	 * matches.
	 */
	@Override
	protected ImageCallback getImageCallback(final ImageView imageView, int resId)
	{
		return new ImageCallback() {
			@Override
			public void loadImage(String path, int id, Bitmap bitmap, boolean cache)
			{
				if (path.equals(imageView.getTag()) && bitmap != null)
					imageView.setImageBitmap(bitmap);
			}
		};
	}

	/**
	 * Saving happens before the tag check, so a downloaded bitmap reaches disk even if the view
	 * has moved to another path.
	 */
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

	/**
	 * Equality is by path only, so a second request for a queued path with a different size or
	 * type is dropped.
	 */
	public Bitmap asynLoadImage(String path, ImageView imageView, ImageCallback imageCallback, int width, int height, String type)
	{
		Bitmap bitmap = null;
		if (bitmapCaches.containsKey(path))
		{
			SoftReference<Bitmap> rf = bitmapCaches.get(path);
			bitmap = rf.get();
			if (bitmap != null)
				return bitmap;
			else
				bitmapCaches.remove(path);
		}
		Task task = new Task();
		task.path = path;
		task.id = imageView.getId();
		task.callback = imageCallback;
		task.width = width;
		task.height = height;
		task.type = type;
		if (!taskQueue.contains(task))
		{
			taskQueue.add(task);
			if (!threadRunnin)
			{
				new Thread(runnable, "AsynImageLoader runnable").start();
				threadRunnin = true;
			}
		}
		return bitmap;
	}

	/**
	 * Same as the ImageView overload; only the view's id is read.
	 */
	public Bitmap asynLoadImage(String path, View imageView, ImageCallback imageCallback, int width, int height, String type)
	{
		Bitmap bitmap = null;
		if (bitmapCaches.containsKey(path))
		{
			SoftReference<Bitmap> rf = bitmapCaches.get(path);
			bitmap = rf.get();
			if (bitmap != null)
				return bitmap;
			else
				bitmapCaches.remove(path);
		}
		Task task = new Task();
		task.path = path;
		task.id = imageView.getId();
		task.callback = imageCallback;
		task.width = width;
		task.height = height;
		task.type = type;
		if (!taskQueue.contains(task))
		{
			taskQueue.add(task);
			if (!threadRunnin)
			{
				new Thread(runnable, "AsynImageLoader runnable").start();
				threadRunnin = true;
			}
		}
		return bitmap;
	}

	/**
	 * Two decodes: the first, with inJustDecodeBounds, reads only the dimensions. The sample size
	 * is the smaller of the two integer ratios, at least 1; for a 4000x3000 image at 200x200,
	 * beWidth 20 and beHeight 15 give 15, which the decoder rounds down to 8. extractThumbnail
	 * then center-crops to the exact size and recycles the intermediate. width and height must be
	 * above zero.
	 */
	private Bitmap getImageThumbnail(String imagePath, int width, int height)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 0;
		if (beWidth < beHeight)
		{
			be = beWidth;
		}
		else
		{
			be = beHeight;
		}
		if (be <= 0)
		{
			be = 1;
		}
		options.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * MICRO_KIND frames come from MediaStore and are then cropped to width by height.
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind)
	{
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
}
