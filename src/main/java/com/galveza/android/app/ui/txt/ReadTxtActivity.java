/*
 * Shows a plain-text book page by page in a page-turning widget and offers cloud file actions for
 * the same file from a bottom menu. onCreate reads the path, display name and a JSON file record
 * from the Intent, builds the menu for the calling screen's form, then opens the book at the
 * offset saved in the "config" preferences and draws the first page into an off-screen bitmap.
 * Touches go through setOnTouchEvent, which has scrolling render the neighbouring page into a
 * second bitmap while the finger drags. postInvalidateUI and scrollFinish redraw the current page
 * and keep the shared begin offset, which is written back to preferences. Menu taps start async
 * tasks, and onFinsh updates the flags, icons and title when the server answers.
 */
package com.galveza.android.app.ui.txt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.galveza.android.app.ErrorCenter.OatosError;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.FavoritesAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.permission.PermissionCenter.PermissionListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertButtonDialog.OnCancelClickListener;
import com.galveza.android.app.ui.dialog.AlertButtonDialog.OnEnterClickListener;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.ui.dialog.MoreDialog.MoreDialogClickListener;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.AndroidOpenWay;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

/**
 * The activity is the listener for its own clicks, seek bars, menu bar, more dialog, permission
 * callbacks and async task results, so every callback works on the same fields below.
 */
@SuppressLint("WrongCall")
/**
 * 阅读txt电子书
 */
public class ReadTxtActivity extends Activity implements OnClickListener,
		OnSeekBarChangeListener, MenuBar.OnMenuClickListener,
		MoreDialogClickListener, PermissionListener, AsyncTaskListener {
	/**
	 * Screen size in pixels, taken in onCreate; both page bitmaps and the page widget are created
	 * at this size.
	 */
	int screenWidth, screenHeight;//屏幕的宽高
	/**
	 * Off-screen pages: the visible page is drawn into the first, and scrolling draws the page
	 * being turned to into the second.
	 */
	private Bitmap mCurPageBitmap, mNextPageBitmap;
	/**
	 * These canvases wrap the two bitmaps. Because they are static, every instance of this class
	 * in the process shares them, and each onCreate replaces them.
	 */
	public static Canvas mCurPageCanvas, mNextPageCanvas;

	private PageWidget mCurPageWidget;

	private String fileNameEdit;
	private RelativeLayout mTopBarSwitcher;
	private PopupWindow mPopupWindow, mToolpop, mToolpop1, mToolpop2,
			mToolpop3, mToolpop4;
	private PopupWindow mProgressjump;
	private PopupWindow mFontset;
	private View progress_fontset, progress_jump;

	/**
	 * Opens the book, moves between pages and draws a page onto a canvas; its buffer begin and end
	 * offsets are what begin mirrors.
	 */
	private BookPageFactory pagefactory;
	// 书的路径
	private String bookPath;
	private MenuBar mMenuBar;
	private RouteBar routeBar;
	private String mFileName;
	private String mFullPathName;
	private TextView mFilenameView, bookBtn1, bookBtn2, bookBtn3, bookBtn4;
	private static final String TAG = "Read2";
	/**
	 * Static handles to the progress label and page-jump bar, set in initUI and updated in
	 * onResume and onProgressChanged.
	 */
	public static TextView cur_percent_text;
	/**
	 * Read from preferences under the book path plus "count", defaulting to 1.
	 */
	protected long count = 1;

	/**
	 * Which screen opened the reader, from the "type" Intent extra (default 0). It picks the file
	 * record type, the menu items, the route text and which server calls are made.
	 */
	private short form;
	private LinearLayout bottom_tools_layout;
	private String jsonString;
	private EnterpriseFileDTO entFileDTO;
	private MoreDialog moreDialog;
	private SharedPreferences sp;
	/**
	 * Server-side state of the file as the menu shows it; each flag flips only in onFinsh after a
	 * successful call. hasToasted limits the first-page or last-page toast to once per touch
	 * gesture and is cleared on finger up.
	 */
	private boolean isRemind, isShare, isFavorite, hasToasted;
	/**
	 * Where the current touch began, used for the slop test and as the press point handed to the
	 * page widget.
	 */
	private int myPressedX, myPressedY;
	private SeekBar seekBar2, fontset_seekbar, progressjump_seekbar;
	public static SeekBar pagejump_seekbar;
	private TextView cur_percent;
	private RelativeLayout rlayout;
	protected int jumpPage;
	/**
	 * Static flag read and cleared in onStopTrackingTouch: when it is set, the redraw uses flag 4
	 * instead of 1.
	 */
	public static boolean isDragSeek;

	protected int PAGE = 1;

	// 判断是否是夜间模式，默认是白天模式
	private Boolean isNight;
	/**
	 * The 30 is replaced in onCreate by the stored "size" or, when none is stored, by defaultSize.
	 * light is divided by 10 to give the window brightness.
	 */
	private int size = 30, light;
	/**
	 * Width-scaled default font size set in onCreate: 20 per 320 pixels of width, so a 720 pixel
	 * wide screen gives 45.
	 */
	int defaultSize = 0;
	private Button more_button, return_button;
	private Context mContext = null;
	private Editor editor;

	/**
	 * Reads the brightness level (default 5) and night mode (default false). It must run after sp
	 * is set and before onCreate chooses the factory's colours.
	 */
	private void getLight() {
		light = sp.getInt("light", 5);
		isNight = sp.getBoolean("night", false);
	}

	/**
	 * Falls back to defaultSize, so it must be called after onCreate computes that value.
	 */
	private void getSize() {
		size = sp.getInt("size", defaultSize);
	}

	/**
	 * Direction of the current turn, 2 for the next page and 3 for the previous one, set in
	 * setOnTouchEvent and passed on to onDraw.
	 */
	private int pageType = 1;// 当前操作的页面对应的数
	private WindowManager.LayoutParams lp;
	/**
	 * Start offset of the visible page in the factory's buffer, copied from the factory after each
	 * redraw and saved under the book path plus "begin". Being static, it is shared across
	 * instances.
	 */
	private static int begin = 0;
	private PersonalFileDTO perFileDTO;
	private TransportProvider downLoadProvider;
	private PermissionDTO permissionDTO;

	/**
	 * Gesture state. myScreenIsTouched is true between down and up. myPendingPress stays true
	 * until a neighbouring page has been rendered, which decides whether finger up is a tap or a
	 * release. myPendingDirect marks a change of drag direction, so the widget gets a fresh press.
	 * downX and upX give the horizontal drag distance.
	 */
	private boolean myScreenIsTouched;
	private float downX, upX;
	private volatile boolean myPendingDirect;
	private volatile boolean myPendingPress;


	/**
	 * Handles the two top bar buttons: return closes the reader, and the other toggles night mode.
	 * The toggle swaps the text colour (grey 128 on main_bg at night, dark 28 on white_bg by day)
	 * and stores the mode. It then sets the factory's begin and end both to begin, so the redraw
	 * lays out the same page again in the new colours.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:// 返回按钮
			finish();
			break;
		case R.id.more_button:// 夜间阅读按钮
			if (isNight) {
				pagefactory.setM_textColor(Color.rgb(28, 28, 28));
				isNight = false;
				pagefactory.setBgBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.white_bg));
			} else {
				pagefactory.setM_textColor(Color.rgb(128, 128, 128));
				isNight = true;
				pagefactory.setBgBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.main_bg));
			}
			setLight();

			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			postInvalidateUI(1);
			break;

		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read); // 主要的布局文件

		// Every reader setting and the per-book position live in this one preferences file; editor
		// is reused for every write.
		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		// 下载
		downLoadProvider = new TransportProvider(this);
		// 接受其他页面的参数
		Intent intent = getIntent();
		// The Intent supplies the display name, the book's path, the file record as JSON and the
		// parent path shown in the route bar.
		mFileName = intent.getStringExtra("fileName");
		bookPath = intent.getStringExtra("filePath");
		jsonString = intent.getStringExtra("filedto");
		mFullPathName = intent.getStringExtra("fileParentPath");
		form = intent.getShortExtra("type", (short) 0);
		// Personal-disk and my-share forms carry a personal file record; every other form,
		// including the default 0, carries an enterprise one, so only one of the two fields is
		// filled.
		if (form == FragmentConst.FORM_USERDISK || form == FragmentConst.FORM_MYSHARE) {
			perFileDTO = JSON.fromJsonAsObject(jsonString,
					PersonalFileDTO.class);
		} else {
			entFileDTO = JSON.fromJsonAsObject(jsonString,
					EnterpriseFileDTO.class);
		}

		//初始化moreDialog;
		moreDialog = new MoreDialog(this,(short) 1,"file",this);

		// 获取权限
		String jsonPermission = getIntent().getStringExtra("permissiondto");
		// Without a permission extra, permissionDTO stays null and goes to the permission checks
		// as null.
		if (jsonPermission != null) {
			permissionDTO = JSON.fromJsonAsObject(jsonPermission,
					PermissionDTO.class);
		}

		// 初始化控件
		initUI();

		// initUI must run first because these use the views it finds. The menu must be built
		// before loadOther, which restyles its children by index.
		loadmMenuBar();
		loadOther();

		mContext = this.getBaseContext();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕信息
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		defaultSize = screenWidth * 20 / 320;
		// Both bitmaps cover the full screen at 4 bytes per pixel; for example, 720 by 1280 gives
		// 3,686,400 bytes each.
		mCurPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);

		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		mCurPageWidget = new PageWidget(this, this, screenWidth, screenHeight);
		rlayout.addView(mCurPageWidget);

		freshFileName(mFileName);

		// Until a turn starts, the widget gets the current bitmap in both slots.
		mCurPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);

		mCurPageWidget.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				return setOnTouchEvent(mCurPageWidget, v, e);
			}

		});

		setPop();
		// Font size and light are read only after defaultSize is known, so the size fallback is
		// width-scaled.
		getSize();
		getLight();

		count = sp.getLong(bookPath + "count", 1);


		lp = getWindow().getAttributes();
		// Brightness is light divided by 10, floored at 0.01 so level 0 does not give a fully dark
		// window; level 5 gives 0.5.
		lp.screenBrightness = (light / 10.0f) < 0.01f ? 0.01f : (light / 10.0f);
		getWindow().setAttributes(lp);

		pagefactory = new BookPageFactory(screenWidth, screenHeight, this);
		if (isNight == true) {
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.main_bg));
			pagefactory.setM_textColor(Color.rgb(128, 128, 128));
		} else {
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.white_bg));
			pagefactory.setM_textColor(Color.rgb(28, 28, 28));
		}

		// Resume point from the last session, or 0 for a book never opened.
		begin = sp.getInt(bookPath + "begin", 0);

		// If the book cannot be opened, the reader toasts and closes. The font size is applied
		// after openbook and before the first draw.
		try {
			pagefactory.openbook(
					new QYFile(bookPath).getNativeFile().getAbsolutePath(), begin);
			pagefactory.setM_fontSize(size);
			pagefactory.onDraw(mCurPageCanvas, 1);
		} catch (IOException e1) {
			Log.e(TAG, "打开电子书失败", e1);
			Tools.toast(this, R.string.open_txt_faile);
			finish();
		}
	}

	/**
	 * Sets the title and route text. For favorite, remind and my-share forms the route shows the
	 * parent path alone; otherwise it shows the parent path, the route bar's separator and the
	 * file name.
	 */
	private void freshFileName(String mFileName) {
		mFilenameView.setText(mFileName);
		if(form==FragmentConst.FORM_FAVORITE||form==FragmentConst.FORM_MYREMIND||form==FragmentConst.FORM_MYSHARE)
		{
			routeBar.setText(mFullPathName);
		}
		else
		{
			routeBar.setText(mFullPathName + routeBar.getSeparator()
				+ mFileName);
		}
	}


	/**
	 * 初始化控件
	 */
	private void initUI() {
		rlayout = (RelativeLayout) findViewById(R.id.readlayout);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		mMenuBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
		return_button = (Button) findViewById(R.id.return_button);
		more_button = (Button) findViewById(R.id.more_button);
		mFilenameView = (TextView) findViewById(R.id.docNameText);
		mTopBarSwitcher = (RelativeLayout) findViewById(R.id.switcher);
		bottom_tools_layout = (LinearLayout) findViewById(R.id.bottom_tools_layout);
		pagejump_seekbar = (SeekBar) findViewById(R.id.pagejump_seekbar);
		cur_percent_text = (TextView) findViewById(R.id.cur_percent_text);
		return_button.setOnClickListener(this);
		more_button.setOnClickListener(this);
	}

	/**
	 * Adds menu items for the opening form; forms not listed get none. The numbers given to each
	 * IconIndicator match those onMenuClick and setNoPermissionBg switch on: 1 favorite, 2 share,
	 * 3 remind, 4 delete, 6 rename, 7 open with, 12 more, 13 download. Order matters because
	 * changeFavorite, changeRemind and changeShare find items by position; in the share-disk
	 * layout favorite is 0, remind 1 and share 2.
	 */
	private void loadmMenuBar() {
		switch (form) {
		case FragmentConst.FORM_SHAREDISK:
		case FragmentConst.FORM_UPDATELIST:
			IconIndicator favorites = new IconIndicator(this, 1,
					R.layout.endis_indicator, R.drawable.favorites_icon48,
					R.string.favorite);
			mMenuBar.addView(favorites.getView());

			IconIndicator remind = new IconIndicator(this, 3,
					R.layout.endis_indicator, R.drawable.attention_icon48,
					R.string.remind);
			mMenuBar.addView(remind.getView());

			IconIndicator share = new IconIndicator(this, 2,
					R.layout.endis_indicator, R.drawable.link_icon48,
					R.string.share);
			mMenuBar.addView(share.getView());

			IconIndicator openWay = new IconIndicator(this, 7,
					R.layout.endis_indicator, R.drawable.open_way_icon48,
					R.string.open_way);
			mMenuBar.addView(openWay.getView());

			IconIndicator more = new IconIndicator(this, 12,
					R.layout.endis_indicator, R.drawable.more_icon48, R.string.more);
			mMenuBar.addView(more.getView());
			break;
		case FragmentConst.FORM_USERDISK:
			IconIndicator download = new IconIndicator(this, 13,
					R.layout.endis_indicator, R.drawable.download_icon48,
					R.string.download);
			mMenuBar.addView(download.getView());
			IconIndicator openWay1 = new IconIndicator(this,
					7, R.layout.endis_indicator, R.drawable.open_way_icon48,
					R.string.open_way);
			mMenuBar.addView(openWay1.getView());
			IconIndicator delete = new IconIndicator(this, 4,
					R.layout.endis_indicator, R.drawable.delete_icon48,
					R.string.delete);
			mMenuBar.addView(delete.getView());

			IconIndicator rename = new IconIndicator(this, 6,
					R.layout.endis_indicator, R.drawable.rename_icon48,
					R.string.rename);
			mMenuBar.addView(rename.getView());

			break;
		case FragmentConst.FORM_FAVORITE:
			IconIndicator favorites2 = new IconIndicator(this, 1,
					R.layout.endis_indicator, R.drawable.favorites_icon48,
					R.string.favorite);
			mMenuBar.addView(favorites2.getView());
			IconIndicator openWay2 = new IconIndicator(this, 7,
					R.layout.endis_indicator, R.drawable.open_way_icon48,
					R.string.open_way);
			mMenuBar.addView(openWay2.getView());
			break;
		case FragmentConst.FORM_MYREMIND:
			IconIndicator cancel = new IconIndicator(this, 3,
					R.layout.endis_indicator, R.drawable.attention_icon48,
					R.string.remind);
			mMenuBar.addView(cancel.getView());
			IconIndicator openWay3 = new IconIndicator(this, 7,
					R.layout.endis_indicator, R.drawable.open_way_icon48,
					R.string.open_way);
			mMenuBar.addView(openWay3.getView());
			break;
		case FragmentConst.FORM_MYSHARE:
			IconIndicator cancelShare = new IconIndicator(this, 2,
					R.layout.endis_indicator, R.drawable.link_icon48,
					R.string.share);
			mMenuBar.addView(cancelShare.getView());
			IconIndicator openWay4 = new IconIndicator(this, 7,
					R.layout.endis_indicator, R.drawable.open_way_icon48,
					R.string.open_way);
			mMenuBar.addView(openWay4.getView());
			break;
		}
		mMenuBar.setOnMenuClickListener(this);
	}

	/** 设置其他标志状态的信息 */
	private void loadOther() {
		// Copies the record's remind, share and favorite state into the flags and menu. Share-disk
		// and update-list fall through into the favorite case, so they set all three. A share
		// counts as present when the record has a share link id. Afterwards the permission center
		// gets permissionDTO, with this activity as its PermissionListener.
		switch (form) {
		case FragmentConst.FORM_SHAREDISK:
		case FragmentConst.FORM_UPDATELIST:
			isRemind = entFileDTO.isRemind();
			changeRemind(isRemind);
			isShare = entFileDTO.getShareLinkId() == null ? false : true;
			changeShare(isShare);
		case FragmentConst.FORM_FAVORITE:
			isFavorite = entFileDTO.isFavorite();
			changeFavorite(isFavorite);
			break;
		case FragmentConst.FORM_MYSHARE:
			isShare = perFileDTO.getShareLinkId() == null ? false : true;
			changeShare(isShare);
			break;
		case FragmentConst.FORM_MYREMIND:
			isRemind = entFileDTO.isRemind();
			changeRemind(isRemind);
			break;

		}
		PermissionCenter mPermissionCenter = PermissionCenter.getInstance();
		mPermissionCenter.setBottomToolsBarNoPermissionBg(permissionDTO, this);
	}

	/** 设置分享 */
	private void changeShare(boolean isShare) {
		View view = null;
		if (form == FragmentConst.FORM_MYSHARE) {
			view = mMenuBar.getChildMenuViewAt(0);
		} else {
			view = mMenuBar.getChildMenuViewAt(2);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		if (!isShare) {
			icon.setImageResource(R.drawable.link_icon48);
			text.setText(R.string.share);
		} else {
			icon.setImageResource(R.drawable.unlink_icon48);
			text.setText(R.string.cancel_link);
		}
	}

	/** 设置关注 */
	private void changeRemind(boolean isRemind) {
		View view = null;
		if (form == FragmentConst.FORM_MYREMIND) {
			view = mMenuBar.getChildMenuViewAt(0);
		} else {
			view = mMenuBar.getChildMenuViewAt(1);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		if (!isRemind) {
			icon.setImageResource(R.drawable.attention_icon48);
			text.setText(R.string.remind);
		} else {
			icon.setImageResource(R.drawable.cancle_attention_icon48);
			text.setText(R.string.cancel_remind);
		}
	}

	/** 设置收藏 */
	private void changeFavorite(boolean isFavorite) {
		View view = mMenuBar.getChildMenuViewAt(0);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		if (!isFavorite) {
			icon.setImageResource(R.drawable.favorites_icon48);
			text.setText(R.string.favorite);
		} else {

			icon.setImageResource(R.drawable.cancel_favorites_icon48);
			text.setText(R.string.cancel_favorite);
		}
	}

	/**
	 * Turns raw touches into page widget calls and page turns. Down records the press point and
	 * arms myPendingPress. Moves past the touch slop pick a direction from the horizontal drag and
	 * let scrolling render the neighbouring page. Up either toggles the bars for a short tap or
	 * ends the turn. The widget's own doTouchEvent result is returned; touches on any other view
	 * return false.
	 */
	protected boolean setOnTouchEvent(PageWidget pageWidget, View v,
			MotionEvent e) {
		boolean ret = false;
		if (v == pageWidget) {
			final int x = (int) e.getX();
			final int y = (int) e.getY();
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				myPendingPress = true;
				myScreenIsTouched = true;
				myPressedX = x;
				myPressedY = y;
				break;
			case MotionEvent.ACTION_UP:
				upX = (int) e.getX();
				// Horizontal travel under 5 pixels counts as a tap and toggles both bars; down at
				// x 300 and up at x 303 toggles them.
				if(Math.abs(downX - upX)<5)
				{
					if (mTopBarSwitcher.getVisibility() == View.INVISIBLE) {
						showTopBottomBar();
					} else {
						hideTopBottomBar();
					}
				}
				// myPendingPress is still true when no neighbour page was rendered in this
				// gesture, including when scrolling stopped at the first or last page, so the
				// widget treats it as a single tap.
				if (myPendingPress) {
					pageWidget.onFingerSingleTap(x, y);
				} else {
					pageWidget.onFingerRelease(x, y);
				}
				// hasToasted is cleared here, so the next gesture can toast the boundary again.
				myPendingPress = false;
				myScreenIsTouched = false;
				hasToasted = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement within the system touch slop on both axes is not a drag, so small
				// jitter neither hides the bars nor turns a page.
				final int slop = ViewConfiguration.get(this)
						.getScaledTouchSlop();
				boolean isAMove = false;
				if (Math.abs(myPressedX - x) <= slop
						&& Math.abs(myPressedY - y) <= slop) {
					isAMove = false;
				} else {
					isAMove = true;
				}
				if (isAMove && myScreenIsTouched) {
					if (mTopBarSwitcher.getVisibility() == View.VISIBLE) {
						hideTopBottomBar();
					}
					upX = (int) e.getX();
					// 跟随
					if ((upX - downX) > 5) {
						// 打开前一页
						if (pageType != 3) {
							// A change of direction mid-drag sets myPendingDirect so the page is
							// rendered again for the new side. Dragging right (previous) and then
							// back more than 5 pixels left of the start switches pageType from 3
							// to 2.
							myPendingDirect = true;
						}
						pageType = 3;
					} else if ((downX - upX) > 5) {
						// 打开下一页
						if (pageType != 2) {
							myPendingDirect = true;
						}
						pageType = 2;
					}
				}
				// Runs at the start of a drag and again after each direction change. The neighbour
				// page is rendered only for a real move; then the widget is pressed at the
				// original point with direction rightToLeft.
				if (myPendingPress || myPendingDirect) {
					myPendingDirect = false;
					if (isAMove) {

						scrolling(pageType, pageWidget);
					}
					pageWidget.onFingerPress(myPressedX, myPressedY, ZLView.Direction.rightToLeft);
				}
				// Once scrolling has cleared myPendingPress, later moves only drag the widget to
				// the finger.
				if (!myPendingPress) {
					pageWidget.onFingerMove(x, y);
				}
				break;
			}
			ret = pageWidget.doTouchEvent(e);
		}
		return ret;
	}

	/**
	 * 结束翻页
	 */
	public void scrollFinish() {
		try {
			pagefactory.currentPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pagefactory.setPage();
		pagefactory.onDraw(mCurPageCanvas, pageType);//将Canvas画在bitmap上
		mCurPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);//自定义的setBitmaps方法，将bitmap设置为图片
		// 存阅读位置
		begin = pagefactory.getM_mbBufBegin();

		editor.putInt(bookPath + "begin", begin);
		editor.commit();
	}

	/**
	 * 滚动翻页
	 * @param scrollType
	 */
	public void scrolling(int scrollType, PageWidget pageWidget) {
		pageType = scrollType;
		try {
			if (scrollType == 2) {
				pagefactory.nextPage();
				if (pagefactory.islastPage()) {
					if(!hasToasted)
					{
						Tools.toast(mContext, R.string.last_page);
						hasToasted = true;
					}
					return;
				}
			} else {
				pagefactory.prePage();
				if (pagefactory.isfirstPage()) {
					if(!hasToasted)
					{
						Tools.toast(mContext, R.string.first_page);
						hasToasted = true;
					}
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		pagefactory.onDraw(mNextPageCanvas, scrollType);
		mCurPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		myPendingPress = false;
	}

	/**
	 * Drops the factory and widget references after the base class teardown.
	 */
	protected void onDestroy() {
		super.onDestroy();
		pagefactory = null;
		mCurPageWidget = null;
		finish();
	}

	/**
	 * Every key down is reported as handled, so none reaches the default handling; back closes the
	 * reader.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}


	// 滑动条的方法
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// One listener serves all four bars, chosen by the bar's id; each case reads its bar's
		// progress field rather than the progress argument.
		switch (seekBar.getId()) {
		case R.id.fontset_seekbar:
			// Font size is progress plus 15, so progress 10 gives 25. Begin and end are reset to
			// begin so the redraw lays out again from the same place.
			size = fontset_seekbar.getProgress() + 15;
			setSize();
			pagefactory.setM_fontSize(size);

			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			postInvalidateUI(1);
			break;
		case R.id.progressjump_seekbar:
			// Maps a percentage onto the buffer length, so 25% of a 200000-long buffer gives
			// offset 50000; the offset is saved at once.
			int s4 = progressjump_seekbar.getProgress();
			cur_percent.setText(s4 + "%");
			begin = pagefactory.getM_mbBufLen() * s4 / 100;
			editor.putInt(bookPath + "begin", begin);
			editor.commit();
			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			// At 100% the offset equals the buffer length. The factory is stepped back with
			// prePage, and reading starts at the end offset it reports afterwards.
			if (s4 == 100)
			{
				try {
					pagefactory.prePage();
					pagefactory.getM_mbBufBegin();
					begin=pagefactory.getM_mbBufEnd();
					pagefactory.setM_mbBufBegin(begin);
				} catch (IOException e5) {
					Log.e(TAG, "onProgressChanged seekBar4-> IOException error", e5);
				}
			}
			postInvalidateUI(1);
			break;
		case R.id.pagejump_seekbar:
			// Uses the same percentage mapping, then readParagraphBackForClean adjusts the offset
			// before it is saved. Nothing is drawn here; onStopTrackingTouch redraws when the drag
			// ends.
			int s = pagejump_seekbar.getProgress();
			cur_percent_text.setText(s + "%");
			begin = pagefactory.getM_mbBufLen() * s / 100;
			begin = pagefactory.readParagraphBackForClean(begin);
			editor.putInt(bookPath + "begin", begin);
			editor.commit();
			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			break;
		case R.id.seekBar2:
			// Same brightness rule as onCreate, applied live; setLight stores only the night flag.
			light = seekBar2.getProgress();
			setLight();
			lp.screenBrightness = light / 10.0f < 0.01f ? 0.01f : light / 10.0f;
			getWindow().setAttributes(lp);
			break;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Redraws once the finger leaves any bar: with flag 4 when isDragSeek was set, clearing it,
	 * and otherwise with flag 1.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (isDragSeek) {
			isDragSeek = false;
			postInvalidateUI(4);
		} else {
			postInvalidateUI(1);
		}
	}


	public void pop() {
		mPopupWindow.showAtLocation(mCurPageWidget, Gravity.BOTTOM, 0, 0);
		bookBtn1.setOnClickListener(this);
		bookBtn2.setOnClickListener(this);
		bookBtn3.setOnClickListener(this);
		bookBtn4.setOnClickListener(this);
	}

	public void popDismiss() {
		mToolpop.dismiss();
		mToolpop1.dismiss();
		mToolpop2.dismiss();
		mToolpop3.dismiss();
		mToolpop4.dismiss();
		mFontset.dismiss();
		mProgressjump.dismiss();
	}

	/**
	 * Persists the night mode flag under "night"; brightness is not written here.
	 */
	private void setLight() {
		try {
			if (isNight == true) {
				editor.putBoolean("night", true);
			} else {
				editor.putBoolean("night", false);
			}
			editor.commit();
		} catch (Exception e) {
			Log.e(TAG, "setLight-> Exception error", e);
		}
	}


	/**
	 * Inflates the font-size and progress-jump popups at full width and wrapped height; this
	 * method creates them but does not show them.
	 */
	private void setPop() {

		progress_fontset = getLayoutInflater().inflate(
				R.layout.progress_fontset, null);
		mFontset = new PopupWindow(progress_fontset, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		progress_jump = getLayoutInflater().inflate(R.layout.progress_jump,
				null);
		mProgressjump = new PopupWindow(progress_jump,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}


	/**
	 * Stores the font size under "size" using the same progress plus 15 rule, so the next onCreate
	 * restores it through getSize.
	 */
	private void setSize() {
		try {
			size = fontset_seekbar.getProgress() + 15;
			editor.putInt("size", size);
			editor.commit();
		} catch (Exception e) {
			Log.e(TAG, "setSize-> Exception error", e);
		}

	}
	/**
	 * 显示出上下控制窗口.
	 */
	public void showTopBottomBar() {
		// Slides the top bar in from one bar height above and the bottom bar in from one bar
		// height below over 200 ms. Each is set VISIBLE only when its animation ends, so during
		// the slide the top bar still reports INVISIBLE to the callers that test it.
		if(mTopBarSwitcher.getVisibility() == View.INVISIBLE)
		{
			Animation animation = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
			animation.setDuration(200);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {

				}

				@Override
				public void onAnimationEnd(Animation anim) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(animation);

			Animation animation2 = new TranslateAnimation(0, 0, bottom_tools_layout.getHeight(), 0);
			animation2.setDuration(200);
			animation2.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {

				}

				@Override
				public void onAnimationEnd(Animation anim) {
					bottom_tools_layout.setVisibility(View.VISIBLE);
				}
			});
			bottom_tools_layout.startAnimation(animation2);
		}
	}

	/**
	 * 隐藏上下窗口.
	 */
	public void hideTopBottomBar() {
		// Reverse of showTopBottomBar: both bars slide out by their heights and are set INVISIBLE
		// when each animation ends, so they still read as VISIBLE for the 200 ms of the slide.
		if(mTopBarSwitcher.getVisibility() == View.VISIBLE)
		{
			Animation animation = new TranslateAnimation(0, 0, 0, -mTopBarSwitcher.getHeight());
			animation.setDuration(200);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {

				}

				@Override
				public void onAnimationEnd(Animation anim) {
					mTopBarSwitcher.setVisibility(View.INVISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(animation);

			Animation animation2 = new TranslateAnimation(0, 0, 0, bottom_tools_layout.getHeight());
			animation2.setDuration(200);
			animation2.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {

				}

				@Override
				public void onAnimationEnd(Animation anim) {
					bottom_tools_layout.setVisibility(View.INVISIBLE);
				}
			});
			bottom_tools_layout.startAnimation(animation2);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Redraws the current page in place. It stops any running turn animation, draws into the
	 * current bitmap with the given flag, copies the factory's start offset into begin and asks
	 * the widget to repaint. Callers set the factory's begin and end first when the layout
	 * changed.
	 */
	public void postInvalidateUI(int flag) {
		mCurPageWidget.abortAnimation();//这里abortAnimation是对应开始抬起手指翻页的动画
		pagefactory.onDraw(mCurPageCanvas, flag);

		begin = pagefactory.getM_mbBufBegin();
		mCurPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		mCurPageWidget.postInvalidate();//手动刷新
	}



	@Override
	protected void onResume() {
		// Shows the reading position as a whole percent and moves the page-jump bar to match.
		// Begin 50000 in a 200000-long buffer gives 25%, and DecimalFormat's default half-even
		// rounding turns 12.5 into 12. On the first resume the listener is attached only after
		// setProgress, so that call does not run the pagejump case. With an empty buffer the bar
		// gets no listener.
		if (pagefactory.getM_mbBufLen() > 0) {
			float fPercent = (float) (begin * 1.0 / pagefactory.getM_mbBufLen());
			DecimalFormat df = new DecimalFormat("#0");
			String strPercent = df.format(fPercent * 100) + "%";
			cur_percent_text.setText(strPercent);
			pagejump_seekbar.setProgress(Integer.parseInt(df
					.format(fPercent * 100)));

			pagejump_seekbar.setOnSeekBarChangeListener(this);
		}
		super.onResume();
	}

	@Override
	public void onMenuClick(int menu, View v) {
		// Ignores the menu argument and switches on the clicked view's id, compared with the
		// numbers loadmMenuBar gives the items. Open with hands the book's file URI to another app
		// and toasts when none is found. Delete and rename go through showDialog, while the more
		// item opens the dialog placed by setMoreDialogWindow.
		switch (v.getId()) {
		case 1:
			favoriteFile();
			break;
		case 3:
			remideFile();
			break;
		case 2:
			shareFile();
			break;
		case 4:
			showDialog(2, "");
			break;
		case 6:
			showDialog(3, mFileName);
			break;
		case 7:
			Intent it = AndroidOpenWay.openFile(this,
					Uri.fromFile(new QYFile(bookPath).getNativeFile()));
			if (it != null) {
				startActivity(it);
			} else {
				Tools.toast(this, R.string.no_local_openway);
			}
			break;
		case 13:
			OatosTools.downFile(this, perFileDTO);
			break;
		case 12:
			setMoreDialogWindow();
			moreDialog.show();
			break;
		}
	}

	/**
	 * Anchors the more dialog to the bottom right and sets its y offset to the menu bar height; a
	 * 96 pixel bar gives y 96. Touching outside closes it.
	 */
	protected void setMoreDialogWindow() {
		Window dialogWindow = moreDialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		int toolsBarHeight = mMenuBar.getHeight();
		lp.y = toolsBarHeight;
		moreDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Toggles the remind state on the server for this enterprise file, with an empty folder list
	 * and a one-item file list. It continues only when the permission check returns false; the
	 * flag itself changes later in onFinsh.
	 */
	private void remideFile() {
		boolean isNoRemindPermission = PermissionCenter.getInstance()
				.makeNoFavoriteRemindPermissionToast(this, permissionDTO, false);
		if (!isNoRemindPermission) {
			ArrayList<Long> folderIds = new ArrayList<Long>();
			ArrayList<Long> fileIds = new ArrayList<Long>();
			fileIds.add(entFileDTO.getFileId());
			if (isRemind) {
				new RemideListAsyncTask(this,
						Operation.deleteRemindFolderAndFile)
						.execute(ParamTool.getFolderAndFileIdParam(folderIds,
								fileIds));
			} else {
				new RemideListAsyncTask(this, Operation.remindFolderAndFile)
						.execute(ParamTool.getFolderAndFileIdParam(folderIds,
								fileIds));
			}
		}
	}

	/**
	 * Picks the link call from which record is present and from isShare: delete or create an
	 * enterprise link, or delete or create a personal link. isShare changes only when onFinsh
	 * reports success, so a second tap before the reply sends the same call again.
	 */
	private void shareFile() {
		// Only the personal forms parsed perFileDTO; the others share entFileDTO with the
		// enterprise link operations.
		if (entFileDTO != null) {
			ArrayList<EnterpriseFileDTO> entFiles = new ArrayList<EnterpriseFileDTO>();
			entFiles.add(entFileDTO);
			if (isShare) {
				new ShareLinksAsyncTask(this, Operation.deleteShareLink)
						.execute(ParamTool.getShareLinkIdsParam(entFiles,
								new ArrayList<EnterpriseFolderDTO>()));
			} else {
				new ShareLinksAsyncTask(this, Operation.createShareLink)
						.execute(ParamTool.getCreateFileLinkParam(entFileDTO));
			}
		} else if (isShare) {
			ArrayList<PersonalFileDTO> entFiles = new ArrayList<PersonalFileDTO>();
			ArrayList<PersonalFolderDTO> entFolders = new ArrayList<PersonalFolderDTO>();
			entFiles.add(perFileDTO);
			new ShareLinksAsyncTask(this, Operation.deletePersonalLink)
					.execute(ParamTool.getPersonalLinkIdsParam(entFiles,
							entFolders));
		} else {
			new ShareLinksAsyncTask(this, Operation.createPersonalLink)
					.execute(ParamTool.getCreateFileLinkParam(perFileDTO));
		}
	}

	// 收藏
	private void favoriteFile() {
		// Same check as remideFile but with the favorite flag true. When allowed, it adds the
		// enterprise file to favorites or removes it, based on isFavorite.
		boolean isNoFavoritePermission = PermissionCenter.getInstance()
				.makeNoFavoriteRemindPermissionToast(this, permissionDTO, true);
		if (!isNoFavoritePermission) {
			ArrayList<EnterpriseFileDTO> favorites = new ArrayList<EnterpriseFileDTO>();
			favorites.add(entFileDTO);
			if (isFavorite) {
				new FavoritesAsyncTask(this, Operation.delFavorites)
						.execute(ParamTool.getFileIdsParam(favorites));
			} else {
				new FavoritesAsyncTask(this, Operation.addFavorites)
						.execute(ParamTool.getFileIdsParam(favorites));
			}
		}
	}

	/**
	 * Case 2 asks to confirm deletion and calls deleteFile on enter; case 3 opens an editable
	 * rename dialog. Any other number shows nothing.
	 */
	private void showDialog(int i, String name) {
		switch (i) {
		case 2:
			Resources r = this.getResources();
			final AlertButtonDialog dialog2 = new AlertButtonDialog(this,
					r.getString(R.string.deletefile_dialogtitle),
					r.getString(R.string.deletefile_dialog_content));
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.setEnterClickListener(new OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog2.dismiss();
					deleteFile();
				}
			});
			dialog2.setCancelClickListener(new OnCancelClickListener() {
				@Override
				public void onClick() {
					dialog2.dismiss();
				}
			});
			dialog2.show();
			break;
		case 3:
			final AlertButtonDialog dialog3 = new AlertButtonDialog(this,
					getResources().getString(R.string.rename), true);
			dialog3.setCanceledOnTouchOutside(false);
			dialog3.show();
			final EditText editText = (EditText) dialog3
					.findViewById(R.id.dialog_edit);
			// Prefills the name without its extension and puts the cursor at the end.
			String rName = FileUtil.wipeFileTypeName(name);
			editText.setText(rName);
			Editable etext = editText.getText();
			if (etext instanceof Spannable) {
				Spannable spanText = (Spannable) etext;
				Selection.setSelection(spanText, etext.length());
			}
			dialog3.setEnterClickListener(new OnEnterClickListener() {
				@Override
				public void onClick() {
					// Re-attaches the current extension, so editing notes.txt to draft gives
					// draft.txt. The new name is kept in fileNameEdit for onFinsh.
					fileNameEdit = editText.getText() + "."
							+ Tools.findFileTypeName(mFileName);
					renameFile(fileNameEdit);
					dialog3.cancel();
				}
			});
			dialog3.setCancelClickListener(new OnCancelClickListener() {
				@Override
				public void onClick() {
					// Hides the soft keyboard through the edit field's window token before
					// closing.
					InputMethodManager inputManager=(InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(editText.getWindowToken(),0);     
					dialog3.cancel();
				}
			});
			break;
		}
	}

	/**
	 * Sends a delete for this file alone: an enterprise delete for share-disk and update-list, a
	 * personal delete for user-disk, and nothing for other forms. The reader closes only after
	 * onFinsh reports success.
	 */
	protected void deleteFile() {
		List<EnterpriseFileDTO> entFileList = new ArrayList<EnterpriseFileDTO>();
		List<EnterpriseFolderDTO> entFolderList = new ArrayList<EnterpriseFolderDTO>();
		List<PersonalFileDTO> perFileList = new ArrayList<PersonalFileDTO>();
		List<PersonalFolderDTO> perFolderList = new ArrayList<PersonalFolderDTO>();
		switch (form) {
		case FragmentConst.FORM_SHAREDISK:
		case FragmentConst.FORM_UPDATELIST:
			entFileList.add(entFileDTO);
			new EntDiskAsyncTask(ReadTxtActivity.this,
					Operation.Delete)
					.execute(ParamTool.getEntFolderAndFileParam(entFileList,
							entFolderList));
			break;
		case FragmentConst.FORM_USERDISK:
			perFileList.add(perFileDTO);
			new PerDiskAsyncTask(this, Operation.Delete)
					.execute(ParamTool.getPerFolderAndFileParam(perFileList,
							perFolderList));
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects, with a toast each, a name whose base part is empty, such as ".txt", and a name
	 * equal to the current one. Otherwise it sends the rename for the form's record; favorite,
	 * remind and share forms send nothing.
	 */
	private void renameFile(String fileName) {
		if ("".equals(FileUtil.wipeFileTypeName(fileName))) {
			Tools.toast(this, R.string.name_not_null);
		} else if (fileName.equals(mFileName)) {
			Tools.toast(this, R.string.name_not_change);
		} else {
			switch (form) {
			case FragmentConst.FORM_SHAREDISK:
			case FragmentConst.FORM_UPDATELIST:

				new EntDiskAsyncTask(this, Operation.RenameFile)
						.execute(ParamTool.getRenameEntFileParam(entFileDTO,
								fileName));
				break;
			case FragmentConst.FORM_USERDISK:
				new PerDiskAsyncTask(this, Operation.RenameFile)
						.execute(ParamTool.getRenamePersonalFileParam(
								perFileDTO, fileName));
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void moreDialogTopClick() {

	}

	@Override
	public void moreDialogUpClick() {

	}

	@Override
	public void moreDialogMidClick() {
		// The more dialog's middle entry deletes, after closing the dialog and passing the delete
		// permission check.
		moreDialog.dismiss();
		boolean isNoDeletePermission = PermissionCenter.getInstance()
				.makeNoDeletePermissionToast(this, permissionDTO);
		if (!isNoDeletePermission) {
			showDialog(2, "");
		}
	}

	@Override
	public void moreDialogDownClick() {
		// The bottom entry renames, after closing the dialog and passing the move-or-rename
		// permission check.
		moreDialog.dismiss();
		boolean isNoRenamePermission = PermissionCenter.getInstance()
				.makeNoMoveRenamePermissionToast(this, permissionDTO, false);
		if (!isNoRenamePermission) {
			showDialog(3, mFileName);
		}
	}

	/**
	 * Called back with a number matching the menu item ids. Items 1, 2 and 3 get the no_click
	 * variants of their icons, chosen by current state, at child indices 0, 2 and 1, the
	 * share-disk layout. Items 4 and 6 disable delete and rename in the more dialog. The colour is
	 * login_box_input throughout.
	 */
	@Override
	public void setNoPermissionBg(int permission) {
		int color = R.color.login_box_input;
		int icon = 0;
		switch (permission) {
		case 1:
			if (!isFavorite) {
				icon = R.drawable.favorites_icon48_no_click;
			} else {
				icon = R.drawable.cancle_favorites_icon48_no_click;
			}
			PermissionCenter.getInstance().setTextAndImage(this,
					mMenuBar.getChildAt(0), color, icon);
			break;
		case 2:
			if (!isShare) {
				icon = R.drawable.link_icon48_no_click;
			} else {
				icon = R.drawable.unlink_icon48_no_click;
			}
			PermissionCenter.getInstance().setTextAndImage(this,
					mMenuBar.getChildAt(2), color, icon);
			break;
		case 3:
			if (!isRemind) {
				icon = R.drawable.attention_icon48_no_click;
			} else {
				icon = R.drawable.cancle_attention_icon48_no_click;
			}
			PermissionCenter.getInstance().setTextAndImage(this,
					mMenuBar.getChildAt(1), color, icon);
			break;
		case 4:
			moreDialog.setCanDelete(false);
			break;
		case 6:
			moreDialog.setCanRename(false);
			break;
		}
	}

	/**
	 * Builds the transport record for a personal file from the signed-in enterprise and user ids,
	 * the file id, its name and the file record as JSON. After a rename, onFinsh hands it to the
	 * provider so the stored entry carries the new name.
	 */
	private TransportDTO getDownLoadListDTO(PersonalFileDTO personalFileDTO) {
		TransportDTO downLoadListDTO = new TransportDTO();
		downLoadListDTO.setEntId(UserPreferences.getEnterpriseId());
		downLoadListDTO.setUserId(UserPreferences.getUserId());
		downLoadListDTO.setFileId(personalFileDTO.getFileId());
		downLoadListDTO.setName(personalFileDTO.getName());
		downLoadListDTO.setTag(JSON.toJson(personalFileDTO));
		return downLoadListDTO;
	}

	@Override
	public void onFinsh(BaseDTO result, Operation operation, Long... updateFolderId) {
		// Applies a successful server result. Each toggle case toasts, flips the matching flag and
		// restyles its menu item, so the next tap sends the opposite call.
		switch (operation) {
		case createShareLink:
		case createPersonalLink:
			// The new link's id, so that the next tap deletes this link.
			(entFileDTO != null ? entFileDTO : perFileDTO).setShareLinkId(((LinkDTO) result).getLinkId());
			Tools.toast(this, R.string.share_success);
			isShare = true;
			changeShare(isShare);
			break;
		case deleteShareLink:
		case deletePersonalLink:
			Tools.toast(this, R.string.del_linkshare_success);
			isShare = false;
			changeShare(isShare);
			break;
		case addFavorites:
			Tools.toast(this, R.string.favorite_ok);
			isFavorite = true;
			changeFavorite(isFavorite);
			break;
		case delFavorites:
			Tools.toast(this, R.string.cancel_favorite_ok);
			isFavorite = false;
			changeFavorite(isFavorite);
			break;
		case remindFolderAndFile:
			Tools.toast(this, R.string.remind_ok);
			isRemind = true;
			changeRemind(isRemind);
			break;
		case deleteRemindFolderAndFile:
			Tools.toast(this, R.string.cancel_remind_ok);
			isRemind = false;
			changeRemind(isRemind);
			break;
		// Rename refreshes the title and route from fileNameEdit and makes it the current name, so
		// a later rename compares against it. For user-disk, the personal record and its transport
		// entry are updated too.
		case RenameFile:
			Tools.toast(this, R.string.rename_sucess);
			freshFileName(fileNameEdit);
			mFileName = fileNameEdit;
			switch (form) {
			case FragmentConst.FORM_USERDISK:
				perFileDTO.setName(fileNameEdit);
				downLoadProvider.updateDownLoadList(
						getDownLoadListDTO(perFileDTO));
				break;
			}
			break;
		// After a delete, the user-disk form drops the file's transport entry by enterprise, user
		// and file id; then the reader toasts and closes.
		case Delete:

			switch (form){
			case FragmentConst.FORM_USERDISK:
				downLoadProvider.deleteDownLoadList(
						UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), perFileDTO.getFileId());
				break;
			}
			Tools.toast(this,R.string.delete_sucess);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO result, Operation operation, Long... updateFolderId) {
		// A failed call only toasts the message mapped from the result's error; flags and menu
		// stay as they were.
		Tools.toast(this, OatosError.getErrorToast(result.getError()));
	}
}
