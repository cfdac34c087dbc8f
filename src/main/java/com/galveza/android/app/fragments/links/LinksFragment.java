/*
 * Shows the user's personal share links in a pull-to-refresh list, and lets the user open a link,
 * inspect it, select links and cancel them. onActivityCreated builds the views and starts a
 * getPersonalLinkList ShareLinksAsyncTask, and the task reports back through onFinsh or onError.
 * onFinsh acts on a result only while the fragment is resumed; otherwise it keeps the result in
 * baseDTO and pendingOperation for onResume to replay. Selection lives in itemMap, which is shared
 * by the row checkboxes, the bottom bar's select-all and onShareFiles. onShareFiles sends
 * deletePersonalLink, and a successful deletion reloads the list.
 */
package com.galveza.android.app.fragments.links;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

public class LinksFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, AsyncTaskListener, SeletedItemMap.SeletedItemMapListener, FileListToolsBar.Operationlistener {

	/**
	 * Kept from onCreateView because setEmptyView and the adapter's getView inflate with it, so
	 * both depend on onCreateView having run first.
	 */
	private LayoutInflater inflater;

	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Holds the last result that arrived while the fragment was not resumed, paired with
	 * pendingOperation; a later result overwrites an earlier one, so at most one is replayed.
	 */
	private BaseDTO baseDTO;

	private Operation pendingOperation;

	private TextView empty_title, empty_content;

	private ImageView empty_image;

	private Button return_button;

	private View empty_view, loading_view;

	/**
	 * Created once and kept across view recreation; it is attached to the list only in
	 * loadPersonalList, after data has arrived.
	 */
	private Adapter adapter;

	/**
	 * Adapter positions taken from itemMap when onShareFiles runs.
	 */
	private List<Integer> seletedList;

	/**
	 * Wraps the same bottom_menuBar view that toolsBar refers to, so both drive one widget.
	 */
	private FileListToolsBar bottombar;

	private MenuBar toolsBar;

	/**
	 * Passes this fragment as the listener, so selection changes reach onItemSeleted and
	 * noneItemSeleted, which show or hide the bottom bar.
	 */
	private SeletedItemMap itemMap = new SeletedItemMap(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		return inflater.inflate(R.layout.share, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bottombar = new FileListToolsBar(getContext(), (MenuBar) findViewById(R.id.bottom_menuBar) ,this);
		toolsBar = ( MenuBar) findViewById(R.id.bottom_menuBar);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);

		loading_view = this.findViewById(R.id.loading_view);
		return_button = (Button) this.findViewById(R.id.return_button);
		// The loading view stays visible until loadPersonalList or onError hides it.
		loading_view.setVisibility(View.VISIBLE);
		return_button.setOnClickListener(this);
		loadBottomToolsBar();
		// Must run before the footer is added below, because it is what creates empty_view.
		setEmptyView();

		// The empty-state footer is present from the start; loadPersonalList removes it once rows
		// exist and adds it back when the list is empty again.
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view,
				null, false);

		if (adapter == null)
			adapter = new Adapter();

		// First load; the result comes back through onFinsh as getPersonalLinkList.
		new ShareLinksAsyncTask(this, Operation.getPersonalLinkList)
				.execute();
	}

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_link);
		empty_title.setText(R.string.no_link_files);
		empty_content.setText(R.string.link_files_show_here);
	}

	/**
	 * A result that arrived while the fragment was not resumed was kept in baseDTO, with its
	 * operation, by onFinsh; it is applied here once and then dropped so it is not loaded again.
	 */
	@Override
	public void onResume() {
		if (pendingOperation != null) {
			BaseDTO pendingDTO = baseDTO;
			Operation operation = pendingOperation;
			baseDTO = null;
			pendingOperation = null;
			// isResumed() is already true here, so onFinsh handles it as a result that has just
			// arrived.
			onFinsh(pendingDTO, operation);
		}
		// The pending result is replayed before the superclass call.
		super.onResume();
	}



	private void loadBottomToolsBar(){
		if(bottombar != null)
			bottombar.load((short) 4);
	}

	private void loadMenuBar(){
		toolsBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.share_icon48, R.string.myshare).getView());

	}

	private class Adapter extends
			DiscAdapter<PersonalFolderDTO, PersonalFileDTO> {


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Standard view-holder reuse: a new row is inflated and its holder stored as the tag,
			// and a recycled row gets its holder back from the tag.
			ShareHolder shareHolder = null;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.share_files_item, null);
				shareHolder = new ShareHolder();
				shareHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
				shareHolder.icon = (ImageView) convertView
						.findViewById(R.id.icon);
				shareHolder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				shareHolder.path = (TextView) convertView
						.findViewById(R.id.item_path);
				shareHolder.right_expand = (ImageView) convertView
						.findViewById(R.id.right_expand);
				convertView.setTag(shareHolder);
			}

			else {
				shareHolder = (ShareHolder) convertView.getTag();
			}

			// Folders and files are bound the same way and differ only in how the icon is chosen.
			Object object = getItem(position);
			if (object instanceof PersonalFolderDTO) {
				final PersonalFolderDTO entFolderDTO = (PersonalFolderDTO) object;
				if (entFolderDTO != null) {
					shareHolder.icon.setImageResource(R.drawable.folder_icon48);
					shareHolder.name.setText(entFolderDTO.getName());
					shareHolder.path.setText(entFolderDTO.getPath());

					shareHolder.right_expand.setOnClickListener(LinksFragment.this);
					// The DTO rides on the tag, so onClick can tell which item's expand button was
					// pressed.
					shareHolder.right_expand.setTag(entFolderDTO);

					// The position tag tells the shared itemCheckedChangeListener which row
					// changed.
					shareHolder.checkBox.setTag(position);
					// Detaching the listener before setChecked stops the checked state restored
					// from itemMap on a recycled row from firing the listener and rewriting the
					// selection; it is reattached right after.
					shareHolder.checkBox.setOnCheckedChangeListener(null);
					shareHolder.checkBox.setChecked(itemMap.getSeleted(position));
					shareHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
				}
			} else if (object instanceof PersonalFileDTO) {
				final PersonalFileDTO entFileDTO = (PersonalFileDTO) object;
				if (entFileDTO != null) {
					// The icon is picked from the file type derived from the file's name.
					shareHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
							Tools.fileType(entFileDTO.getName())));
					shareHolder.name.setText(entFileDTO.getName());
					shareHolder.path.setText(entFileDTO.getPath());

					shareHolder.right_expand.setOnClickListener(LinksFragment.this);
					shareHolder.right_expand.setTag(entFileDTO);

					shareHolder.checkBox.setTag(position);
					shareHolder.checkBox.setOnCheckedChangeListener(null);
					shareHolder.checkBox.setChecked(itemMap.getSeleted(position));
					shareHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);

				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position includes the pull-to-refresh header; openLinkFile shifts it.
			openLinkFile(position);
		}

	}

	private void openLinkFile(int position) {
		// the list has a pull-to-refresh header, so shift back by one
		Object dto = adapter.getItem(position - 1);
		if (dto instanceof PersonalFileDTO) {
			PersonalFileDTO entFileDTO = (PersonalFileDTO) dto;

			// Support is judged from the guid. Each branch first looks for a local copy in
			// QYFileStore for the current enterprise and user. If the copy exists it is opened
			// with openFile, and if not, showCloseWifiDialog handles the file.
			if (!FileSupport.supportFile(entFileDTO.getGuid())) {
				Tools.toast(getActivity(), R.string.non_suport_file);
			} else {
				switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
                    // Type 3 looks for a local copy under the guid converted by Tools.convertToPDF
                    // instead of the plain guid.
                    case 3:{
                        QYFile entFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(entFileDTO.getGuid()));
                        if (entFile != null && entFile.exists())
                            openFile(entFile.getPath(), OatosTools.getOperateRouteParentPath(getContext(),entFileDTO.getPath()), entFileDTO);
                        else
                            showCloseWifiDialog(entFileDTO);
                    }
                    break;
                default:{
                    QYFile entFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), entFileDTO.getGuid());
                    if (entFile != null && entFile.exists())
                        openFile(entFile.getPath(), OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()), entFileDTO);
                    else
                        showCloseWifiDialog(entFileDTO);
                }
                break;
            }
			}

		} else if (dto instanceof PersonalFolderDTO) {

		}
	}

	/**
	 * Turns a list of enterprise folders into a route and switches to the enterprise disc pointing
	 * at that location.
	 */
	private void jumpToLocation(final BaseDTO baseDTO) {
		@SuppressWarnings("unchecked")
		ListDTOContainer<EnterpriseFolderDTO> folders = (ListDTOContainer<EnterpriseFolderDTO>) baseDTO;
		ArrayList<RouteEntity> list = new ArrayList<>();
		RouteEntity routeEntity;
		for (EnterpriseFolderDTO entFolderDTO : folders.getListDTO()) {
			routeEntity = new RouteEntity(entFolderDTO.getName(), entFolderDTO);
			list.add(routeEntity);
		}
		// The enterprise root is appended last, and the reversal then puts it first; received
		// folders X, Y become root, Y, X.
		routeEntity = new RouteEntity(
				getString(R.string.enterprise_files),
				OatosTools.getEntRootFolderDTO(getContext()));

		list.add(routeEntity);
		Collections.reverse(list);
		// The route is stored in the shared SaveRouteData map under this key before the enterprise
		// fragment is loaded.
		SaveRouteData.getInstance().getMap()
				.put("enterprise_main_data_list", list);
		// The back stack is emptied first so the enterprise fragment does not sit on top of this
		// one, and menu entry 0 is then marked as selected in the activity.
		clearFragmentStack();
		loadFragment(EnterpriseDiscFragment.class);
		((SlideMenuController) getActivity()).setMenuSelete(0);
	}

	/**
	 * Shows no dialog: type 4 goes to the media opener with a null path, and every other type goes
	 * to the download screen.
	 */
	private void showCloseWifiDialog(final PersonalFileDTO entFileDTO){
        switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
            case 4:
                OatosTools.openMedia(getContext(),(short)4,entFileDTO,null,null);
                break;
            default:
                downLoadFile(entFileDTO);
                break;
        }
	}

	/**
	 * Popping to the first entry inclusively removes every entry; nothing happens when the stack
	 * is already empty.
	 */
	public void clearFragmentStack() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}


    /**
     * The bundle names this screen as the source, carries the file, its parent path resolved by
     * OatosTools and the image files of the current listing.
     */
    private void downLoadFile(final PersonalFileDTO entFileDTO) {
        Bundle bundle = new Bundle();
        bundle.putShort("key_form", FragmentConst.FORM_MYSHARE);
        bundle.putSerializable("filedto", entFileDTO);
        bundle.putString("fileParentPath", OatosTools.getOperateRouteParentPath(getContext(),entFileDTO.getPath()));
        bundle.putSerializable("imageList", getLinkImageList());
        loadFragment(DownLoadFileFragment.class, bundle);
    }


	/**
	 * The viewer is chosen by the type of the local target path, not the guid. Types 2 and 3 share
	 * the PDF viewer, and unknown types get the unsupported-file toast.
	 */
	private void openFile(String targetPath, String fileParentPath, PersonalFileDTO dto) {
		PerImageListDTO entImageListDTO;
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			entImageListDTO = getLinkImageList();
			OatosTools.openImage(this, targetPath,  dto.getName(), (short) 4,
					dto, null, fileParentPath, entImageListDTO);
			break;
		case 2:
		case 3:
			OatosTools.openPdf(this, targetPath, dto.getName(),
                    (short) 4, dto, null, fileParentPath);
			break;
		case 4:
			OatosTools.openMedia(getContext(), (short) 4, dto, null, targetPath);
			break;
		case 5:
			OatosTools.openTxt(this, targetPath, dto.getName(),
                    (short) 4, dto, null, fileParentPath);
			break;
		case 6:
			OatosTools.openHtml(this, targetPath,  dto.getName(),
                    (short) 4, dto, null, fileParentPath);
			break;
		default:
			Tools.toast(getActivity(), R.string.non_suport_file);
			break;
		}
	}

	/**
	 * Collects the files of the current listing whose guid is type 1, the same type openFile sends
	 * to the image viewer.
	 */
	private PerImageListDTO getLinkImageList(){
	    PerImageListDTO entImageListDTO = new PerImageListDTO();
        for (PersonalFileDTO entFileDTO : adapter.files) {
            if (FileSupport.getSupportFile(entFileDTO.getGuid()) == 1) {
                entImageListDTO.getPerImageList().add(entFileDTO);
            }
        }
        return entImageListDTO;
    }

	/**
	 * When showing, the bar is made visible before the slide-in starts; when hiding, it is set
	 * GONE and the slide-out is started on it.
	 */
	public void enabledToolsBar(boolean con) {
		Animation animation;
		if (con) {
			toolsBar.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_bottom_in);
		} else {
			animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_buttom_out);
			toolsBar.setVisibility(View.GONE);
		}
		toolsBar.startAnimation(animation);
	}

	protected class ShareHolder {
		private CheckBox checkBox;
		private ImageView icon;
		private TextView name;
		private TextView path;
		private ImageView right_expand;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		// Opens the operations screen for the row's file or folder, passing the item's own path as
		// fileParentPath.
		case R.id.right_expand:
			Object obj = v.getTag();
			// Returns when the button has no DTO tag.
			if (obj == null)
				return;
			Bundle bundle = new Bundle();
			if (obj instanceof PersonalFileDTO) {
				PersonalFileDTO entFileDTO = (PersonalFileDTO) obj;
				bundle.putSerializable("filedto", entFileDTO);
                bundle.putString("fileParentPath", entFileDTO.getPath());
			} else if (obj instanceof PersonalFolderDTO) {
				PersonalFolderDTO entFolderDTO = (PersonalFolderDTO) obj;
				bundle.putSerializable("filedto", entFolderDTO);
                bundle.putString("fileParentPath", entFolderDTO.getPath());
			}
            bundle.putShort("key_form", FragmentConst.FORM_MYSHARE);
            bundle.putSerializable("imageList",getLinkImageList());
			loadFragment(OperatFileFragment.class, bundle);
			break;
		default:
			break;
		}

	}

	/**
	 * Pulling reruns the same task as the first load, and the reply goes through onFinsh.
	 */
	@Override
	public void onRefresh() {
		new ShareLinksAsyncTask(this, Operation.getPersonalLinkList)
				.execute();
	}

	private void loadPersonalList(PersonalFolderAndFileDTO baseDTO) {
		// Results are dropped when the fragment is not resumed; onFinsh already stashes them in
		// that case, but onError calls here directly.
		if(!isResumed())
		    return;

		// Selection is cleared before the data is swapped, so stored positions cannot point at
		// rows of the new list.
		itemMap.reset();
		cancelSeleteAll();

		// Old lists are cleared first, so a reply that lacks a list leaves that list empty rather
		// than stale.
		if (adapter.files != null) {
			adapter.files.clear();
		}

		if (adapter.folders != null) {
			adapter.folders.clear();
		}
		loading_view.setVisibility(View.GONE);

		if (baseDTO != null && baseDTO.getFileList() != null){
			adapter.files = baseDTO.getFileList();
		}


		if (baseDTO != null && baseDTO.getForderList() != null){
			adapter.folders = baseDTO.getForderList();
		}

		mPullRefreshListView.onRefreshComplete();
		// The adapter and click listener are set again on every load, which also serves the first
		// load, when nothing is attached yet.
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
		// The footer count check keeps empty_view from being added twice or removed when it is
		// absent.
		if (adapter.isEmpty()) {
			if (mPullRefreshListView.getRefreshableView()
					.getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(
						empty_view, null, false);
			}
		} else {
			if (mPullRefreshListView.getRefreshableView()
					.getFooterViewsCount() > 0)
				mPullRefreshListView.getRefreshableView().removeFooterView(
						empty_view);
		}
	}
	
	@Override
	public void onFinsh(final BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if(isResumed()) {
            // Result handling by operation: a folder chain jumps to the enterprise location, a
            // link list is shown, and a successful deletion reloads the list, shows a toast and
            // clears the selection.
            switch (operation) {
                case getParentEntFoldersByFolder:
                    jumpToLocation(baseDTO);
                    break;
                case getPersonalLinkList:
                    loadPersonalList((PersonalFolderAndFileDTO) baseDTO);
                    break;
                case deletePersonalLink:{
                    new ShareLinksAsyncTask(LinksFragment.this,Operation.getPersonalLinkList).execute();
                    Tools.toast(getContext(), R.string.del_linkshare_success);
                    itemMap.reset();
                }
                break;
            }
        }else{
			this.baseDTO = baseDTO;
			this.pendingOperation = operation;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if(isResumed()) {
            switch (operation) {
                // A failed list load still shows the rows when the error reply is itself a
                // PersonalFolderAndFileDTO; any other non-null reply only produces the error
                // toast.
                case getPersonalLinkList:
                    itemMap.reset();
                    cancelSeleteAll();
                    if (baseDTO != null) {
                        if (baseDTO instanceof PersonalFolderAndFileDTO) {
                            loadPersonalList((PersonalFolderAndFileDTO) baseDTO);
                        } else
                            Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
                    }
                    break;
                default:
                    Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
                    break;
            }
        }
		// Runs whether or not the fragment is resumed, so the spinner and pull indicator never
		// stay stuck after an error.
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Leaves select-all mode in the bottom bar; passing true here matches the checkbox listener,
	 * which passes true when leaving select-all and false when entering it.
	 */
	private void cancelSeleteAll(){
		if(bottombar.isSelete)
			bottombar.changeAllSeleteStatue(true);
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	@Override
	public void onItemSeleted() {
		bottombar.enabledToolsBar(true);
	}

	@Override
	public void noneItemSeleted() {
		bottombar.enabledToolsBar(false);
	}

	/**
	 * Shared by every row checkbox; the row's position comes from the tag set in getView.
	 */
	private CompoundButton.OnCheckedChangeListener itemCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (int)buttonView.getTag();
			// In select-all mode, touching any box marks only that row false, whatever isChecked
			// is, and drops the bar and itemMap out of select-all.
			if(itemMap.isSeleteAll){
				itemMap.put(position,false);
				bottombar.changeAllSeleteStatue(true);
				itemMap.isSeleteAll = false;
			}else{
				itemMap.put(position,isChecked);
				// When the map's size reaches the adapter's count, for example 3 on a 3-row list,
				// the bar and itemMap switch to select-all.
				if(itemMap.getSize() == adapter.getCount()){
					bottombar.changeAllSeleteStatue(false);
					itemMap.isSeleteAll =true;
				}
			}
			// Redraws the rows so every checkbox reflects itemMap again.
			adapter.notifyDataSetChanged();
		}
	};


	/**
	 * Cancels the selected links: the selected items are split into files and folders, and their
	 * ids are sent as one deletePersonalLink request.
	 */
	@Override
	public void onShareFiles() {
		seletedList = itemMap.getSeleted();
		if (seletedList != null && seletedList.size() > 0) {
			ArrayList<PersonalFileDTO> cancelShareAbleFiles = new ArrayList<>();
			ArrayList<PersonalFolderDTO> cancelShareAbleFolders = new ArrayList<>();
			Object object;
			for (Integer position : seletedList) {

				// These are adapter positions taken from the checkbox tags, so unlike openLinkFile
				// there is no header shift.
				object = adapter.getItem(position);
				if (object instanceof PersonalFolderDTO) {
					PersonalFolderDTO folderDTO = (PersonalFolderDTO)object;
					cancelShareAbleFolders.add(folderDTO);
				} else if (object instanceof PersonalFileDTO) {
					PersonalFileDTO fileDTO = (PersonalFileDTO)object;
					cancelShareAbleFiles.add(fileDTO);
				}
			}
			// Sends nothing when no selected position maps to a file or folder.
			if (cancelShareAbleFiles.size() + cancelShareAbleFolders.size() > 0) {
				new ShareLinksAsyncTask(LinksFragment.this,Operation.deletePersonalLink)
						.execute(ParamTool.getPersonalLinkIdsParam(cancelShareAbleFiles,cancelShareAbleFolders));
			}
		}
	}

	@Override
	public void onRenameFiles() {

	}

	@Override
	public void onFavoriteFiles() {

	}

	@Override
	public void onMoveFiles() {

	}

	@Override
	public void onCompletelyRemoveFiles() {

	}

	@Override
	public void onDeleteFiles() {

	}

	@Override
	public void onRestorationFiles() {

	}

	@Override
	public void onRemindFiles() {

	}

	/**
	 * Selecting all marks positions 0 up to the adapter count; either way, the rows are redrawn to
	 * show the new checkbox states.
	 */
	@Override
	public void onSeleteAllFiles(boolean isSelete) {
    	if(isSelete)
    		itemMap.seleteAll(0,adapter.getCount());
    	else
    		itemMap.unSeleteAll();

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMore() {

	}

	@Override
	public void onDownloadFiles() {

	}
}
