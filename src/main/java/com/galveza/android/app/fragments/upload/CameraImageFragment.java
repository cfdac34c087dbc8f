/*
 * Shows a photo, passed in as a file Uri, lets the user rename it, and queues it for background
 * upload either unchanged or at one of three sizes. onActivityCreated must run first: it reads the
 * Uri, decodes a preview bitmap sized to the screen, binds every button to onClick, and fills the
 * route bar from the saved folder path. The shared preview bitmap is the source for both the size
 * estimates and the scaled copies written by getImage. The "key_upload_to" argument (0 means
 * enterprise) picks the route key and folder DTO type, and "key_upload_from" decides whether the
 * target folder is the last path entry or root (-1).
 */
package com.galveza.android.app.fragments.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 照相Fragment
 */
public class CameraImageFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Argument key for the Parcelable Uri of the image; it must be present, because its path is
	 * read without a null check.
	 */
	public static final String KEY_FILE = "key_file";
	/**
	 * 上传按钮
	 */
	private Button upload;
	/**
	 * 选择尺寸上传
	 */
	private Button selectSizeButton;
	/**
	 * 尺寸按钮
	 */
	private Button imageSizeButton;
	/**
	 * 超大尺寸按钮
	 */
	private Button bigImageSizebButton;
	/**
	 * 中等尺寸按钮
	 */
	private Button midImageSizeButton;
	/**
	 * 小尺寸按钮
	 */
	private Button smallImageSizeButton;
	/**
	 * 按钮组布局
	 */
	private  RelativeLayout buttonGroupLayout;
	/**
	 * 重命名文本框
	 */
	private EditText editText;
	/**
	 * 图像
	 */
	private ImageView imageView;
	/**
	 * 返回
	 */
	private Button return_button;
	/**
	 * 路径导航
	 */
	private RouteBar routeBar;


	/**
	 * The original image; the plain upload sends its own path, and its length is shown as the
	 * original size.
	 */
	private File file;
	/**
	 * 图像文件
	 */
	private Uri fileUri;

	/**
	 * Preview decoded at a reduced sample size; all scaled copies and size estimates derive from
	 * it, and onDestroyView recycles it.
	 */
	private Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Size codes for getImage: BIG doubles width and height at quality 100, MID keeps the preview
	 * size at 100, SMALL keeps it at 90.
	 */
	private final int BIG=3;
	private final int  MID=2;
	private final int SMALL=1;
	private static final String TAG = "CameraImageFragment";
	/**
	 * True while the size group is shown, so the return button and back press close the group
	 * instead of leaving.
	 */
	private Boolean isShowSelect=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cameraimage, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fileUri = getArguments().getParcelable(KEY_FILE);
		upload = (Button) findViewById(R.id.upload);
		selectSizeButton = (Button) findViewById(R.id.selectUploadImageSize);
		imageSizeButton = (Button) findViewById(R.id.imageSize);
		bigImageSizebButton=(Button)findViewById(R.id.imageBigSize);
		midImageSizeButton=(Button)findViewById(R.id.imageMidSize);
		smallImageSizeButton=(Button)findViewById(R.id.imageSmallSize);
		buttonGroupLayout=(RelativeLayout)findViewById(R.id.sizeButtonGroup);
		editText = (EditText) findViewById(R.id.rename_txt);
		imageView = (ImageView) findViewById(R.id.imageview);
		return_button = (Button) findViewById(R.id.return_button);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		// The screen dimensions read below bound the preview decode, so a large photo is not
		// loaded at full resolution.
		file = new File(fileUri.getPath());
		screenWidth = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		final String path = fileUri.getPath();
		bitmap = decodeImage(path, screenWidth, screenHeight);
		imageView.setImageBitmap(bitmap);
		editText.setText(file.getName());
		return_button.setOnClickListener(this);
		upload.setOnClickListener(this);
		selectSizeButton.setOnClickListener(this);
		imageSizeButton.setOnClickListener(this);
		bigImageSizebButton.setOnClickListener(this);
		midImageSizeButton.setOnClickListener(this);
		smallImageSizeButton.setOnClickListener(this);
		loadRouteBar();
	}

	/**
	 * 加载路径导航
	 */
	private void loadRouteBar() {
		if (isUploadToEnterprise()) {
			routeBar.setRoot(routeBar.getRoot().toString()
					+ getString(R.string.enterprisedisc));
		} else {
			routeBar.setRoot(routeBar.getRoot().toString()
					+ getString(R.string.self_disc));
		}
		// Null when nothing is saved under the route key; then only the disk root label appears.
		final ArrayList<RouteEntity>  routeEntities=getCurrentPath();
	    if (routeEntities!=null) {
			for (final RouteEntity routeEntity : routeEntities) {
				if (isUploadToEnterprise()) {
					 final EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO)routeEntity.data;
					 routeBar.push(new RouteEntity(entFolderDTO.getName(),entFolderDTO.getFolderId()));
				}else {
					final PersonalFolderDTO perFolderDTO = (PersonalFolderDTO)routeEntity.data;
					routeBar.push(new RouteEntity(perFolderDTO.getName(),perFolderDTO.getFolderId()));
				}
				
			}
		}
		
	}

	/**
	 * 解析图片
	 * 
	 * @param path
	 *            图片路径
	 * @param screenWidth
	 *            屏幕宽
	 * @param screenHeight
	 *            屏幕高
	 * @return 位图
	 */
	public Bitmap decodeImage(String path, int screenWidth, int screenHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		FileInputStream fileInputStream;
		// The first pass decodes nothing but fills outWidth and outHeight, which computeSampleSize
		// needs.
		options.inJustDecodeBounds = true;// 为true时不返回位图只返回图片高度和宽度
		BitmapFactory.decodeFile(path, options);// 只读取图片高宽到options中
		// 屏幕较短的一边
		int minSideLength = Math.min(screenWidth, screenHeight);
		// 计算缩放比例
		options.inSampleSize = computeSampleSize(options, minSideLength,
				screenWidth * screenHeight);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = false;
		options.inPurgeable = true;
		options.inTempStorage = new byte[16 * 1024];

		// Stays null if the file cannot be opened or decoded.
		Bitmap bmp = null;
		try {
			fileInputStream = new FileInputStream(path);
			bmp = BitmapFactory.decodeFileDescriptor(
					fileInputStream.getFD(), null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/** 计算缩放比率 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		// Factors up to 8 round up to a power of two (3 to 4, 5 to 8); larger ones round up to a
		// multiple of 8 (9 to 16, 17 to 24).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/** 计算缩放比率 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count at or under maxNumOfPixels;
		// -1 disables this limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest factor that keeps both sides at least minSideLength; -1 makes
		// it 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two bounds conflict, the pixel limit wins, so memory stays bounded even if the
		// short side drops below minSideLength.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 生成指定大小的图像
	 * 
	 * @param bmp
	 *            位图
	 * @param scaleSize
	 *            目标尺寸
	 * @return 生成图像
	 */
	public Bitmap scaleBitmap(Bitmap bmp,int scaleSize)
	{
		// scaleSize is an area factor, so each side scales by its square root: 4 doubles both
		// sides, and 1 makes a same-size copy.
		double scale=Math.sqrt(scaleSize);				
		Bitmap bigBitmap=Bitmap.createScaledBitmap(bmp,(int)(bmp.getWidth()*scale), (int)(bmp.getHeight()*scale),true);
		return bigBitmap;
	}
	/**
	 * 根据图像位图获得图像文件流大小
	 * 
	 * @param bitmap
	 *            位图
	 * @param isCompress
	 *            内容是否压缩
	 * @return 图像文件大小
	 */
	public long getImageSize(Bitmap bitmap, boolean isCompress) {
		// Encodes the bitmap as JPEG in memory only to count the bytes, which estimates the upload
		// size before any file is written.
		final  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (isCompress) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		final long length = baos.toByteArray().length;
		baos.reset();
		return length;
	}

	/**
	 * 保存图像
	 * 
	 * @param bitmap
	 *            位图
	 * @param path
	 *            目标路径
	 * @param isCompress
	 *            内容压缩
	 */
	public void saveImage(Bitmap bitmap, String path, boolean isCompress) {
		FileOutputStream out;
		try {
			out = new FileOutputStream(path);
			boolean saved;
			if (isCompress) {
				saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.flush();
			out.close();
			// A failed encode leaves a partial file, so it is removed; getImage then sees no file
			// and returns an empty path.
			if (!saved) {
				new File(path).delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			new File(path).delete();
		}
	}
	/**
	 * 生成指定大小的图像
	 * 
	 * @param size
	 *            目标尺寸
	 * @return 新生成图片路径
	 */
	public String  getImage(int size)
	{
		// Returns an empty string if scaling or saving fails; otherwise it returns the new file
		// path.
		String  path="";
		try {
			// Unknown size codes fall back to a same-size copy at quality 100.
			int sizeLevel=1;
			boolean isCompress=false;
			switch (size) {
			case BIG:
				sizeLevel=4;
				isCompress=false;
				break;
			case MID:
				sizeLevel=1;
				isCompress=false;
				break;
				
			case SMALL:
				sizeLevel=1;
				isCompress=true;
				break;
			default:
				break;
			}
			Bitmap scaleBmp=scaleBitmap(bitmap, sizeLevel);
			final String newPath= FileUtil.getOutputMediaImageFilePath();
			if (scaleBmp!=null) {
				saveImage(scaleBmp, newPath, isCompress);
				// saveImage deletes its output on failure, so the existence check decides whether
				// the new path is returned.
				if (new File(newPath).exists()) {
					path=newPath;
				}
			}
			else {
				// Without a scaled bitmap, the original file is uploaded instead.
				path=file.getAbsolutePath();
			}
		} catch (Exception e) {
			Log.e(TAG, " "+e);
		}
		return path;
	}
	/**
	 * 获取当前路经
	 * 
	 * @return
	 */
	protected ArrayList<RouteEntity> getCurrentPath() {
		// Returns null if no path list is stored under the key.
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap()
				.get(getListRouteKey());
	}

	/**
	 * 获取路由Key
	 * 
	 * @return
	 */
	private String getListRouteKey() {
		return getArguments().getInt("key_upload_to") == 0 ? "enterprise_main_data_list"
				: "personal_main_data_list";
	}
	/**
	 * 是否上传到企业云盘
	 * 
	 * @return
	 */
	private boolean isUploadToEnterprise() {
		return getArguments().getInt("key_upload_to") == 0;
	}
	/**
	 * 显示或隐藏尺寸大小按钮
	 * @param isShow 隐藏/隐现
	 */
	private void showSelectImageSizeButtonGroup(Boolean isShow)
	{
		isShowSelect=isShow;
		if (isShow) {
			// INVISIBLE keeps the hidden buttons' layout space, while the group uses GONE when
			// closed.
			upload.setVisibility(View.INVISIBLE);
			selectSizeButton.setVisibility(View.INVISIBLE);
			buttonGroupLayout.setVisibility(View.VISIBLE);
		} else {
			upload.setVisibility(View.VISIBLE);
			selectSizeButton.setVisibility(View.VISIBLE);
			buttonGroupLayout.setVisibility(View.GONE);
		}
	}
    /**
     * 显示尺寸大小
     * @param resId 资源id 
     * @param size 大小
     * @param button 按钮
     */
	private void  showImageSize(int resId,long size,Button button)
	{
		// The resource string holds a format placeholder, which is filled with the
		// FileUtil.byteToMG result for the byte count.
		String data=getResources().getString(resId);
		data=String.format(data, FileUtil.byteToMG(size, FileUtil.FileUnit.Bytes));
		button.setText(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons upload the original file unchanged.
		case R.id.upload:
		case R.id.imageSize:
			uploadImage(file.getAbsolutePath());
			// The page is left only when a name was entered; uploadImage rejects an empty name
			// with a toast, so the user stays to fix it.
			if (!editText.getText().toString().equals("")) {
				backFragment();
			}
			break;
		case R.id.selectUploadImageSize:
			showSelectImageSizeButtonGroup(true);
			showImageSize(R.string.imageSize, file.length(), imageSizeButton);
		   // A temporary double-size bitmap exists only to measure the BIG estimate, and it is
		   // recycled at once to free its memory.
		   final Bitmap	scaleBmp=scaleBitmap(bitmap,4);
			showImageSize(R.string.bigImageSize, getImageSize(scaleBmp,false), bigImageSizebButton);
			if (!scaleBmp.isRecycled()) {
				scaleBmp.recycle();
			}
			// The MID and SMALL estimates encode the preview at quality 100 and 90, matching what
			// getImage writes.
			showImageSize(R.string.midImageSize, getImageSize(bitmap,false), midImageSizeButton);
			showImageSize(R.string.smallImageSize, getImageSize(bitmap,true), smallImageSizeButton);
			break;
		case R.id.return_button:
			if (isShowSelect) {
				showSelectImageSizeButtonGroup(false);
			} else {
				backFragment();
			}
		   break;
		case R.id.imageBigSize:
			uploadImage(getImage(BIG));
			if (!editText.getText().toString().equals("")) {
				backFragment();
			}
			break;
		case R.id.imageMidSize:
			try {
				uploadImage(getImage(MID));				
				if (!editText.getText().toString().equals("")) {
					backFragment();
				}
			} catch (Exception e) {
				Log.e(TAG, ""+e);
			}
			break;			
		case R.id.imageSmallSize:
			uploadImage(getImage(SMALL));
			if (!editText.getText().toString().equals("")) {
				backFragment();
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected boolean onBackPressed() {
		// Returns true only when the press was used to close the size group.
		boolean isHandle=false;
		if (isShowSelect) {
			showSelectImageSizeButtonGroup(false);
			isHandle=true;
		}
		return isHandle;
	}
	/**
	 * 重命名图片并加入后台上传
	 * 
	 * @param path
	 */
	private void uploadImage(String path)
	{
		// An empty path is what getImage returns on failure.
		if (path.equals("")) {
			Log.e(TAG, "no image file to upload");
		}
		else if (editText.getText().toString().equals("")) {
			Tools.toast(getContext(), R.string.name_not_null);
		}
		else{
		// Renames the file on disk, which for the plain upload is the original photo itself;
		// newpath rebuilds the renamed location in the same directory.
		FileUtil.renameFile(path, editText.getText()
				.toString());
		final String newpath = FileUtil.getFileParent(path)
				+ File.separator
				+ editText.getText();
		long folderId = -1;
		// With "key_upload_from" 0, the target is the last entry of the current path, so that list
		// must be non-null and non-empty here.
		if (getArguments().getInt("key_upload_from") == 0) {
			final List<RouteEntity> list = getCurrentPath();
			FolderDTO parentFolderInfo = (FolderDTO) list.get(
					list.size() - 1).data;
			folderId = parentFolderInfo.getFolderId(); // 上传到普通or企业文件夹
		} else {
			folderId = -1; // 上传到根目录
		}
		// The job is queued first and the service notified afterwards, so the service picks up the
		// new entry.
		OatosTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), newpath, folderId, null);
		BackgroundUpoadService.backgroundUploadTaskChange(getContext());
		Tools.toast(getContext(), R.string.upload_transport);
	}}
	@Override
	public void onDestroyView() {
		// The shared preview is freed with the view; onClick would fail on a recycled bitmap, but
		// its buttons are gone by then.
		if (bitmap!=null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		super.onDestroyView();
	}
}
