/*
 * Shows an enterprise directory as a drill-down list of departments and users read from local
 * providers, with a pull-to-refresh that reloads everything from the server.
 * getLocalDepartmentsAndUsers is the central step: it builds the adapter on first use, stores the
 * shown department id in the shared SaveRouteData map, queries that department's users and
 * subdepartments, and either fills the list or, for an empty root, starts a server fetch. The
 * fetch result arrives in onFinsh, which rewrites the local tables and re-queries using the stored
 * id. The RouteBar holds the department path; saveCurrentPath and pushRoute store and restore it
 * through SaveRouteData, so the same level returns after the view is rebuilt. Search mode swaps
 * the list for user search results as the text changes, and usual-contact toggles run as async
 * tasks whose callbacks refresh the rows.
 */
package com.galveza.android.app.fragments.colleague;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.user.DepartmentDTO;
import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.AddUsualContactAsyncTask;
import com.galveza.android.app.asynctask.DelUsualContactAsyncTask;
import com.galveza.android.app.asynctask.GetDeptAndUsersListAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.chat.ChatFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述:通讯录fragment
 * 
 */
public class ColleagueFragment extends BaseFragment
		implements View.OnClickListener, TextWatcher, PullToRefreshBase.OnRefreshListener,
		AsyncTaskListener, UsualContactListener {
	protected static final String TAG = "ColleagueActivity";

	/**
	 * Key under which the department being shown is kept in the SaveRouteData map; onFinsh and
	 * onUsualContactFinsh read it back to re-query the same department.
	 */
	public static final String DEPARTMENT_ID = "department_id";

	/**
	 * Key under which the route path is saved; it is returned through getListRouteKey, which a
	 * subclass can override to keep its own path.
	 */
	public static final String COLLEAGUE_MAIN_DATA_LIST = "colleague_main_data_list";

	/**
	 * Used by builderUserInfo to set avatars, with a gender-based drawable given as the
	 * placeholder.
	 */
	protected final AsynImageLoader loader = new AsynImageLoader();

	private RouteBar routeBar;

	private Button return_button;// 返回上一级按钮
	private EditText search_edit;// 搜索编辑框
	private ImageView search_button;// 搜索按钮
	private Button cancel_search_button;// 取消搜索按钮
	private Button operating_button;// 操作按钮
	/**
	 * One listener shared by the head and add-contact views of every user row; it must exist
	 * before the first row is built, so onActivityCreated creates it before loadData.
	 */
	private UserInfoItemClick userItemClick;

	private LayoutInflater inflater;

	/**
	 * Null before the first load and after onDestroyView; getLocalDepartmentsAndUsers recreates it
	 * and binds it to the current list view.
	 */
	private Adapter adapter;

	// 是否是搜索状态
	protected boolean isSearching;
	protected InputMethodManager inputManager;

	/**
	 * Its header shifts the positions passed to onItemClick, which subtracts one before calling
	 * getItem.
	 */
	private PullToRefreshListView mPullRefreshListView;

	private DepartmentProvider departmentProvider;
	private UserProvider userProvider;
	/** 搜索框内容 */
	private String search_text = "";

	/**
	 * Shown instead of the list while the root is fetched from the server; startLoading and
	 * stopLoading swap the two.
	 */
	private View loading_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built here because onActivityCreated, which runs after this, queries them through
		// pushRoute and loadData.
		departmentProvider = new DepartmentProvider(getContext());
		userProvider = new UserProvider(getContext());
		return inflater.inflate(R.layout.colleague, null);
	}

	@Override
	public void onDestroyView() {
		// Dropping the adapter makes the next load build a new one and attach it and its listeners
		// to the newly inflated list view.
		adapter = null;
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {

		// Clearing the search text fires onTextChanged if the watcher is attached, which redraws
		// the current department from local data before the server result arrives.
		enabledSearch(false);
		// The result comes back through onFinsh or onError, and each of them ends the refresh
		// animation.
		new GetDeptAndUsersListAsyncTask(this).execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		search_text = search_edit.getEditableText().toString();
		// Blank text shows the current department, or the root id -1 when the route bar is empty,
		// without pushing a route; other text lists matching users only.
		if (search_text == null || "".equals(search_text.trim())) {
			if (routeBar.getCurrentRoute() != null) {
				getLocalDepartmentsAndUsers(
						(Long) routeBar.getCurrentRoute().data, false);
			} else {
				getLocalDepartmentsAndUsers(-1L, false);
			}
		} else {
			adapter.uList = userProvider.search(UserPreferences
					.getEnterpriseId(), search_text);
			// With departments null, getCount counts users alone, so every row is a user row.
			adapter.dList = null;
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onResume() {
		// Restores search mode after the fragment returns; setText reruns the search through
		// onTextChanged while the watcher is attached.
		if (isSearching) {
			enabledSearch(isSearching);
			search_edit.setText(search_text);
			if (!"".equals(search_text)) {
				CharSequence text = search_edit.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					// Puts the cursor after the last character so typing continues at the end of
					// the restored query.
					Selection.setSelection(spanText, text.length());
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		userItemClick = new UserInfoItemClick();
		// Used by the adapter to inflate row layouts.
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);

		return_button = (Button) findViewById(R.id.return_button);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_button = (ImageView) findViewById(R.id.search_button);
		cancel_search_button = (Button) findViewById(R.id.cancel_search_button);
		operating_button = (Button) findViewById(R.id.operating_button);
		routeBar = (RouteBar) findViewById(R.id.routeBar);

		loading_view = findViewById(R.id.loading_view);
		return_button.setOnClickListener(this);
		search_button.setOnClickListener(this);
		cancel_search_button.setOnClickListener(this);

		// The saved path must be on the route bar before loadData reads its current route; with no
		// saved path the route is null and the root is loaded.
		pushRoute();

		loadData();

		super.onActivityCreated(savedInstanceState);
	}

	private void loadData() {
		// 判断RouteBar取出的路径是否为null，为null的情况下，则是第一次进入；
		// 其它情况下则为其它面跳至该界面
		if (routeBar.getCurrentRoute() == null) {
			// First entry: root id -1 with isPush true, so a root entry is pushed once local data
			// exists.
			getLocalDepartmentsAndUsers(-1L, true);
		} else {
			getLocalDepartmentsAndUsers((Long) routeBar.getCurrentRoute().data,
					false);
		}
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 将离开之前保存的路径 加入到RouteBar中
	 */
	protected void pushRoute() {
		// Each entry was saved by saveCurrentPath and holds a department id as its data.
		List<RouteEntity> routes = getCurrentPath();
		if (routes != null) {

			for (RouteEntity route : routes) {

				Long departmentId = (Long) route.data;
				DepartmentDTO departmentDTO = departmentProvider
						.queryDepartmentByDeptId(UserPreferences
								.getEnterpriseId(), departmentId);
				// Departments no longer in the local table are skipped, so the restored path can
				// be shorter than the saved one.
				if (departmentDTO == null) {
					continue;
				}
				routeBar.push(new RouteEntity(departmentDTO.getName(),
						departmentId));
			}
		}
	}

	protected ArrayList<RouteEntity> getCurrentPath() {
		// Gives null when nothing is stored under the key, which pushRoute treats as no saved
		// path.
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap()
				.get(getListRouteKey());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.return_button:
			onReturnButtonClick();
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

	/**
	 * 返回上一步按钮点击事件
	 */
	private void onReturnButtonClick() {
		// 此按钮的必要前提是离开当前层一定不是根层
		// 需要从操作RouteBar中取得上一级ID
		RouteEntity routeEntity = routeBar.previousToColleague();
		// A null entry means the step back reaches the root, id -1; isPush is false because the
		// route bar has already stepped back.
		if (routeEntity == null) {
			getLocalDepartmentsAndUsers(-1L, false);

		} else {
			getLocalDepartmentsAndUsers((Long) routeEntity.data, false);
		}
		// Saves the shortened path so the parent level is restored on the next visit.
		saveCurrentPath();
	}

	protected void enabledSearch(boolean con) {
		// Recorded first so onResume can restore the same mode.
		isSearching = con;
		inputManager = (InputMethodManager) search_edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (con) {
			search_edit.setVisibility(View.VISIBLE);
			cancel_search_button.setVisibility(View.VISIBLE);
			operating_button.setVisibility(View.GONE);
			search_button.setVisibility(View.GONE);

			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);
			search_edit.requestFocus();
			inputManager.showSoftInput(search_edit, 0);
			// The watcher is attached on entering search, so typing triggers onTextChanged from
			// then on.
			search_edit.addTextChangedListener(this);
			// Leaving search does not show it again directly; clearing the text reloads the
			// department through the watcher, and setReturnButton then decides its visibility.
			return_button.setVisibility(View.GONE);

		} else {
			inputManager.hideSoftInputFromWindow(cancel_search_button
					.getWindowToken(), 0);
			// Fires onTextChanged with empty text when the watcher is attached, which reloads the
			// department from the route bar.
			search_edit.setText("");
			search_edit.setVisibility(View.GONE);
			cancel_search_button.setVisibility(View.GONE);

			operating_button.setVisibility(View.VISIBLE);
			search_button.setVisibility(View.VISIBLE);

		}
	}

	protected void saveCurrentPath() {
		// getAbsRoute is stored under the route key and read back by getCurrentPath when the view
		// is rebuilt.
		SaveRouteData.getInstance().getMap().put(getListRouteKey(),
				routeBar.getAbsRoute());
	}

	protected String getListRouteKey() {
		return COLLEAGUE_MAIN_DATA_LIST;
	}

	/**
	 * isPush true appends an entry for the id, with a null name when no stored department matches
	 * it; the return button is updated in either case.
	 */
	private void loadDepartmentToRouteBar(Long departmentId, boolean isPush) {
		if (isPush) {
			DepartmentDTO departmentDTO = departmentProvider
					.queryDepartmentByDeptId(UserPreferences.getEnterpriseId(),
							departmentId);
			if (departmentDTO != null) {
				routeBar.push(new RouteEntity(departmentDTO.getName(),
						departmentId));
			} else {
				routeBar.push(new RouteEntity(null, departmentId));
			}
		}
		setReturnButton(departmentId);
	}

	/**
	 * Callers choose isPush: true when descending into a department, false when redrawing or
	 * stepping back, where the route bar is already correct.
	 */
	private void getLocalDepartmentsAndUsers(Long departmentId, boolean isPush) {
		if (adapter == null) {
			adapter = new Adapter();
			mPullRefreshListView.setOnRefreshListener(this);
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			mPullRefreshListView.getRefreshableView().setOnItemClickListener(
					adapter);
		}
		// Stored before the queries so async callbacks re-query the same department, including
		// after the root fetch below.
		SaveRouteData.getInstance().getMap().put(DEPARTMENT_ID, departmentId);
		List<UserDTO> users = userProvider.queryUserByDeptId(UserPreferences
				.getEnterpriseId(), departmentId);
		List<DepartmentDTO> depts = departmentProvider
				.queryDepartmentByParentId(
						UserPreferences.getEnterpriseId(), departmentId);
		// 根层本地没有数据时从服务器加载
		if (-1 == departmentId && (users.isEmpty()) && (depts.isEmpty())) {
			startLoading();
			new GetDeptAndUsersListAsyncTask(this).execute();
		} else {
			adapter.uList = users;

			adapter.dList = depts;
			adapter.notifyDataSetInvalidated();
			// The route bar and return button follow the list only when local data was shown.
			loadDepartmentToRouteBar(departmentId, isPush);
		}
	}

	/**
	 * 用于设置返回按钮的显示或者隐藏
	 * 
	 * @param dirId
	 *            不为空或不为-1则显示该按钮
	 */
	protected void setReturnButton(Long dirId) {
		// Null and -1 (the root) hide the button; any other id, such as 12, shows it.
		if (dirId == null || dirId == -1) {
			return_button.setVisibility(View.GONE);
		} else {
			return_button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean onBackPressed() {
		boolean flag = false;
		// A visible return button means a level below the root, so back steps up one department
		// and consumes the event; otherwise the default handling runs.
		if (return_button.getVisibility() != View.GONE) {
			onReturnButtonClick();
			flag = true;
		} else {
			flag = super.onBackPressed();
		}
		return flag;
	}

	// =================用户item点击===========================
	class UserInfoItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_head:
			case R.id.add_contacts_btn:
				if (v.getId() == R.id.add_contacts_btn) {
					// The tag holds the row's UserDTO, and its current flag picks delete or add;
					// the outcome arrives in onUsualContactFinsh or onUsualContactError.
					UserDTO userDTO = (UserDTO) v.getTag();
					if (userDTO.isUsualContact()) {
						new DelUsualContactAsyncTask(ColleagueFragment.this)
								.execute(userDTO.getUserId());
					} else {
						new AddUsualContactAsyncTask(ColleagueFragment.this)
								.execute(userDTO.getUserId());
					}
				} else {
					// The head's tag holds the user id as a Long, set in builderUserInfo.
					long userId = (Long) v.getTag();
					Bundle bundle = new Bundle();
					if (v.getId() == R.id.img_head) {
						bundle.putLong("User_Id", userId);
						// 跳转到名片界面
						loadFragment(ColleagueInfoFragment.class, bundle);
					}
				}
				break;
			}
		}
	}

	private class DepartmentViewHolder {
		private TextView departmentName;
	}

	// ListView适配器
	private final class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		/**
		 * Users are listed before departments; either list can be null, which counts as empty.
		 */
		private List<UserDTO> uList;

		private List<DepartmentDTO> dList;

		@Override
		public int getCount() {
			// Example: 3 users and 2 departments give 5 rows.
			int num = 0;
			if (uList != null) {
				num += uList.size();
			}
			if (dList != null) {
				num += dList.size();
			}
			return num;
		}

		@Override
		public Object getItem(int position) {

			// Positions below the user count are users and the rest index departments; with 3
			// users, position 4 gives the department at index 1. With no users, positions index
			// departments directly.
			if (uList != null && !uList.isEmpty()) {
				return uList.size() > position ? uList.get(position) : dList
						.get(position - uList.size());
			}
			return dList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object object = getItem(position);

			// Any item that is not a UserDTO is treated as a DepartmentDTO.
			if (object instanceof UserDTO) {
				return builderUserInfo((UserDTO) object, position,
						convertView, parent);
			} else {
				return builderDepartment((DepartmentDTO) object, position,
						convertView, parent);
			}
		}

		/**
		 * 用于人员UI的初始化
		 */
		private View builderUserInfo(UserDTO userDTO, int position,
				View convertView, ViewGroup parent) {
			UserViewHolder userViewHolder = null;
			// A recycled view is reused only if it carries a UserViewHolder, since department rows
			// in the same list carry a different holder.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof UserViewHolder) {
				userViewHolder = (UserViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.user_item, null);
				userViewHolder = new UserViewHolder();
				userViewHolder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				userViewHolder.item_username = (TextView) convertView
						.findViewById(R.id.item_username);
				userViewHolder.item_detail = (TextView) convertView
						.findViewById(R.id.item_detail);
				userViewHolder.state = (ImageView) convertView
						.findViewById(R.id.status);
				userViewHolder.head = (ImageView) convertView
						.findViewById(R.id.img_head);
				userViewHolder.add_contacts_btn = (ImageView) convertView
						.findViewById(R.id.add_contacts_btn);
				convertView.setTag(userViewHolder);
			}

			// Example: real name "Ann" and user name "ann01" show "Ann" and "[ann01]"; with no
			// real name, "ann01" is shown alone.
			if (userDTO.getRealName() != null
					&& !"".equals(userDTO.getRealName())) {
				userViewHolder.item_name.setText(userDTO.getRealName());
				if (userDTO.getUserName() != null) {
					userViewHolder.item_username.setText("["
							+ userDTO.getUserName() + "]");
				} else {
					userViewHolder.item_username.setText("");
				}
			} else {
				userViewHolder.item_name.setText(userDTO.getUserName());
				userViewHolder.item_username.setText("");
			}

			// A user without a signature gets an empty text, so a recycled row keeps no earlier
			// user's signature.
			if (userDTO.getSignature() != null) {
				userViewHolder.item_detail.setText(userDTO.getSignature());
			} else {
				userViewHolder.item_detail.setText("");
			}

			String stateStr = userDTO.getOnlineStatus();
			// The status icon comes from OatosTools, chosen by the online status string.
			userViewHolder.state.setImageDrawable(OatosTools
					.getUserState(getActivity(), stateStr));

			// Read by UserInfoItemClick to open this user's card.
			userViewHolder.head.setTag(userDTO.getUserId());

			// Other users get a clickable head, their own icon and the usual-contact toggle; the
			// signed-in user's row gets none of these.
			if (userDTO.getUserId() != UserPreferences.getUserId()) {
				userViewHolder.head.setOnClickListener(userItemClick);
				loader.asynShowImage(userViewHolder.head, userDTO.getIcon(),
						"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
								: R.drawable.male_avatar);

				// 设置是否显示添加到常用联系人按钮
				userViewHolder.add_contacts_btn.setVisibility(View.VISIBLE);
				// The DTO is kept on the button so the click handler reads the usual-contact flag
				// at click time.
				userViewHolder.add_contacts_btn.setTag(userDTO);
				userViewHolder.add_contacts_btn.setOnClickListener(userItemClick);
				if (userDTO.isUsualContact()) {
					userViewHolder.add_contacts_btn
							.setImageResource(R.drawable.cancel_favorite_contacts);
				} else {
					userViewHolder.add_contacts_btn
							.setImageResource(R.drawable.add_to_favorite_contacts);
				}

			} else {
				// Listeners are cleared because this view may be recycled from another user's row.
				userViewHolder.head.setOnClickListener(null);
				// The icon comes from the stored own profile when present, otherwise from the list
				// entry; the placeholder still follows the list entry's gender.
				UserDTO selfUserDTO = UserPreferences.getUserDTO();
				if (selfUserDTO != null) {
					loader.asynShowImage(userViewHolder.head, selfUserDTO
							.getIcon(), !"f".equals(userDTO.getGender()) ? R.drawable.male_avatar
							: R.drawable.woman_avatar);
				} else {
					loader.asynShowImage(userViewHolder.head, userDTO.getIcon(),
							!"f".equals(userDTO.getGender()) ? R.drawable.male_avatar
									: R.drawable.woman_avatar);
				}

				// 设置是否显示添加到常用联系人按钮
				userViewHolder.add_contacts_btn.setVisibility(View.GONE);
				userViewHolder.add_contacts_btn.setOnClickListener(null);
			}

			return convertView;
		}

		/**
		 * 用于部门UI初始化
		 */
		public View builderDepartment(DepartmentDTO departmentDTO,
				int position, View convertView, ViewGroup parent) {
			DepartmentViewHolder departmentViewHolder = null;
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof DepartmentViewHolder) {
				departmentViewHolder = (DepartmentViewHolder) convertView
						.getTag();
			} else {
				convertView = inflater.inflate(R.layout.department_item, null);
				departmentViewHolder = new DepartmentViewHolder();
				departmentViewHolder.departmentName = (TextView) convertView
						.findViewById(R.id.department__name);
				convertView.setTag(departmentViewHolder);
			}

			// The label shows the name followed by both counts, index 0 then index 1, as in "Sales
			// (12/5)"; the counts are queried on each bind.
			int[] numberOfUser = departmentProvider
					.getDepartmentAllUsersNumsAndOnlineNums(UserPreferences
							.getEnterpriseId(), departmentDTO.getDeptId());
			StringBuffer departmentNameStr = new StringBuffer();
			departmentNameStr.append(departmentDTO.getName());
			departmentNameStr.append(" (");
			departmentNameStr.append(numberOfUser[0]);
			departmentNameStr.append("/").append(numberOfUser[1]);
			departmentNameStr.append(")");

			departmentViewHolder.departmentName.setText(departmentNameStr
					.toString());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 1 maps to adapter index 0.
			Object object = getItem(position - 1);
			if (object instanceof DepartmentDTO) {
				DepartmentDTO dto = (DepartmentDTO) object;
				// Descending pushes a route entry for the department, then the path is saved for
				// later restoring.
				getLocalDepartmentsAndUsers(dto.getDeptId(), true);
				saveCurrentPath();
			} else if (object instanceof UserDTO) {
				UserDTO dto = (UserDTO) object;
				// Tapping one's own row does nothing; any other user opens a chat with their id as
				// receiver.
				if (dto.getUserId() != UserPreferences.getUserId()) {
					Bundle bundle = new Bundle();
					bundle.putLong("key_receiver", dto.getUserId());
					loadFragment(ChatFragment.class, bundle);
				}
			}
		}
	}

	private class UserViewHolder {
		private TextView item_name;
		private TextView item_username;
		private TextView item_detail;
		private ImageView state;
		private ImageView head;
		private ImageView add_contacts_btn;// 将联系人添加到常用联系人按钮
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... id) {
		// Only the department-and-user fetch is handled here.
		if (Operation.getDeptAndUserWithStatus == operation) {
			DeptAndUserDTO deptAndUserDTO = (DeptAndUserDTO) baseDTO;
			// A null error means success: both tables are replaced, then an ungrouped department
			// is added when users with department id -2 exist. On error the tables stay as they
			// were.
			if (deptAndUserDTO.getError() == null) {
				departmentProvider.clearAndInsertNew(UserPreferences
						.getEnterpriseId(), deptAndUserDTO.getDeptList());
				userProvider.clearAndInsertNew(UserPreferences
						.getEnterpriseId(), deptAndUserDTO.getUserList());

				// 手动添加部门(未分组)
				List<UserDTO> dtos = userProvider.queryUserByDeptId(
						UserPreferences.getEnterpriseId(), (long) -2);
				if (dtos != null && dtos.size() > 0) {
					departmentProvider.insertDepartment(ParamTool
							.createNoGroupDepartment(UserPreferences
									.getEnterpriseId(), getString(R.string.ungrouped)));
				}
			}
			// The list is re-queried only while the fragment is resumed, using the id stored when
			// the department was last loaded.
			if (isResumed()) {
				long departmentId = (Long) SaveRouteData.getInstance().getMap()
						.get(DEPARTMENT_ID);
				adapter.uList = userProvider.queryUserByDeptId(UserPreferences
						.getEnterpriseId(), departmentId);

				adapter.dList = departmentProvider
						.queryDepartmentByParentId(
								UserPreferences.getEnterpriseId(),
								departmentId);
				adapter.notifyDataSetInvalidated();
				stopLoading();
			}
			// Ends the pull animation whether or not the list was updated.
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... id) {
		if (Operation.getDeptAndUserWithStatus == operation) {
			// The error code is mapped to a message; the list keeps its earlier contents.
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO
					.getError()));
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onUsualContactFinsh(BaseDTO baseDTO, long userId,
			Operation operation) {
		if (Operation.addUsualContact == operation) {
			// The local flag is updated before the re-query so the rows show the new toggle icon.
			userProvider.setUserIsusualContact(UserPreferences
					.getEnterpriseId(), userId, true);

			if (adapter != null) {
				long departmentId = (Long) SaveRouteData.getInstance().getMap()
						.get(DEPARTMENT_ID);

				adapter.uList = userProvider.queryUserByDeptId(UserPreferences
						.getEnterpriseId(), departmentId);

				adapter.dList = departmentProvider
						.queryDepartmentByParentId(
								UserPreferences.getEnterpriseId(),
								departmentId);
			}
			Tools.toast(getContext(), R.string.add_usual_contact_suc);
		} else if (Operation.delUsualContact == operation) {
			userProvider.setUserIsusualContact(UserPreferences
					.getEnterpriseId(), userId, false);
			if (adapter != null) {
				long departmentId = (Long) SaveRouteData.getInstance().getMap()
						.get(DEPARTMENT_ID);

				adapter.uList = userProvider.queryUserByDeptId(UserPreferences
						.getEnterpriseId(), departmentId);

				adapter.dList = departmentProvider
						.queryDepartmentByParentId(
								UserPreferences.getEnterpriseId(),
								departmentId);
			}
			Tools.toast(getContext(), R.string.del_usual_contact_suc);
		}
		// Both branches reload the lists, so one notification here redraws the rows.
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onUsualContactError(BaseDTO baseDTO, Operation operation) {
		// Failure only shows a message; the local flag is unchanged, so the toggle keeps its icon.
		if (Operation.addUsualContact == operation) {
			Tools.toast(getContext(), R.string.add_usual_contact_fail);
		} else if (Operation.delUsualContact == operation) {
			Tools.toast(getContext(), R.string.del_usual_contact_fail);
		}
	}
}
