/*
 * Shows the user's favorite enterprise files in a pull-to-refresh list that is filled by a
 * FavoritesAsyncTask, started when the activity is created and on every pull. Results come back
 * through onFinsh and onError; a result that arrives while the fragment is not resumed is kept in
 * baseDTO and applied in onResume, so the list is only rebuilt while the fragment is visible. Each
 * row checks local storage for the file and shows a download marker when no copy is there. Tapping
 * a row opens the local copy by its support type, or else passes through a network check that
 * downloads or streams it. The row's expand control and the download path both send a Bundle to
 * another fragment through loadFragment.
 */
package com.galveza.android.app.fragments.favorite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.FavoritesAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

public class FavoritesFragment extends BaseFragment  implements   AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener, AsyncTaskListener {
    static final String TAG = "FavoritesFragment";

    /**
     * Created once in onActivityCreated; its files list also feeds getFavImageList, so image lists
     * match what the list shows.
     */
    private Adapter adapter;

    private PullToRefreshListView mPullRefreshListView;

    private View loading_view;

    /**
     * Holds a result that arrived while the fragment was not resumed; onResume applies it and
     * clears it.
     */
    private  BaseDTO baseDTO;

    /**
     * Saved in onCreateView and used by builderEnterpriseFileDTO to inflate rows, so no row can be
     * built before onCreateView has run.
     */
    private  LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        return inflater.inflate(R.layout.favorites, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        loading_view = findViewById(R.id.loading_view);
        // Stays visible until loadList or onError hides it.
        loading_view.setVisibility(View.VISIBLE);
        mPullRefreshListView.setOnRefreshListener(this);

        // An existing adapter is reused if onActivityCreated runs again on the same instance,
        // which keeps its files list.
        if(adapter==null){
            adapter=new Adapter();
        }
        // The result is delivered later through onFinsh or onError.
        new FavoritesAsyncTask(this, Operation.getFavorites).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResume(){
        // The pending result is cast to a list container whatever operation produced it, and is
        // cleared so the next resume does not load it again.
        if (baseDTO != null) {
            loadList((ListDTOContainer<EnterpriseFileDTO>) baseDTO);
            baseDTO = null;
        }
        super.onResume();
    }

    /**
     * 构建用户收藏信息。
     *
     * @param entFileDTO
     * @param i
     * @param view
     * @param viewGroup
     * @return
     */
    protected View builderEnterpriseFileDTO(EnterpriseFileDTO entFileDTO, int i, View view, ViewGroup viewGroup) {
        FavoriteHolder favoriteHolder;
        // A null view means there is no recycled row: inflate one and cache its child views in a
        // holder stored as the tag; otherwise the holder is read back from the recycled row.
        if (view == null) {
            view = inflater.inflate(R.layout.favrites_files_item, viewGroup, false);
            favoriteHolder = new FavoriteHolder();
            favoriteHolder.down_icon = (ImageView) view.findViewById(R.id.down_icon);
            favoriteHolder.icon = (ImageView) view.findViewById(R.id.icon);
            favoriteHolder.name = (TextView) view.findViewById(R.id.item_name);
            favoriteHolder.path = (TextView) view.findViewById(R.id.item_path);
            favoriteHolder.right_expand = view.findViewById(R.id.right_expand);
            view.setTag(favoriteHolder);
        } else {
            favoriteHolder = (FavoriteHolder) view.getTag();
        }

        QYFile qyfile;
        // type 3 files are stored locally under their converted PDF name
        if(FileSupport.getSupportFile(entFileDTO.getGuid())==3){
            qyfile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), Tools.convertToPDF(entFileDTO.getGuid()));
        }else{
            qyfile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), entFileDTO.getGuid());
        }

        // The marker is hidden only when a local copy exists, looked up by the same name that
        // onItemClick uses.
        if(qyfile != null && qyfile.exists()){
            favoriteHolder.down_icon.setVisibility(View.GONE);
        }else{
            favoriteHolder.down_icon.setVisibility(View.VISIBLE);
        }
        favoriteHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getContext(),Tools.fileType(entFileDTO.getName())));
        favoriteHolder.name.setText(entFileDTO.getName());
        favoriteHolder.path.setText(entFileDTO.getPath());

        // The tag carries the row's file to onClick; the tag is set on every bind, so a recycled
        // row always points at its current file.
        favoriteHolder.right_expand.setOnClickListener(this);
        favoriteHolder.right_expand.setTag(entFileDTO);
        return view;
    }


    /**
     * Only views tagged with a file act. The Bundle marks the favorites screen as the source and
     * passes the raw path, the file, the image list and its permissions to OperatFileFragment.
     */
    public void onClick(View view) {
        if (view.getTag() != null) {
            EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putShort("key_form", FragmentConst.FORM_FAVORITE);
            bundle.putString("fileParentPath", entFileDTO.getPath());
            bundle.putSerializable("filedto", entFileDTO);
            bundle.putSerializable("imageList", getFavImageList());
            bundle.putSerializable("permissiondto", entFileDTO.getPermissionDTO());
            loadFragment(OperatFileFragment.class,bundle);

        }
    }

    /**
     * Collects, in list order, every listed file whose support type is 1. The result is empty when
     * no such file is listed.
     */
    private  EntImageListDTO getFavImageList(){
        EntImageListDTO entImageListDTO=new EntImageListDTO();
        for(EnterpriseFileDTO entFileDTO:adapter.files){
            if(FileSupport.getSupportFile(entFileDTO.getGuid())==1){
                entImageListDTO.getEntImageList().add(entFileDTO);
            }
        }
        return entImageListDTO;
    }

    /*
    列表项点击监听
    */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
        // The click position is offset by one, so position 1 reads files.get(0).
        final EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) adapter.getItem(position-1);
        if(!FileSupport.supportFile(entFileDTO.getGuid())){
            Tools.toast(getActivity(), R.string.non_suport_file);
             return;
        }
        // Type 3 files are looked up under their converted PDF name and all other types under the
        // guid. In both cases a missing local copy goes to showCloseWifiDialog.
        switch (FileSupport.getSupportFile(entFileDTO.getGuid())){
            case 3:
                QYFile entFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId(), Tools.convertToPDF(entFileDTO.getGuid()));
                if(entFile != null && entFile.exists()){
                    openFile(entFile.getPath(),OatosTools.getOperateRouteParentPath(getContext(),entFileDTO.getPath()),entFileDTO);
                }else{
                    showCloseWifiDialog(entFileDTO);
                }
                break;
            default:
                QYFile entFile2 = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId(), entFileDTO.getGuid());
                if(entFile2 != null && entFile2.exists()){
                    openFile(entFile2.getPath(),OatosTools.getOperateRouteParentPath(getContext(),entFileDTO.getPath()),entFileDTO);
                }else{
                    showCloseWifiDialog(entFileDTO);
                }
                break;
        }
    }
    /**
     * If there is no active network, a toast is shown and nothing else happens. On wifi, or when
     * the wifi-only setting is off, the file is fetched at once: type 4 is handed to openMedia
     * with a null local path, and every other type goes to downLoadFile. Otherwise the user is
     * asked to confirm first.
     */
    private  void showCloseWifiDialog(final EnterpriseFileDTO entFileDTO){

        ConnectivityManager cm=(ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (null==info) {
            Tools.toast(getContext(), R.string.check_network_connect);
            return ;
        }
        String typeName=info.getTypeName();
        // The setting defaults to true, so on a mobile connection with no stored value the
        // confirmation dialog appears.
        if("wifi".equalsIgnoreCase(typeName)||!UserPreferences.getBoolean("key_only_wifi_upload_download",true)){
            switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
                case 4:
                    OatosTools.openMedia(getContext(),(short) 1, entFileDTO, entFileDTO.getPermissionDTO(), null);
                    break;
                default:
                    downLoadFile(entFileDTO);
                    break;
            }
        }else{
            final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), this.getString(R.string.favorite), this.getString(R.string.is_download_to_local));
            dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    // Confirming stores false, so later non-wifi requests skip the dialog
                    // entirely.
                    UserPreferences.putBoolean("key_only_wifi_upload_download",false);
                    switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
                        case 4:
                            OatosTools.openMedia(getContext(),(short) 1, entFileDTO, entFileDTO.getPermissionDTO(), null);
                            break;
                        default:
                            downLoadFile(entFileDTO);
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /*
    下拉刷新监听
     */
    public void onRefresh() {
        // The refresh indicator is stopped by loadList or onError when the task finishes.
        new FavoritesAsyncTask(this, Operation.getFavorites).execute();

    }


    @SuppressWarnings("unchecked")
    private void loadList(ListDTOContainer<EnterpriseFileDTO> listDTOContainer) {
        loading_view.setVisibility(View.GONE);
        adapter.files.clear();
        adapter.files.addAll(listDTOContainer.getListDTO());
        mPullRefreshListView.onRefreshComplete();
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);


    }


    /**
     * 回调
     *
     * @param baseDTO
     * @param operation
     * @param strings
     */
    @SuppressWarnings("unchecked")
    public void onFinsh(BaseDTO baseDTO, Operation operation, Long... strings) {
         // Only getFavorites results are shown while resumed. When not resumed, any result is
         // stored, and a later one replaces an earlier one that is still pending.
         if(isResumed()){
             switch (operation) {
                 case getFavorites:
                     loadList((ListDTOContainer<EnterpriseFileDTO>) baseDTO);
                     break;
                 default:
                     break;
             }
         }else{
             this.baseDTO = baseDTO;
         }

    }

    public void onError(BaseDTO baseDTO, Operation operation, Long... strings) {
        // The error toast appears only while the fragment is resumed, but the loading view and
        // refresh indicator are cleared in every case so the spinner does not stay on.
        if(isResumed()){
            Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
        }
        loading_view.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
    }
    /**
     * Caches a row's child views so a recycled row needs no findViewById calls.
     */
    private  class  FavoriteHolder {
        private ImageView down_icon;
        private ImageView icon;
        private TextView name;
        private TextView path;
        private View right_expand;
    }


    private final class Adapter extends BaseAdapter {
        /**
         * Backs both the rows and getFavImageList; item ids are simply positions.
         */
        List<EnterpriseFileDTO> files = new ArrayList<EnterpriseFileDTO>();

        public int getCount() {
            return files.size();
        }

        public Object getItem(int i) {
            return files.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            return builderEnterpriseFileDTO((EnterpriseFileDTO) getItem(i), i, view, viewGroup);
        }

    }

    /**
     * The type comes from the local target path, not the guid. Type 1 opens an image together with
     * the favorites image list, types 2 and 3 open as PDF, 4 as media from the local path, 5 as
     * text and 6 as HTML; any other value shows the unsupported-file toast.
     */
    private void openFile(String targetPath,String fileParentPath, EnterpriseFileDTO dto){
        switch (FileSupport.getSupportFile(targetPath)) {
            case 1:
                EntImageListDTO entImageListDTO =getFavImageList();
                OatosTools.openImage(this, targetPath, dto.getName(), (short) 3, dto, dto.getPermissionDTO(), fileParentPath, entImageListDTO);
                break;
            case 2:
            case 3:
                OatosTools.openPdf(this, targetPath, dto.getName(), (short) 3, dto, dto.getPermissionDTO(), fileParentPath);
                break;
            case 4:
                OatosTools.openMedia(getContext(), (short) 3, dto, dto.getPermissionDTO(), targetPath);
                break;
            case 5:
                OatosTools.openTxt(this, targetPath, dto.getName(), (short) 3, dto, dto.getPermissionDTO(), fileParentPath);
                break;
            case 6:
                OatosTools.openHtml(this, targetPath, dto.getName(), (short) 3, dto, dto.getPermissionDTO(), fileParentPath);
                break;
            default:
                Tools.toast(getActivity(), R.string.non_suport_file);
        }
    }

   /**
    * Builds the same Bundle as onClick, except that the parent path goes through
    * getOperateRouteParentPath, and opens DownLoadFileFragment.
    */
   private void  downLoadFile(EnterpriseFileDTO entFileDTO){
       Bundle bundle=new Bundle();
       bundle.putShort("key_form", FragmentConst.FORM_FAVORITE);
       bundle.putSerializable("filedto", entFileDTO);
       bundle.putString("fileParentPath",OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()));
       bundle.putSerializable("imageList",getFavImageList());
       bundle.putSerializable("permissiondto",entFileDTO.getPermissionDTO());
       loadFragment(DownLoadFileFragment.class,bundle);
   }

}
