package com.galveza.android.app.fragments.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IOatosService;
import com.galveza.util.JSON;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image and swipes to the other images of its folder. Arguments (OatosTools.openImage):
 * "filePath" the QYFile path of the shown image, "fileName", "type" short, "filedto",
 * "permissiondto", "fileParentPath", and "imageList" (EntImageListDTO or PerImageListDTO, may be
 * null). An image that is not on the phone yet is downloaded to the cache when its page is shown.
 */
public class ViewPagerFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private final List<FileDTO> images = new ArrayList<FileDTO>();
	/** QYFile path of each image, null while it is not on the phone. */
	private final List<String> paths = new ArrayList<String>();
	private final SparseArray<View> pageViews = new SparseArray<View>();
	/** The page whose image is downloading, -1 for none. */
	private int downloadingPosition = -1;
	private long taskId = -1L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.image_view_pager, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Button returnButton = (Button) findViewById(R.id.return_button);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		returnButton.setOnClickListener(this);

		images.clear();
		paths.clear();
		Bundle args = getArguments();
		String filePath = args.getString("filePath");
		FileDTO fileDTO = JSON.fromJsonAsObject(args.getString("filedto"), FileDTO.class);
		Serializable imageList = args.getSerializable("imageList");
		if (imageList instanceof EntImageListDTO && ((EntImageListDTO) imageList).getEntImageList() != null) {
			images.addAll(((EntImageListDTO) imageList).getEntImageList());
		} else if (imageList instanceof PerImageListDTO && ((PerImageListDTO) imageList).getPerImageList() != null) {
			images.addAll(((PerImageListDTO) imageList).getPerImageList());
		}

		// The shown image is the list entry with its guid; without a list it is the only page.
		int current = -1;
		// Matched by guid. A FileDTO without a guid never matches and is shown alone.
		for (int i = 0; fileDTO != null && i < images.size(); i++) {
			if (fileDTO.getGuid() != null && fileDTO.getGuid().equals(images.get(i).getGuid())) {
				current = i;
				break;
			}
		}
		if (current == -1) {
			// The list is dropped when the shown file is not in it. The single page is the
			// FileDTO, or a bare one named by "fileName".
			images.clear();
			if (fileDTO == null) {
				fileDTO = new FileDTO();
				fileDTO.setName(args.getString("fileName"));
			}
			images.add(fileDTO);
			current = 0;
		}
		for (int i = 0; i < images.size(); i++) {
			// The shown image uses the "filePath" argument; the others are looked up in the cache
			// and are null when absent.
			paths.add(i == current ? filePath : getLocalPath(images.get(i)));
		}

		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(current);
		viewPager.setOnPageChangeListener(this);
		// Called by hand: the listener is set after setCurrentItem, and page 0 never fires a
		// change, so the first title and download would be missed.
		onPageSelected(current);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The cached copy of an image, or null when it is not on the phone.
	 */
	private String getLocalPath(FileDTO dto) {
		QYFileStore store = new QYFileStore();
		QYFile file;
		if (dto instanceof PersonalFileDTO) {
			file = store.getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), dto.getGuid());
		} else {
			file = store.getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), dto.getGuid());
		}
		return file != null && file.exists() ? file.getPath() : null;
	}

	@Override
	public void onPageSelected(int position) {
		setTitle(images.get(position).getName());
		// Only one download runs at a time. A missing page swiped to meanwhile is fetched when
		// that download finishes. A failed page is tried again when it is selected again.
		if (paths.get(position) == null && downloadingPosition == -1) {
			download(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Downloads one image to the cache through the service, as the other file screens do.
	 */
	private void download(final int position) {
		FileDTO dto = images.get(position);
		IOatosService service = getOatosService();
		if (service == null) {
			showFailed(position);
			return;
		}
		String disk = dto instanceof PersonalFileDTO ? "onlinedisk" : "sharedisk";
		try {
			// Set before bindPage, so the page shows the loading text while the request starts.
			downloadingPosition = position;
			bindPage(position);
			taskId = service.downloadRawFile(dto.getFileId(), dto.getGuid(), disk, dto.getGuid(),
					new HandleComFileDownloadListener(new FileDownloadListener() {

						@Override
						public void onProgress(long totalSize, long completeSize) {
						}

						@Override
						public void onFinish(String path) {
							// State is cleared before the view check, so a later page can still
							// start a download after this screen's view is gone.
							downloadingPosition = -1;
							taskId = -1L;
							// The path is kept even without a view, so a rebuilt page shows the
							// image.
							paths.set(position, path);
							if (getView() == null) {
								return;
							}
							bindPage(position);
							// The user may have swiped on meanwhile: fetch the image now shown.
							if (paths.get(viewPager.getCurrentItem()) == null) {
								download(viewPager.getCurrentItem());
							}
						}

						@Override
						public void onFail(String error) {
							downloadingPosition = -1;
							taskId = -1L;
							if (getView() != null) {
								showFailed(position);
							}
						}
					}));
		} catch (RemoteException e) {
			e.printStackTrace();
			// The service call threw, so taskId was never given a new value.
			downloadingPosition = -1;
			showFailed(position);
		}
	}

	private void showFailed(int position) {
		// A page not built yet shows nothing here; instantiateItem binds it later as loading.
		View page = pageViews.get(position);
		if (page != null) {
			((TextView) page.findViewById(R.id.load_text)).setText(R.string.downloadfileretry);
			page.findViewById(R.id.load_text).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the image of a page, or its loading text while it is not on the phone.
	 */
	private void bindPage(int position) {
		View page = pageViews.get(position);
		if (page == null) {
			return;
		}
		ImageView imageView = (ImageView) page.findViewById(R.id.imageview);
		TextView loadText = (TextView) page.findViewById(R.id.load_text);
		String path = paths.get(position);
		// A path whose file is gone or does not decode gives null, and the error text is shown.
		Bitmap bitmap = path != null ? decode(new QYFile(path).getNativeFile()) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			loadText.setVisibility(View.GONE);
		} else {
			imageView.setImageDrawable(null);
			loadText.setText(path != null ? R.string.error_getEncoding : R.string.loading);
			loadText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decodes the file scaled down to about the screen size, so large photos fit in memory.
	 */
	private Bitmap decode(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size into options; no pixels are loaded.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int max = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		// The sample is a power of two, doubled while the halved long side still reaches the
		// screen's long side. A 4000x3000 photo on a 1920x1080 screen gets 2 (4000/2 = 2000 >=
		// 1920; 4000/4 = 1000 < 1920) and decodes to 2000x1500. The max > 0 test stops an endless
		// loop when the display size is 0.
		while (max > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Stops a download that is still running, as the other file screens do on leaving.
	 */
	private void cancelDownload() {
		IOatosService service = getOatosService();
		if (taskId != -1L && service != null) {
			try {
				service.downloadFileStatus(taskId, -1L);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Reset even without a service, so no later page waits on a task that will never finish.
		taskId = -1L;
		downloadingPosition = -1;
	}

	@Override
	public void onDestroyView() {
		// Pages go with the view; bindPage and showFailed then find nothing, and the callbacks
		// already check getView.
		pageViews.clear();
		super.onDestroyView();
	}

	@Override
	protected boolean onBackPressed() {
		cancelDownload();
		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			cancelDownload();
			backFragment();
			break;
		default:
			break;
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(container.getContext()).inflate(R.layout.show_image, container, false);
			container.addView(page);
			// Keyed by position, so bindPage and showFailed reach the live page; destroyItem
			// removes the key.
			pageViews.put(position, page);
			bindPage(position);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			pageViews.remove(position);
		}
	}
}
