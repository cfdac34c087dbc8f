/*
 * Shows the user's recently downloaded files in a pull-to-refresh list, reading the records from
 * TransportProvider for the current enterprise and user and rendering each row with its local
 * file's date and size. Tapping a row parses the record's JSON tag into a PersonalFileDTO and
 * opens the local copy with a matching viewer. When no local copy exists, it checks the network
 * and then either streams media or hands off to DownLoadFileFragment. Row checkboxes write into a
 * shared SeletedItemMap, whose listener callbacks enable the FileListToolsBar; that bar's restore
 * and remove actions then act on the selected positions. The bottom menu clears the back stack
 * before switching to another top-level fragment.
 */
package com.galveza.android.app.fragments.local;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.index.IndexFragment;
import com.galveza.android.app.fragments.toolbox.ToolBoxFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

/**
 * LocalFilesFragment
 * 文件管理界面
 */
public class LocalFilesFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, MenuBar.OnMenuClickListener, FileListToolsBar.Operationlistener,
        SeletedItemMap.SeletedItemMapListener {
    String TAG = LocalFilesFragment.class.getSimpleName();

    private LayoutInflater inflater;
    private PullToRefreshListView mPullRefreshListView;
    private DownloadAdapter downloadAdapter;
    private TransportProvider downloadProvider;

    private SelectMenuBar bottomSelectMenuBar;
    protected FileListToolsBar toolsbar;

    private View empty_view;
    private ImageView empty_image;
    private TextView empty_content;

    private int selectNum = 14;

    /**
     * Keeps the inflater because setEmptyView and the adapter's getView both inflate with it
     * later, so it must be set here first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.localfile, null);
    }

    /**
     * Order matters: initUI assigns bottomSelectMenuBar, toolsbar, the adapter and the list, which
     * loadBottomBar, loadBottomToolsBar and loadData then use, so moving any of them ahead of
     * initUI leaves those fields null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initUI();
        loadBottomBar();
        loadBottomToolsBar();
        loadData();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the tools bar with a fixed short code; the call is skipped while toolsbar is still
     * null.
     */
    protected void loadBottomToolsBar() {
        if (toolsbar != null)
            toolsbar.load((short) 9);
    }

    /***************************
     * 载入底部菜单
     ****************************/
    private void loadBottomBar() {
        // The indicators are added in order 0 to 3 (allfile, files, upload, tool_box), and these
        // are the menuIndex values onMenuClick switches on.
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.home_icon48_hover, R.string.allfile).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.files_icon48, R.string.files).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.upload_icon48_hover, R.string.upload).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.tool_box_icon48, R.string.tool_box).getView());
        bottomSelectMenuBar.setOnMenuClickListener(this);
    }

    /***************************
     * 初始化控件
     ****************************/
    private void initUI() {
        // setEmptyView runs first because the footer added below is the view it inflates. The
        // footer starts attached, and setEmptyFolder later removes it when there are rows.
        setEmptyView();
        downloadProvider = new TransportProvider(getContext());
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
        mPullRefreshListView.setOnRefreshListener(this);
        // Reuses an existing adapter if the fragment's view is recreated, keeping its loaded list
        // until loadData replaces it.
        if (downloadAdapter == null) {
            downloadAdapter = new DownloadAdapter();
        }
        mPullRefreshListView.getRefreshableView().setAdapter(downloadAdapter);
        bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
        toolsbar = new FileListToolsBar(getActivity(), (MenuBar) findViewById(R.id.bottom_toolsBar), this);
    }

    /**
     * Builds the footer shown when there are no downloads; it relies on the inflater saved in
     * onCreateView.
     */
    protected void setEmptyView() {
        empty_view = inflater.inflate(R.layout.empty_view, null);
        empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
        empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
        empty_image.setImageResource(R.drawable.empty_download);
        empty_content.setText(R.string.no_download_files);
    }

    /**
     * Pops back to and including the first back-stack entry, which empties the whole stack; with
     * no entries it does nothing.
     */
    protected void clearFragmentStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0)
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /***************************
     * 载入数据
     ****************************/
    private void loadData() {
        // Replaces the adapter's list wholesale with the current records, then stops the refresh
        // indicator, toggles the empty footer and redraws. Pull-to-refresh and complete removal
        // both come back here.
        downloadAdapter.downloadFiles = downloadProvider.getDownloadRecent(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
        mPullRefreshListView.onRefreshComplete();
        setEmptyFolder();
        downloadAdapter.notifyDataSetInvalidated();
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * Adds the empty footer only when the list is empty and no footer is present, and removes it
     * when rows exist; checking the footer count keeps it from being added twice.
     */
    protected void setEmptyFolder() {
        if (downloadAdapter.isEmpty()) {
            if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0)
                mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
        } else {
            if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0)
                mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    /***************************
     * 下载进行item点击
     ****************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is taken as one ahead of the adapter index, so position 1 maps to
        // downloadFiles.get(0). The record's tag holds the file's DTO as JSON, which is parsed
        // back here.
        PersonalFileDTO perFileDTO = (PersonalFileDTO) JSON.fromJsonAsObject(((TransportDTO) downloadAdapter.getItem(position - 1)).getTag(),
                PersonalFileDTO.class);
        if (!FileSupport.supportFile(perFileDTO.getGuid())) {
            Tools.toast(getActivity(), R.string.non_suport_file);
            return;
        }
        switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
            // Looks up a local copy under the name Tools.convertToPDF gives for the guid rather
            // than under the guid itself; if that copy is missing, the tap falls to the network
            // path as for any other type.
            case 3: {//ppt打开按pdf处理
                QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(perFileDTO.getGuid()));
                if (perFile != null && perFile.exists())
                    openFile(perFile.getPath(), OatosTools.getOperateRouteParentPath(getContext(), perFileDTO.getPath()), perFileDTO);
                else
                    showCloseWifiDialog(perFileDTO);
            }
                break;
            default: {
                // A null or nonexistent local file sends the tap to showCloseWifiDialog, which
                // decides whether to stream or download.
                QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), perFileDTO.getGuid());
                if (perFile != null && perFile.exists())
                    openFile(perFile.getPath(), OatosTools.getOperateRouteParentPath(getContext(), perFileDTO.getPath()), perFileDTO);
                else
                    showCloseWifiDialog(perFileDTO);
            }
                break;
        }
    }

    /**
     * Dispatches on the type code FileSupport gives for the local path, not the guid, so a
     * converted file is classified by its own name. Image opens also get every downloaded image
     * for browsing, and codes outside 1 to 6 show the unsupported toast.
     */
    private void openFile(String targetPath, String fileParentPath, PersonalFileDTO dto) {
        switch (FileSupport.getSupportFile(targetPath)) {
            case 1: {
                PerImageListDTO perImageListDTO = getDownloadImageList();
                OatosTools.openImage(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath, perImageListDTO);
            }
                break;
            case 2:
            case 3:
                OatosTools.openPdf(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath);
                break;
            case 4:
                OatosTools.openMedia(getContext(), (short) 2, dto, null, targetPath);
                break;
            case 5:
                OatosTools.openTxt(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath);
                break;
            case 6:
                OatosTools.openHtml(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath);
                break;
            default:
                Tools.toast(getActivity(), R.string.non_suport_file);
                break;
        }
    }

    private void showCloseWifiDialog(final PersonalFileDTO perFileDTO) {
        // With no active network, a toast is shown and nothing is opened or downloaded.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            Tools.toast(getContext(), R.string.check_network_connect);
            return;
        }
        String typeName = info.getTypeName();
        // The confirmation dialog appears only off Wi-Fi and while the only-Wi-Fi preference is
        // on, which it is by default when unset. On Wi-Fi, or with the preference off, the file is
        // handled straight away.
        if (!"wifi".equalsIgnoreCase(typeName) && UserPreferences.getBoolean("key_only_wifi_upload_download", true)) {
            final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.favorite), getString(R.string.is_download_to_local));
            dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    // Confirming switches the only-Wi-Fi preference off for good, so later taps on
                    // mobile data skip this dialog. Only the enter listener is set on the dialog
                    // here.
                    UserPreferences.putBoolean("key_only_wifi_upload_download", false);
                    // Type 4 files are opened through openMedia with a null local path instead of
                    // being downloaded; every other type goes to DownLoadFileFragment.
                    switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
                        case 4:
                            OatosTools.openMedia(getContext(), (short) 2, perFileDTO, null, null);
                            break;
                        default:
                            downLoadFile(perFileDTO);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            // Same dispatch as the dialog's confirm branch, run without asking.
            switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
                case 4:
                    OatosTools.openMedia(getContext(), (short) 2, perFileDTO, null, null);
                    break;
                default:
                    downLoadFile(perFileDTO);
                    break;
            }
        }
    }

    /**
     * Packs the file, its route parent path, the downloaded image list and a null permission entry
     * into the bundle that DownLoadFileFragment is loaded with.
     */
    private void downLoadFile(PersonalFileDTO entFileDTO) {
        Bundle args = new Bundle();
        args.putShort("key_form", FragmentConst.FORM_USERDISK);
        args.putSerializable("filedto", entFileDTO);
        args.putString("fileParentPath", OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()));
        args.putSerializable("imageList", getDownloadImageList());
        args.putSerializable("permissiondto", null);
        loadFragment(DownLoadFileFragment.class, args);
    }

    /**
     * Collects every downloaded record whose guid FileSupport classes as type 1, parsing each tag
     * into a PersonalFileDTO. For example, three downloads with one image give a list of one; with
     * no images the returned list is empty.
     */
    private PerImageListDTO getDownloadImageList() {
        PerImageListDTO perImageListDTO = new PerImageListDTO();
        for (TransportDTO downLoadListDTO : downloadAdapter.downloadFiles) {
            if (FileSupport.getSupportFile(downLoadListDTO.getGuid()) == 1)
                perImageListDTO.getPerImageList().add((PersonalFileDTO) JSON.fromJsonAsObject(downLoadListDTO.getTag(), PersonalFileDTO.class));
        }
        return perImageListDTO;
    }

    /***************************
     * 底部菜单点击相关,BottomBar
     ****************************/
    @Override
    public void onMenuClick(int menuIndex, View view) {
        // Each branch clears the back stack before loading, so the new screen starts on an empty
        // stack; indexes other than 0 to 3 do nothing.
        switch (menuIndex) {
            case 0: {
                clearFragmentStack();
                loadFragment(IndexFragment.class);
            }
                break;
            case 1: {
                clearFragmentStack();
                loadFragment(PersonalDiscFragment.class);
            }
                break;
            case 2: {
                Bundle bundle = new Bundle();
                // selectNum is passed unchanged as key_upload_from, and key_upload_to is fixed at
                // 1.
                bundle.putInt("key_upload_from", selectNum);
                bundle.putInt("key_upload_to", 1);
                clearFragmentStack();
                loadFragment(UploadFragment.class, bundle);
            }
                break;
            case 3: {
                clearFragmentStack();
                loadFragment(ToolBoxFragment.class);
            }
                break;
        }
    }

    /***************************
     * FileListToolsBar的监听
     ****************************/
    protected List<Integer> seletedList;
    /**
     * Shared selection state: getView reads it to check rows and the checkbox listener writes it.
     * It takes this fragment as its listener, whose onItemSeleted and noneItemSeleted enable or
     * disable the tools bar.
     */
    protected SeletedItemMap itemMap = new SeletedItemMap(this);
    protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

    /**
     * Toolbar operations left with empty bodies do nothing on this screen; select-all, restoration
     * and complete removal are the ones that act.
     */
    @Override
    public void onDeleteFiles() {
    }

    @Override
    public void onRenameFiles() {
    }

    @Override
    public void onMore() {
    }

    @Override
    public void onShareFiles() {
    }

    @Override
    public void onFavoriteFiles() {
    }

    @Override
    public void onRemindFiles() {
    }

    /***************************
     * 全选和取消全选
     ****************************/
    @Override
    public void onSeleteAllFiles(boolean isSelete) {
        // Select-all marks the range from 0 to the adapter's count. Invalidating then redraws
        // every row, so checkboxes and backgrounds follow the map.
        if (isSelete)
            itemMap.seleteAll(0, downloadAdapter.getCount());
        else
            itemMap.unSeleteAll();
        downloadAdapter.notifyDataSetInvalidated();
    }

    /**
     * Sends the selected records' ids to PersonalDiscFragment with is_pass_back set, then clears
     * the selection and resets the tools bar's select-all state. A null or empty selection returns
     * early.
     */
    @Override
    public void onRestorationFiles() {
        seletedList = itemMap.getSeleted();
        if (seletedList == null || seletedList.size() <= 0)
            return;
        // fileIds is index-aligned with seletedList, so an entry that is not a TransportDTO stays
        // 0. For example, selected positions [2, 5] put the ids of rows 2 and 5 into slots 0 and
        // 1.
        long[] fileIds = new long[seletedList.size()];
        for (int i = 0; i < seletedList.size(); i++) {
            Object object = (Object) downloadAdapter.getItem(seletedList.get(i));
            if (object instanceof TransportDTO)
                fileIds[i] = ((TransportDTO) object).getId();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pass_back", true);
        bundle.putLongArray("fileIds", fileIds);
        loadFragment(PersonalDiscFragment.class, bundle);
        itemMap.reset();
        toolsbar.changeAllSeleteStatue(true);
    }

    /***************************
     * 彻底清除不恢复
     ****************************/
    @Override
    public void onCompletelyRemoveFiles() {
        // Deletes the transport record for each selected row by its id; a null or empty selection
        // returns without changes.
        seletedList = itemMap.getSeleted();
        if (seletedList == null || seletedList.size() <= 0)
            return;
        // All deletions use positions from the current list before loadData runs, because
        // reloading shifts rows and the stored positions would then point at other records.
        for (int position : seletedList) {
            Object object = (Object) downloadAdapter.getItem(position);
            if (object instanceof TransportDTO)
                downloadProvider.deleteTransport(((TransportDTO) object).getId());
        }
        loadData();
        // Selection is reset after the reload, since the old positions no longer match the new
        // list.
        itemMap.reset();
        toolsbar.changeAllSeleteStatue(true);
    }

    @Override
    public void onDownloadFiles() {
    }

    @Override
    public void onMoveFiles() {
    }

    @Override
    public void onItemSeleted() {
        // Enables the tools bar's actions; noneItemSeleted below disables them again.
        toolsbar.enabledToolsBar(true);
    }

    @Override
    public void noneItemSeleted() {
        toolsbar.enabledToolsBar(false);
    }

    /***************************
     * 下载Adapter
     ****************************/
    private class DownloadAdapter extends BaseAdapter {
        /**
         * Holds the records for the current user. loadData replaces the whole list, and item
         * clicks, image collection and batch actions all index into it.
         */
        List<TransportDTO> downloadFiles = new ArrayList<TransportDTO>();

        @Override
        public int getCount() {
            return downloadFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DownloadHolder downloadHolder;
            // Inflates the row and caches its child views in a DownloadHolder only for a new row;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.enterprisedisc_files_item, parent, false);
                downloadHolder = new DownloadHolder();
                downloadHolder.icon = convertView.findViewById(R.id.icon);
                downloadHolder.name = (TextView) convertView.findViewById(R.id.item_name);
                downloadHolder.date = (TextView) convertView.findViewById(R.id.item_date);
                downloadHolder.size = (TextView) convertView.findViewById(R.id.item_size);
                downloadHolder.right_expand = convertView.findViewById(R.id.right_expand);
                downloadHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(downloadHolder);
            } else {
                downloadHolder = (DownloadHolder) convertView.getTag();
            }
            TransportDTO downLoadListDTO = (TransportDTO) getItem(position);
            downloadHolder.icon.setBackgroundDrawable(OatosTools.getFileTypeIcon(getContext(), Tools.fileType(downLoadListDTO.getName())));
            downloadHolder.name.setText(downLoadListDTO.getName());

            // Date and size come from the downloaded file on disk, not from the record; the
            // trailing comma separates the date from the size text beside it.
            java.io.File file = OatosTools.getDownloadedFile(downLoadListDTO);
            downloadHolder.date.setText(DateUtil.dateFormart(new Date(file.lastModified())) + ",");
            downloadHolder.size.setText(FileUtil.byteToMG(file.length(), FileUtil.FileUnit.Bytes));
            downloadHolder.checkBox.setVisibility(View.VISIBLE);
            downloadHolder.right_expand.setVisibility(View.GONE);
            // The position tag tells the shared checkbox listener which row changed.
            downloadHolder.checkBox.setTag(position);
            // The listener is removed before setChecked so that restoring a recycled row's state
            // does not fire onCheckedChanged and write into itemMap; it is reattached afterwards.
            downloadHolder.checkBox.setOnCheckedChangeListener(null);
            downloadHolder.checkBox.setChecked(itemMap.getSeleted(position));
            downloadHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
            if (itemMap.getSeleted(position))
                convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
            else
                convertView.setBackgroundResource(R.drawable.colleague_box);
            return convertView;
        }
    }

    /***************************
     * checkbox选中的监听,批处理时使用
     ****************************/
    private final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Toggling any box while select-all is active stores false for that row and leaves
         * select-all mode. Otherwise the row's new state is stored, and select-all mode is entered
         * once itemMap's size equals the row count. For example, with three rows and two checked,
         * checking the third makes the size 3, which equals the count of 3.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            if (itemMap.isSeleteAll) {
                itemMap.put(position, false);
                toolsbar.changeAllSeleteStatue(true);
                itemMap.isSeleteAll = false;
            } else {
                Log.d(TAG, "onCheckedChanged buttonView:" + buttonView);
                itemMap.put(position, isChecked);
                if (itemMap.getSize() == downloadAdapter.getCount()) {
                    toolsbar.changeAllSeleteStatue(false);
                    itemMap.isSeleteAll = true;
                }
            }
            // Redraws so row backgrounds and checkboxes match the updated map.
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class DownloadHolder {
        private View icon;

        private TextView name;

        private TextView date;

        private TextView size;

        private View right_expand;

        protected CheckBox checkBox;
    }
}
