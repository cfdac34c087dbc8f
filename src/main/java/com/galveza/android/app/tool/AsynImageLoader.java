/*
 * Loads bitmaps off the UI thread and keeps them in memory as soft references keyed by path.
 * asynShowImage or asynLoadImage returns a cached bitmap at once; otherwise it queues a Task and
 * starts a worker thread if none is active. The worker empties the queue, takes each bitmap from a
 * local icon file or from ResourceServer, caches it and posts the Task to a Handler, which runs
 * the Task's callback. The callback writes downloaded bitmaps to the icon file, so later loads
 * take the disk branch.
 */
package com.galveza.android.app.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.io.QYFileInputStream;
import com.galveza.android.filesys.io.QYFileOutputStream;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.server.ResourceServer;
import com.galveza.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * @ClassName: AsynImageLoader
 * @Descrition: 异步图像加载工具
 */
@SuppressLint("HandlerLeak")
public class AsynImageLoader
{
	/**
	 * Loop condition of the worker; only the constructor sets it true and only exit clears it.
	 */
	protected volatile boolean isRunning = false;
	/**
	 * Tells asynLoadImage whether a worker thread is active, so at most one is started per batch;
	 * the worker clears it when the queue runs dry.
	 */
	protected volatile boolean threadRunnin;
	/**
	 * Values are soft references, so the collector may clear them; asynLoadImage then drops the
	 * entry and loads again.
	 */
	protected Hashtable<String, SoftReference<Bitmap>> bitmapCaches;
	/**
	 * Shared FIFO: callers append, the worker removes index 0.
	 */
	protected Vector<Task> taskQueue;

	public static String IMAGE_THUMBNAIL = "image_thumbnail";
	public static String VIDEO_THUMBNAIL = "video_thumbnail";

	public AsynImageLoader()
	{
		bitmapCaches = new Hashtable<String, SoftReference<Bitmap>>();
		taskQueue = new Vector<Task>();
		isRunning = true;
	}

	/**
	 * Runs on the worker thread. task.cache is set to true only when the bitmap came from the
	 * local file, so callbacks skip saving it again; the result may be null.
	 */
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
			bitmap = resourceServer.loadUserIcon(UserPreferences.getToken(), task.path);
			task.cache = false;
		}
		return bitmap;
	}

	/**
	 * Each bitmap, even null, is cached before its Task is posted; a null entry reads as cleared
	 * on the next lookup and is reloaded.
	 */
	protected Runnable runnable = new Runnable() {
		@Override
		public void run()
		{
			threadRunnin = true;
			while (isRunning)
			{
				if (taskQueue.size() > 0)
				{
					Task task = taskQueue.remove(0);

					String fileName = FileUtil.getFileName(task.path);
					task.bitmap = getBitmap(fileName, task);

					bitmapCaches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
					if (handler != null)
					{
						Message msgMessage = handler.obtainMessage();
						msgMessage.obj = task;
						handler.sendMessage(msgMessage);
					}
				}
				else
					break;
			}
			threadRunnin = false;
		}
	};

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the loader, normally the UI thread where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			Task task = (Task) msg.obj;
			task.callback.loadImage(task.path, task.id, task.bitmap, task.cache);
		}
	};

	/**
	 * The default resource imageId shows until the callback replaces it.
	 */
	public void asynShowImage(ImageView imageView, String url, int imageId)
	{
		if (url == null)
			imageView.setImageResource(imageId);
		else
		{
			Bitmap bitmap = asynLoadImage(url, imageView, getImageCallback(imageView, imageId));
			if (bitmap == null)
				imageView.setImageResource(imageId);
			else
				imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * When the view's id still matches the Task's id, a downloaded bitmap is saved under the
	 * path's file name; otherwise the view is reset to resId. A non-null bitmap is then set on the
	 * view in both cases.
	 */
	protected ImageCallback getImageCallback(final ImageView imageView, final int resId)
	{
		return new ImageCallback() {
			@Override
			public void loadImage(String path, int id, Bitmap bitmap, boolean cache)
			{
				if (id == imageView.getId())
				{
					if (!cache)
						saveBitmapToLocal(bitmap, FileUtil.getFileName(path));

				}
				else
					imageView.setImageResource(resId);

				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
			}
		};
	}

	/**
	 * Returns null whenever a Task is queued. Tasks are equal by path, so a request for a path
	 * already queued is dropped along with its callback.
	 */
	public Bitmap asynLoadImage(String path, ImageView imageView, ImageCallback imageCallback)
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
		if (!taskQueue.contains(task))
		{
			taskQueue.add(task);
			if (!threadRunnin)
			{
				// Set here too, so a second call before the new thread reaches run does not start
				// another thread.
				new Thread(runnable, "AsynImageLoader runnable").start();
				threadRunnin = true;
			}
		}
		return bitmap;
	}

	public Bitmap getBitmapFromLocal(String path)
	{
		Bitmap bm = null;
		try
		{
			bm = BitmapFactory.decodeStream(new QYFileInputStream(path));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * Returns false for a null bitmap, a null file or an I/O failure; PNG is lossless, so the
	 * quality value 100 has no effect.
	 */
	public boolean saveBitmapToLocal(Bitmap bm, String fileName)
	{
		boolean result;

		if (bm == null)
			return false;

		QYFileStore fileStore = new QYFileStore();
		QYFile cacheFile = fileStore.getSDIconFile(fileName);
		if (cacheFile != null)
		{
			try
			{
				if (!cacheFile.exists())
					cacheFile.createNewFile();
				QYFileOutputStream bos = new QYFileOutputStream(cacheFile);
				bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				result = true;
			}
			catch (FileNotFoundException e)
			{
				result = false;
				e.printStackTrace();
			}
			catch (IOException e)
			{
				result = false;
				e.printStackTrace();
			}
		}
		else
			result = false;

		return result;
	}

	/**
	 * Only ends the loop after the current task; queued tasks stay in the queue.
	 */
	public void exit()
	{
		isRunning = false;
	}

	public interface ImageCallback
	{
		public void loadImage(String path, int id, Bitmap bitmap, boolean cache);
	}

	/**
	 * width, height and type are read only by BackUpImageLoader.
	 */
	protected class Task
	{
		String path;
		Bitmap bitmap;
		ImageCallback callback;
		int id;
		int width, height;
		String type;
		boolean cache;

		@Override
		public boolean equals(Object obj)
		{
			Task task = (Task) obj;
			return task.path.equals(this.path);
		}
	}
}
