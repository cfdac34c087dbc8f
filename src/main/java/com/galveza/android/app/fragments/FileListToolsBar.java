/*
 * Fills a MenuBar with icon-and-label items chosen by the screen form, then turns taps on those
 * items into calls on an Operationlistener. load must run first: it stores the form that both the
 * click dispatch and the share-item lookup read, and it registers this object as the bar's click
 * listener. Item positions link the two halves: the position an item gets in load is the index
 * nofifyOperationListener switches on, and the status-update methods fetch child views by fixed
 * positions in the same layout. load always adds the select-all item first, and its toggle state
 * lives in isSelete.
 */
package com.galveza.android.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;

/**
 * 文件列表工具栏
 */
public class FileListToolsBar implements MenuBar.OnMenuClickListener {

	/**context上下文*/
	private Context mContext;
	/**工具菜单*/
	private MenuBar toolsbar;
	/**是否全选*/
	public boolean isSelete;
	/**工具操作监听   listener*/
	private Operationlistener operationlistener;
	/**适用界面*/
	private short form;
	/**
	 * Label view of item 0, looked up again on every changeAllSeleteStatue call.
	 */
	private TextView seleteAllTextView;
	/**
	 * Favorite label and icon at position 1, looked up again on each changeAllFavoriteStatue call.
	 */
	private TextView favoriteTextView;
	private ImageView favoriteImageView;
	/**
	 * Remind label and icon at position 2, looked up again on each changeAllRemindStatue call.
	 */
	private TextView remindTextView;
	private ImageView remindImageView;
	/**
	 * Scratch value shared by the three status-update methods; each sets it to a color resource id
	 * in every branch before reading it, so nothing carries over between calls.
	 */
	private int colorId;
	/**
	 * Share label and icon, looked up only when the form is share disk or user disk.
	 */
	private TextView shareTextView;
	private ImageView shareImageView;

	/**
	 * Only stores the references; nothing is added to the bar until load runs. A null listener is
	 * accepted, and onMenuClick then drops every tap.
	 */
	public FileListToolsBar(Context context, MenuBar toolsbar, Operationlistener listener) {

		mContext = context;
		this.toolsbar = toolsbar;
		this.operationlistener = listener;
	}

	/**
	 * 初始化工具菜单图标及名字
	 */
	public void load(short form) {
		// Stored before any item is added; nofifyOperationListener and changeAllShareStatue both
		// branch on it. Each call to load appends more views to the bar.
		this.form = form;
		// Every branch below adds its items after this one, so position 0 is select-all for every
		// form and changeAllSeleteStatue can read it by index.
		toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.selec_all_icon48,
				R.string.select_all).getView());

		// User disk: positions 1 to 4 are download, share link, rename and more, matching the
		// user-disk switch in nofifyOperationListener.
		if (form == FragmentConst.FORM_USERDISK) {
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.download_icon48,
					R.string.download).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.link_icon48,
					R.string.shares).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.rename_icon48,
					R.string.rename).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.more_icon48,
					R.string.more).getView());
		} else if (form == FragmentConst.FORM_RECYCLE) {
			// Recycle bin: position 1 restores and position 2 removes completely.
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.restoration_icon48,
					R.string.restoration).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.completely_remove_icon48,
					R.string.completely_remove).getView());
		} else if (form == FragmentConst.FORM_LOCAL_FILES){
			// Local files reuse the recycle icons with their own labels, and tapping them fires
			// the same two callbacks as the recycle bin.
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.restoration_icon48,
					R.string.restoration_lcal).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.completely_remove_icon48,
					R.string.delete).getView());
		} else if (form == FragmentConst.FORM_MYSHARE) {
			// My-share has only a cancel-link item at position 1, which is dispatched to
			// onShareFiles.
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.unlink_icon48,
					R.string.cancel_link).getView());
		} else {
			// Any other form, share disk included, gets favorite, remind, share and more at
			// positions 1 to 4. changeAllFavoriteStatue and changeAllRemindStatue read positions 1
			// and 2 of this layout.
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.favorites_icon48,
					R.string.favorite).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.attention_icon48,
					R.string.remind).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.link_icon48,
					R.string.share).getView());
			toolsbar.addView(new IconIndicator(mContext,R.layout.endis_indicator, R.drawable.more_icon48,
					R.string.more).getView());
		}

		// Registered after all items exist, so every tap index refers to an item added above.
		toolsbar.setOnMenuClickListener(this);
	}

	/**
	 * 返回工具菜单对象
	 */
	public MenuBar getToolsbar(){
		return toolsbar;
	}
	
	/**
	 * 
	 * 显示或者影藏工具栏
	 * 
	 * @param con true显示，false隐藏
	 */
	public void enabledToolsBar(boolean con) {
		Animation an;
		// Showing sets VISIBLE before the slide-in starts. Hiding loads the slide-out, sets GONE,
		// and then starts the animation on the same view.
		if (con) {
			toolsbar.setVisibility(View.VISIBLE);
			an = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		} else {
			an = AnimationUtils.loadAnimation(mContext, R.anim.push_buttom_out);
			toolsbar.setVisibility(View.GONE);
		}
		toolsbar.startAnimation(an);
	}

	/**
	 * 设置指定菜单项的可见性
	 * 
	 * @param visibility 可见性
	 * @param enables 菜单下标，从0开始
	 */
	public void setChildVisible(int visibility, int... enables) {
		// Passes the visibility and the zero-based positions straight to the MenuBar. Positions
		// follow the order load added the items; for example, setChildVisible(View.GONE, 3) on the
		// user-disk bar targets rename.
		toolsbar.setVisibility(visibility, enables);
	}

	@Override
	public void onMenuClick(int menuIndex,View view) {
		// When the constructor got a null listener, every tap ends here with no effect.
		if (operationlistener != null) {
			nofifyOperationListener(menuIndex,view);
		}
	}

	/**
	 * 工具菜单单击监听通知各自需求界面
	 * 
	 * @param menuIndex	菜单下标，从0开始
	 * @param view 菜单item View对象
	 */
	private void nofifyOperationListener(int menuIndex,View view) {
		// Dispatches by form, then by position. Only share disk, user disk, recycle, local files
		// and my-share are handled; any other stored form produces no callback, and positions
		// without a case fall to default.
		if (form == FragmentConst.FORM_SHAREDISK) {
			switch (menuIndex) {
			case 0:
				selete(view);
				break;

			case 1:
				operationlistener.onFavoriteFiles();
				break;

			case 2:
				operationlistener.onRemindFiles();
				break;

			case 3:
				operationlistener.onShareFiles();
				break;

			case 4:
				operationlistener.onMore();
				break;

			default:
				break;
			}

		} else if (form == FragmentConst.FORM_USERDISK) {
			switch (menuIndex) {
			case 0:
				selete(view);
				break;

			case 1:
				operationlistener.onDownloadFiles();
				break;

			case 2:
				operationlistener.onShareFiles();
				break;

			case 3:
				operationlistener.onRenameFiles();
				break;

			case 4:
				operationlistener.onMore();
				break;

			default:
				break;
			}
		} else if (form == FragmentConst.FORM_RECYCLE) {
			switch (menuIndex) {
			case 0:
				selete(view);
				break;

			case 1:
				operationlistener.onRestorationFiles();
				break;

			case 2:
				operationlistener.onCompletelyRemoveFiles();
				break;

			default:
				break;
			}
		}else if (form == FragmentConst.FORM_LOCAL_FILES){
			switch (menuIndex) {
			case 0:
				selete(view);
				break;

			case 1:
				operationlistener.onRestorationFiles();
				break;

			case 2:
				operationlistener.onCompletelyRemoveFiles();
				break;

			default:
				break;
			}
		} else if (form == FragmentConst.FORM_MYSHARE) {
			// Position 1 is the cancel-link item and is routed to onShareFiles.
			switch (menuIndex) {
			case 0:
				selete(view);
				break;

			case 1:
				operationlistener.onShareFiles();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 更新菜单选择状态及向上传递选择状态
	 * 
	 * @param view
	 */
	private void selete(View view){
		// Toggles the flag. The current value goes in, changeAllSeleteStatue flips it, and the
		// flipped value is reported. Starting from false, a tap sets isSelete to true, shows the
		// unselect-all label and calls onSeleteAllFiles(true); the next tap reverses all three.
		this.changeAllSeleteStatue(isSelete);
		operationlistener.onSeleteAllFiles(isSelete);
	}
	
	/**
	 * 设置全选按钮表现，及作标记
	 *
	 * @param isNotAllSelete
	 */
	public void changeAllSeleteStatue(boolean isNotAllSelete){
		// Passing true clears isSelete and shows the select-all label; passing false sets it and
		// shows unselect-all.
		seleteAllTextView = (TextView) toolsbar.getChildMenuViewAt(0).findViewById(R.id.text);
		if (isNotAllSelete) {
			isSelete = false;
			seleteAllTextView.setText(R.string.select_all);
			
		} else {
			seleteAllTextView.setText(R.string.unselect_all);
			isSelete = true;	
		}
	}
	
	/**
	 * 更新收藏按钮状态
	 * 
	 * @param isAllFavorite
	 * @param hasNotFavoritePermission
	 */
	public void changeAllFavoriteStatue(boolean isAllFavorite,
			boolean hasNotFavoritePermission) {
		favoriteTextView = (TextView) toolsbar.getChildMenuViewAt(1)
				.findViewById(R.id.text);
		favoriteImageView = (ImageView) toolsbar.getChildMenuViewAt(1)
				.findViewById(R.id.icon);
		// Four outcomes. All favorited picks the cancel-favorite label and icon, otherwise the
		// favorite ones are used. Lacking permission swaps in the no_click icon and the gonofocus
		// text color; having permission uses the normal icon and text_white.
		if (isAllFavorite) {
			if (hasNotFavoritePermission) {
				colorId = R.color.gonofocus;
				favoriteImageView
						.setImageResource(R.drawable.cancle_favorites_icon48_no_click);
			} else {
				colorId = R.color.text_white;
				favoriteImageView
						.setImageResource(R.drawable.cancle_favorites_icon48);
			}
			favoriteTextView.setText(R.string.cancel_favorite);
		} else {
			if (hasNotFavoritePermission) {
				colorId = R.color.gonofocus;
				favoriteImageView
						.setImageResource(R.drawable.favorites_icon48_no_click);
			} else {
				colorId = R.color.text_white;
				favoriteImageView.setImageResource(R.drawable.favorites_icon48);
			}
			favoriteTextView.setText(R.string.favorite);
		}
		// getColor turns the resource id held in colorId into the color value applied to the
		// label.
		favoriteTextView.setTextColor(mContext.getResources().getColor(
				colorId));
	}
	
	/**
	 * 更新提醒按钮状态
	 *
	 * @param isAllRemind
	 * @param hasNotRemindPermission
	 */
	public void changeAllRemindStatue(boolean isAllRemind,
			boolean hasNotRemindPermission) {
		remindTextView = (TextView) toolsbar.getChildMenuViewAt(2)
				.findViewById(R.id.text);
		remindImageView = (ImageView) toolsbar.getChildMenuViewAt(2)
				.findViewById(R.id.icon);
		// Same four-way choice as the favorite item, applied at position 2 with the attention
		// icons and remind labels.
		if (isAllRemind) {
			if (hasNotRemindPermission) {
				colorId = R.color.gonofocus;
				remindImageView
						.setImageResource(R.drawable.cancle_attention_icon48_no_click);
			} else {
				colorId = R.color.text_white;
				remindImageView
						.setImageResource(R.drawable.cancle_attention_icon48);
			}
			remindTextView.setText(R.string.cancel_remind);
		} else {
			if (hasNotRemindPermission) {
				colorId = R.color.gonofocus;
				remindImageView
						.setImageResource(R.drawable.attention_icon48_no_click);
			} else {
				colorId = R.color.text_white;
				remindImageView
						.setImageResource(R.drawable.attention_icon48);
			}
			remindTextView.setText(R.string.remind);
		}
		remindTextView.setTextColor(mContext.getResources().getColor(
				colorId));
	}
	
	/**
	 * 更新分享按钮状态
	 * 
	 * @param isAllShare
	 * @param hasNotSharePermission
	 */
	public void changeAllShareStatue(boolean isAllShare,
			boolean hasNotSharePermission) {
		// The share item is at index 3 in the share-disk layout and at index 2 in the user-disk
		// layout; for any other form the views from an earlier call, or null, are reused.
		if(form == FragmentConst.FORM_SHAREDISK){
			shareTextView = (TextView) toolsbar.getChildMenuViewAt(3).findViewById(R.id.text);
			shareImageView = (ImageView) toolsbar.getChildMenuViewAt(3).findViewById(R.id.icon);
		}else if(form == FragmentConst.FORM_USERDISK){
			shareTextView = (TextView) toolsbar.getChildMenuViewAt(2).findViewById(R.id.text);
			shareImageView = (ImageView) toolsbar.getChildMenuViewAt(2).findViewById(R.id.icon);
		}
		// All shared shows the unlink icon and cancel-link label, otherwise the link icon and
		// share label. Lacking permission picks the no_click icon and gonofocus color.
		if (isAllShare) {
			if (hasNotSharePermission) {
				colorId = R.color.gonofocus;
				shareImageView
						.setImageResource(R.drawable.unlink_icon48_no_click);
			} else {
				colorId = R.color.text_white;
				shareImageView
						.setImageResource(R.drawable.unlink_icon48);
			}
			shareTextView.setText(R.string.cancel_link);
		} else {
			if (hasNotSharePermission) {
				colorId = R.color.gonofocus;
				shareImageView
						.setImageResource(R.drawable.link_icon48_no_click);
			} else {
				colorId = R.color.text_white;
				shareImageView.setImageResource(R.drawable.link_icon48);
			}
			shareTextView.setText(R.string.share);
		}
		shareTextView.setTextColor(mContext.getResources().getColor(
				colorId));
	}
	
	/**
	 * 工具菜单操作事件处理监听
	 */
	public interface Operationlistener {

		/**
		 * 收藏
		 */
		public void onFavoriteFiles();

		/**
		 * 提醒
		 */
		public void onRemindFiles();

		/**
		 * 分享
		 */
		public void onShareFiles();

		/**
		 * 重命名
		 */
		public void onRenameFiles();

		/**
		 * 更多
		 */
		public void onMore();
		/**
		 * 移动文件
		 */
		public void onMoveFiles();
		
		/**
		 * 下载文件
		 */
		public void onDownloadFiles();
		/**
		 * 删除文件
		 */
		public void onDeleteFiles();
		/**
		 * 恢复文件
		 */
		public void onRestorationFiles();
		/**
		 * 彻底删除文件
		 */
		public void onCompletelyRemoveFiles();
		
		/**
		 * 全选
		 * 
		 * @param isSelete
		 */
		public void onSeleteAllFiles(boolean isSelete);
		
	}
	
}
