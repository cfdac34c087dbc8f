/*
 * Shows the users returned by GetAdminListAsyncTask in a list, lets the user filter it by typing
 * in a search bar, and opens ModifyAccountFragment for a tapped row. onActivityCreated finds the
 * views, shows the loading view and starts the task. Its result arrives in onFinsh: it is loaded
 * at once if the fragment is resumed, and otherwise it is parked in baseDTO until onResume. Search
 * keeps the full list in userDTOs and hands the inner Adapter either that list or a filtered copy,
 * so each keystroke filters from the full set again.
 */
package com.galveza.android.app.fragments.admin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.GetAdminListAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 管理员下的创建账号列表
 */
public class CreatedAccountByAdminFragment extends BaseFragment implements OnClickListener, TextWatcher, AsyncTaskListener {
	/**
	 * One loader serves every row, so avatar requests from all rows go through the same instance.
	 */
	private final AsynImageLoader loader = new AsynImageLoader();
	private ListView created_account_listview;
	/* 返回按钮 */
	private Button return_button;
	/**
	 * Created in initUI only if absent, and cleared in onDestroyView together with userDTOs.
	 */
	private Adapter adapter;
	/**
	 * Kept from onCreateView because Adapter.getView inflates each row layout with it.
	 */
	private LayoutInflater inflater;
	private View loading_view;

	/**
	 * Holds a result that arrived while the fragment was not resumed; onResume loads it and then
	 * clears it so it is loaded only once.
	 */
	private BaseDTO baseDTO;
	/* 扩展右侧sliding menu button */
	private ImageView operating_button;

	/* 扩展标题栏的‘搜索栏’ */
	/* 搜索按钮 */
	private ImageView search_button;
	/* 取消搜索 */
	private Button cancel_search_button;
	/* 搜索编辑栏 */
	private EditText search_edit;
	/* 输入法 */
	private InputMethodManager inputManager;

	/**
	 * Unfiltered list from the last load; search always filters from this list, not from whatever
	 * the adapter is currently showing.
	 */
	private List<UserDTO> userDTOs;

	/* 搜索功能 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.created_account_by_admin, container, false);
	}

	@Override
	public void onDestroyView() {
		adapter = null;
		userDTOs = null;
		super.onDestroyView();
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onResume() {
		if (baseDTO != null) {
			loadList(baseDTO);
			baseDTO = null;
		}
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	private void initUI() {
		findUI();
		return_button.setOnClickListener(this);
		search_button.setOnClickListener(this);
		cancel_search_button.setOnClickListener(this);
		if (adapter == null) {
			adapter = new Adapter();
		}
		// The list stays hidden until loadList or onError calls stopLoading.
		startLoading();
		new GetAdminListAsyncTask(this).execute();
	}

	private void findUI() {
		created_account_listview = (ListView) findViewById(R.id.created_account_listview);
		/* 返回button */
		return_button = (Button) findViewById(R.id.return_button);
		/* 扩展按钮 */
		operating_button = (ImageView) findViewById(R.id.operating_button);
		/* 搜索button */
		search_button = (ImageView) findViewById(R.id.search_button);
		/* 取消搜索 */
		cancel_search_button = (Button) findViewById(R.id.cancel_search_button);
		/* 搜索编辑 */
		search_edit = (EditText) findViewById(R.id.search_edit);
		/* 正在加载View */
		loading_view = findViewById(R.id.loading_view);
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		created_account_listview.setVisibility(View.GONE);
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		created_account_listview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.search_button:
			enabledSearch(true);
			break;
		case R.id.cancel_search_button:
			enabledSearch(false);
			break;
		default:
			break;
		}
	}

	private void enabledSearch(boolean isSerach) {
		// Fetched on every toggle; hideSearchSoftInput and showSearchSoftInput both depend on this
		// assignment having run first.
		inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isSerach) {
			search_edit.setVisibility(View.VISIBLE);
			cancel_search_button.setVisibility(View.VISIBLE);
			operating_button.setVisibility(View.GONE);
			search_button.setVisibility(View.GONE);
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);
			search_edit.requestFocus();
			showSearchSoftInput();
			// Text changes are watched only after search has been opened.
			search_edit.addTextChangedListener(this);
			return_button.setVisibility(View.GONE);
		} else {
			hideSearchSoftInput();
			// The watcher is already registered at this point, so clearing the text fires
			// onTextChanged and filters the list again with an empty string.
			search_edit.setText("");
			search_edit.setVisibility(View.GONE);
			cancel_search_button.setVisibility(View.GONE);
			operating_button.setVisibility(View.VISIBLE);
			search_button.setVisibility(View.VISIBLE);
			return_button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSearchSoftInput() {
		inputManager.hideSoftInputFromWindow(cancel_search_button.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘
	 */
	protected void showSearchSoftInput() {
		inputManager.showSoftInput(search_edit, 0);
	}

	/**
	 * Builds a new list of the users whose user name or real name matches input_info according to
	 * Tools.compare, keeping their original order; a null list gives an empty result.
	 */
	private List<UserDTO> search(List<UserDTO> list, String input_info) {
		List<UserDTO> searchList = new ArrayList<UserDTO>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (Tools.compare(input_info, list.get(i).getUserName()) || Tools.compare(input_info, list.get(i).getRealName())) {
					searchList.add(list.get(i));
				}
			}
		}
		return searchList;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input_info = search_edit.getText().toString();
		// Filtering from the full list means deleting characters can widen the results again;
		// invalidating makes the ListView rebuild its rows from the new list.
		adapter.userDTOs = search(userDTOs, input_info);
		adapter.notifyDataSetInvalidated();
	}

	private void loadList(BaseDTO baseDTO) {
		// 加载账号列表
		DeptAndUserDTO deptAndUserDTO = (DeptAndUserDTO) baseDTO;
		userDTOs = deptAndUserDTO.getUserList();
		adapter.userDTOs = userDTOs;
		// The adapter is attached to the ListView only here, so the list has no adapter until the
		// first successful load.
		created_account_listview.setAdapter(adapter);
		created_account_listview.setOnItemClickListener(adapter);
		stopLoading();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// Results for any other operation are ignored.
		if (Operation.getUsersList == operation) {
			if (isResumed()) {
				loadList(baseDTO);
			} else {
				this.baseDTO = baseDTO;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()) {
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
		// Runs even when not resumed, so the spinner is dismissed after a failure and the list
		// area is shown, empty.
		stopLoading();
	}

	/**
	 * 适配器
	 */
	private final class Adapter extends BaseAdapter implements OnItemClickListener {
		/**
		 * Either the fragment's full list or a filtered copy made by search; row positions index
		 * into this list.
		 */
		private List<UserDTO> userDTOs;

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return userDTOs.get(position);
		}

		@Override
		public int getCount() {
			return userDTOs.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Rows are inflated only when no recycled view is offered; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.created_account_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
				mViewHolder.accout_name = (TextView) convertView.findViewById(R.id.accout_name);
				mViewHolder.item_username = (TextView) convertView.findViewById(R.id.item_username);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			UserDTO userDTO = (UserDTO) getItem(position);
			mViewHolder.head_image.setTag(Long.valueOf(userDTO.getUserId()));
			// A gender of "f" picks the woman placeholder; any other value, including null, picks
			// the male one.
			loader.asynShowImage(mViewHolder.head_image, userDTO.getIcon(), "f".equals(userDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar);
			// With a real name, the first line shows it and the second shows the user name in
			// brackets (realName "R", userName "u1" gives "R" and "[u1]"); without one, the user
			// name moves to the first line and the second line is blank.
			if(userDTO.getRealName()!=null&&!"".equals(userDTO.getRealName())){//如果有实名时
				mViewHolder.accout_name.setText(userDTO.getRealName());
				if(userDTO.getUserName() != null){
					mViewHolder.item_username.setText("["+ userDTO.getUserName()+"]");
				}else{
					mViewHolder.item_username.setText("");
				}
			}else{
				mViewHolder.accout_name.setText(userDTO.getUserName());
				mViewHolder.item_username.setText("");
			}			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position refers to the currently shown list, which may be filtered, so the user
			// passed on is the one that was tapped.
			UserDTO userInfoDTO = (UserDTO) getItem(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ModifyAccountFragment.USER_INFO_DTO, userInfoDTO);
			loadFragment(ModifyAccountFragment.class, bundle);
		}
	}

	private class ViewHolder {
		private ImageView head_image;
		private TextView accout_name,item_username;
	}
}
