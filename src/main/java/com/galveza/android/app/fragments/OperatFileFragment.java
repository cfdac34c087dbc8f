/*
 * Detail screen for one file or folder from the enterprise, personal, favourite, share, history or
 * reminder lists, configured entirely from fragment arguments. onActivityCreated reads them, then
 * builds the views, title, two menu rows and the item details; the state updaters find menu cells
 * by position, so loadMenu and those lookups must change together. Actions run as async tasks
 * whose results return to onFinsh or onError, which update the shared flags and linkDTO. Previews
 * and open-with downloads go through IOatosService and come back via onProgress, onFinish and
 * onFail; a finished download opens at once when resumed, otherwise in onResume.
 */
package com.galveza.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EntDiskHistoryDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.FavoritesAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.links.LinkSetting;
import com.galveza.android.app.fragments.links.QRCodeFragment;
import com.galveza.android.app.fragments.transferlist.TransferListFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.app.tool.DiskIconLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IOatosService;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.AndroidOpenWay;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 所有文件操作类
 */
public class OperatFileFragment extends PerDiskDisabledFragment implements View.OnClickListener,
        MenuBar.OnMenuClickListener, PermissionCenter.PermissionListener, AsyncTaskListener, FileDownloadListener {
    /**
     * Panel holding the linktext view whose text copyLinkToSysClip puts on the clipboard.
     */
    private View links;

    /**
     * Action panel that showShareDialog makes invisible while the share grid is shown.
     */
    private View operat;

    /**
     * First menu row; its cell order, fixed in loadMenu, is what changeFavorite, changeRemide,
     * changeShare and setNoPermissionBg index into.
     */
    private MenuBar menuBar;

    /**
     * Second menu row, padded with empty cells for forms that put no actions here.
     */
    private MenuBar menuBar2;

    /**
     * Route bar; initUI hides it, but loadOther, rename and the getParentFolderById result still
     * keep its text current.
     */
    private RouteBar bar;

    private TextView filenameTextView;

    private TextView fileinfoTextView;

    private ImageView fileicon;

    /**
     * Overlay shown by disableClick while a download runs and hidden again by enableClick.
     */
    private RelativeLayout progressLayout;

    private ProgressBar progressBar;

    private TextView progressText;

    /**
     * Item name inserted into the share message by getShareContent; only shareUserFile assigns it,
     * so enterprise shares keep the empty default.
     */
    private String fileName = "";

    /**
     * Copy button; setCopyButtonText labels it copy once a link is loaded and retry after a failed
     * link fetch.
     */
    private Button copylink;

    /**
     * 是否能复制文件的链接
     */
    public boolean isCopy;

    /**
     * 文件是否已经分享，true表示已经分享文件
     */
    public boolean isShare;

    /**
     * 该文件是否已设置提醒
     */
    public boolean isRemide;

    /**
     * 该文件是否已收藏
     */
    public boolean isFavorite;

    /**
     * 是否已经下载完成文档
     */
    private boolean isDownFinish = false;

    /**
     * Password panel, shown by changeShare only while the item has a share link.
     */
    private View setPassword;

    /**
     * Share grid that takes the place of the operat panel in showShareDialog.
     */
    private View shareGird;

    private Button set_button;

    private EditText set_password_input;

    private Button cancel_share;

    /**
     * Share link of this item, set when a get-link or create-link task returns; null until then,
     * and the copy, QR code and send-to actions do nothing while it is null.
     */
    private LinkDTO linkDTO;

    /**
     * 基本资源加载器
     */
    protected DiskIconLoader loader = new DiskIconLoader();

    /**
     * 来源页面：1企业文件，2个人文件，3收藏，4我的分享，5更新记录，6我的提醒
     */
    private short form;

    /**
     * Item DTO from the "filedto" argument; its runtime type, together with form, picks nearly
     * every branch in this class.
     */
    private Serializable serializable;

    /**
     * Open-with menu cell, remembered so resetOpenWay can restore its icon and label after the
     * download ends.
     */
    private View openWayView;

    /**
     * Jump-to menu cell, remembered so loadJumpTo can show it as loading.
     */
    private View jumpToView;

    /**
     * Displayed name; renaming compares the new name against it and reads the extension from it.
     */
    private String fileNameString;

    /**
     * Personal file path, used for the route bar only in the personal-disk form; it stays null for
     * personal folders.
     */
    private String barPath;

    /**
     * 是否以打开的方式打开文件
     */
    private boolean openicon;

    /**
     * 下载文件的终端路径，用于打开文件
     */
    private String targetPath;

    /**
     * Remote download service, fetched again on every onResume; download calls and the back and
     * cancel signals go through it.
     */
    private IOatosService iOatosService;

    private LayoutInflater inflater;

    /**
     * Send-target apps that the share grid lists from its third cell on.
     */
    protected List<ResolveInfo> dataList;

    /**
     * Only assigned by a getShareFolder result.
     */
    protected EnterpriseFolderDTO entFolderDTO;

    /**
     * File DTO of a history entry, fetched by getShareFile from loadOther; it is null until that
     * task returns, and openOrDownloadEntFile shows a retry toast in that case.
     */
    private EnterpriseFileDTO entFileDTO;

    /**
     * Parent path from the arguments; for the history form it is replaced by the parent folder's
     * path once getParentFolderById returns.
     */
    private String fileParentPath;

    /**
     * Id of the last download started here, which back and cancel report to the service; it stays
     * 0 if nothing was downloaded.
     */
    private long taskId;

    // 编辑之后的文件名
    private String fileNameEdit;

    // 接受imagelistDTO的序列化传递值
    private Serializable imageListDTOStr;

    /**
     * Permissions checked through PermissionCenter before reading, renaming, deleting,
     * favouriting, reminding and sharing, and used to grey out menu cells.
     */
    private PermissionDTO permissionDTO;

    /**
     * Category index from the personal-disk list; it picks the title and the transfer-list tab.
     */
    private int selectNum;

    /**
     * True when the screen was opened from a share action; used once in onActivityCreated.
     */
    private boolean isFromShareOperate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because loadMenu and inflateItem reuse this inflater to build menu cells.
        this.inflater = inflater;
        return inflater.inflate(R.layout.operatfile, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending-open flag that onFinish sets for onResume.
        isDownFinish = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments read here: source form, item DTO, parent path, the share shortcut flag,
        // permissions and the list category.
        form = getArguments().getShort("key_form");
        serializable = getArguments().getSerializable("filedto");
        fileParentPath = getArguments().getString("fileParentPath");
        isFromShareOperate = getArguments().getBoolean("isFormShareOperate");
        permissionDTO = (PermissionDTO) getArguments().getSerializable(
                "permissiondto");
        selectNum = getArguments().getInt("selectNum");
        // Order matters: loadMenu must fill both rows before loadOther, because loadOther's
        // changeFavorite, changeShare and changeRemide fetch menu cells by index, and its final
        // PermissionCenter call greys those same cells.
        initUI();
        setTitle();
        loadMenu();
        loadOther();
        //资源从分享那边过来的，直接显示分享
        if (isFromShareOperate) {
            // Cleared as soon as it is used; nothing else in this class reads the flag.
            isFromShareOperate = false;
            // Personal items take the personal-link flow, everything else the enterprise flow;
            // either one creates a link when the item has none yet.
            if (isUserLink() || isUserFolderLink()) {
                shareUserFile();
            } else {
                shareFile();
            }
        }
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        // Stores the DTO returned under "sharedto" (the key shareFile hands to LinkSetting) back
        // under "filedto", so later reads of the arguments see the updated item.
        Serializable serializable = bundle.getSerializable("sharedto");
        getArguments().putSerializable("filedto", serializable);
        super.onFragmentResult(bundle);
    }

    @Override
    public void onResume() {
        // A download that finished while the fragment was not resumed is opened here instead of in
        // onFinish.
        if (isDownFinish) {
            // openicon set means the download was a preview, opened in the in-app viewer;
            // otherwise the file goes to an external app chosen through AndroidOpenWay.
            if (openicon) {
                if (serializable instanceof EnterpriseFileDTO) {
                    openFile(targetPath, (EnterpriseFileDTO) serializable);
                } else if (serializable instanceof PersonalFileDTO) {
                    openFile(targetPath, (PersonalFileDTO) serializable);
                }
            } else {
                // A null intent means no local app can open this file, which ends in a toast.
                Intent intent = AndroidOpenWay.openFile(getContext(),
                        Uri.fromFile(new QYFile(targetPath).getNativeFile()));
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Tools.toast(getContext(), R.string.no_local_openway);
                }
            }
            isDownFinish = false;
        }
        // Refreshed on each resume; the download, back and cancel paths all use this reference.
        iOatosService = this.getOatosService();
        super.onResume();
    }

    private void initUI() {
        findViewById(R.id.return_button).setOnClickListener(this);
        links = findViewById(R.id.links);
        operat = findViewById(R.id.operat);
        menuBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
        menuBar2 = (MenuBar) findViewById(R.id.bottom_toolsBar_two);
        bar = (RouteBar) findViewById(R.id.routeBar);
        bar.setVisibility(View.GONE);
        filenameTextView = (TextView) findViewById(R.id.filename);
        fileinfoTextView = (TextView) findViewById(R.id.fileinfo);
        fileicon = (ImageView) findViewById(R.id.fileicon);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);

        // The copy, set-password and cancel-share buttons all route through onClick.
        copylink = (Button) findViewById(R.id.copy_button);
        copylink.setOnClickListener(OperatFileFragment.this);
        setPassword = findViewById(R.id.set_password);
        shareGird = findViewById(R.id.share_gird);
        set_button = (Button) findViewById(R.id.set_button);
        set_password_input = (EditText) findViewById(R.id.set_password_input);
        cancel_share = (Button) findViewById(R.id.cancel_share);
        set_button.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
        //企业和个人文件夹不支持点击预览
        if (serializable instanceof EnterpriseFolderDTO || serializable instanceof PersonalFolderDTO) {
            return;
        } else if (serializable instanceof EntDiskHistoryDTO) {
            EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
            //只有文件记录才能点击预览
            if (entDiskHistoryDTO.getFileId() != null) {
                fileicon.setOnClickListener(OperatFileFragment.this);
            }
        } else {
            fileicon.setOnClickListener(OperatFileFragment.this);
        }
    }

    private void loadOther() {
        // Per source form: set name, icon, info line (date plus size) and the favourite, share and
        // remind flags, then push those flags into the menu cells.
        switch (form) {
            case FragmentConst.FORM_SHAREDISK: // 企业文件
                if (serializable instanceof EnterpriseFileDTO) {
                    EnterpriseFileDTO enterpriseFileDTO = (EnterpriseFileDTO) serializable;
                    fileNameString = enterpriseFileDTO.getName();
                    fileicon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
                            Tools.fileType(fileNameString)));
                    fileinfoTextView.setText(DateUtil.dateFormart(enterpriseFileDTO
                            .getCreateTime())
                            + ",  "
                            + FileUtil.byteToMG(enterpriseFileDTO.getSize(), FileUtil.FileUnit.KB));
                    isFavorite = enterpriseFileDTO.isFavorite();
                    changeFavorite(isFavorite);
                    // An item counts as shared exactly when it has a share link id; getLinkCode
                    // then loads that link.
                    isShare = enterpriseFileDTO.getShareLinkId() == null ? false : true;
                    isRemide = enterpriseFileDTO.isRemind();
                } else if (serializable instanceof EnterpriseFolderDTO) {
                    EnterpriseFolderDTO enterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
                    fileNameString = enterpriseFolderDTO.getName();
                    fileicon.setImageResource(R.drawable.folder_icon96);
                    isShare = enterpriseFolderDTO.getShareLinkId() == null ? false : true;
                    isRemide = enterpriseFolderDTO.isRemind();
                }
                // These updaters index the cells loadMenu built for this form and DTO type.
                changeShare(isShare);
                getLinkCode(isShare);
                changeRemide(isRemide);
                break;

            case FragmentConst.FORM_USERDISK: // 个人文件
                if (serializable instanceof PersonalFileDTO) {
                    PersonalFileDTO perFileDto = (PersonalFileDTO) serializable;
                    fileNameString = perFileDto.getName();
                    barPath = perFileDto.getPath();
                    fileinfoTextView.setText(DateUtil.dateFormart(perFileDto.getUpdateTime())
                            + ",  "
                            + FileUtil.byteToMG(perFileDto.getSize(), FileUtil.FileUnit.KB));
                    // The thumbnail id is set as the icon's tag and the image is loaded
                    // asynchronously at 60 by 60, with the file-type icon as the fallback
                    // resource.
                    fileicon.setTag(perFileDto.getThumb());
                    loader.asynShowImage(fileicon, perFileDto.getThumb(), OatosTools.getFileTypeIconId(getContext(), Tools.fileType(fileNameString)), 60, 60, BackUpImageLoader.IMAGE_THUMBNAIL);
                    isShare = perFileDto.getShareLinkId() == null ? false : true;
                } else if (serializable instanceof PersonalFolderDTO) {
                    PersonalFolderDTO personalFolderDTO = (PersonalFolderDTO) serializable;
                    fileNameString = personalFolderDTO.getName();
                    fileicon.setImageResource(R.drawable.folder_icon96);
                    isShare = personalFolderDTO.getShareLinkId() == null ? false : true;
                }
                changeShare(isShare);
                getLinkCode(isShare);
                break;

            case FragmentConst.FORM_FAVORITE: // 收藏
                // This form assumes an EnterpriseFileDTO; any other type throws ClassCastException
                // here.
                EnterpriseFileDTO enterpriseFileDTO1 = (EnterpriseFileDTO) serializable;
                fileNameString = enterpriseFileDTO1.getName();
                fileinfoTextView.setText(DateUtil.dateFormart(enterpriseFileDTO1.getCreateTime())
                        + ",  " + FileUtil.byteToMG(enterpriseFileDTO1.getSize(), FileUtil.FileUnit.KB));
                fileicon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
                        Tools.fileType(fileNameString)));
                isFavorite = enterpriseFileDTO1.isFavorite();
                changeFavorite(isFavorite);
                break;

            case FragmentConst.FORM_MYSHARE: // 我的分享
                if (serializable instanceof FileDTO) {
                    FileDTO fileDTO = (FileDTO) serializable;
                    fileNameString = fileDTO.getName();
                    fileinfoTextView.setText(DateUtil.dateFormart(fileDTO.getCreateTime()) + ",  "
                            + FileUtil.byteToMG(fileDTO.getSize(), FileUtil.FileUnit.KB));
                    fileicon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
                            Tools.fileType(fileNameString)));
                    isShare = fileDTO.getShareLinkId() == null ? false : true;
                } else if (serializable instanceof FolderDTO) {
                    FolderDTO folderDTO = (FolderDTO) serializable;
                    fileNameString = folderDTO.getName();
                    fileicon.setImageResource(R.drawable.folder_icon96);
                    isShare = folderDTO.getShareLinkId() == null ? false : true;
                }
                changeShare(isShare);
                getLinkCode(isShare);
                break;

            case FragmentConst.FORM_UPDATELIST: // 更新记录
                EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
                fileNameString = entDiskHistoryDTO.getName();
                // History entries carry only ids: a file entry fetches the full file (for preview
                // and the info line) and its parent folder, while a folder entry fetches only the
                // parent, for the route bar.
                if (entDiskHistoryDTO.getFileId() != null) {
                    //文件
                    new EntDiskAsyncTask(this,
                            Operation.getShareFile).execute(ParamTool.getFileIdParam(entDiskHistoryDTO.getFileId()));
                    new EntDiskAsyncTask(this,
                            Operation.getParentFolderById).execute(ParamTool.getFolderIdParam(entDiskHistoryDTO.getParentId()));
                    fileicon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
                            Tools.fileType(fileNameString)));
                } else {
                    //文件夹
                    new EntDiskAsyncTask(this,
                            Operation.getParentFolderById).execute(ParamTool.getFolderIdParam(entDiskHistoryDTO.getParentId()));
                    fileicon.setImageResource(R.drawable.folder_icon96);
                }
                break;

            case FragmentConst.FORM_MYREMIND: // 我的提醒
                if (serializable instanceof EnterpriseFileDTO) {
                    EnterpriseFileDTO remindEnterpriseFileDTO = (EnterpriseFileDTO) serializable;
                    fileNameString = remindEnterpriseFileDTO.getName();
                    fileicon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
                            Tools.fileType(fileNameString)));
                    fileinfoTextView.setText(DateUtil.dateFormart(remindEnterpriseFileDTO
                            .getCreateTime())
                            + ",  "
                            + FileUtil.byteToMG(remindEnterpriseFileDTO.getSize(), FileUtil.FileUnit.KB));
                    isRemide = remindEnterpriseFileDTO.isRemind();
                } else if (serializable instanceof EnterpriseFolderDTO) {
                    EnterpriseFolderDTO remindEnterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
                    fileNameString = remindEnterpriseFolderDTO.getName();
                    fileicon.setImageResource(R.drawable.folder_icon96);
                    isRemide = remindEnterpriseFolderDTO.isRemind();
                }
                changeRemide(isRemide);
                break;
        }

        // A root enterprise folder (parentId null or -1) named "share" in any letter case is shown
        // under the localized share-folder name.
        if (serializable instanceof EnterpriseFolderDTO) {
            Long parentId = ((EnterpriseFolderDTO) serializable).getParentId();
            if (parentId == null || parentId.equals(-1L)) {
                if ("share".equalsIgnoreCase(fileNameString)) {
                    fileNameString = getString(R.string.share_folder);
                }
            }
        }

        // Route bar text: favourites, my shares and reminders format the given parent path, the
        // personal disk formats the file's own path, and the remaining forms append the name to
        // the raw parent path.
        if (form == FragmentConst.FORM_FAVORITE
                || form == FragmentConst.FORM_MYSHARE || form == FragmentConst.FORM_MYREMIND) {
            bar.setText(OatosTools.getOperateRouteParentPath(getContext(), fileParentPath));
        } else if (form == FragmentConst.FORM_USERDISK) {
            bar.setText(OatosTools.getOperateRouteParentPath(getContext(), barPath));
        } else if (form == FragmentConst.FORM_UPDATELIST) {
            // 更新记录页面的路径在getParentFolderById返回后设置
        } else {
            bar.setText(fileParentPath + bar.getSeparator() + fileNameString);
        }
        filenameTextView.setText(fileNameString);

        //判断文件夹权限 调整文字颜色和按钮样式
        PermissionCenter.getInstance().setBottomToolsBarNoPermissionBg(permissionDTO, this);
    }

    private void setTitle() {
        switch (form) {
            case FragmentConst.FORM_MYSHARE:
                setTitle(this.getString(R.string.myshare));
                break;
            case FragmentConst.FORM_USERDISK:
                // selectNum 0 to 5 picks a category title; any other value falls back to the
                // all-files title.
                switch (selectNum) {
                    case 0:
                        setTitle(this.getString(R.string.menu_files));
                        break;
                    case 1:
                        setTitle(this.getString(R.string.menu_image));
                        break;
                    case 2:
                        setTitle(this.getString(R.string.menu_doc));
                        break;
                    case 3:
                        setTitle(this.getString(R.string.menu_music));
                        break;
                    case 4:
                        setTitle(this.getString(R.string.menu_video));
                        break;
                    case 5:
                        setTitle(this.getString(R.string.menu_other));
                        break;
                    default:
                        setTitle(this.getString(R.string.menu_files));
                        break;
                }
                break;
            case FragmentConst.FORM_SHAREDISK:
                setTitle(this.getString(R.string.enterprise_files));
                break;
            case FragmentConst.FORM_MYREMIND:
                setTitle(this.getString(R.string.my_remind));
                break;
            case FragmentConst.FORM_FAVORITE:
                setTitle(this.getString(R.string.my_favorites));
                break;
            case FragmentConst.FORM_UPDATELIST:
                setTitle(this.getString(R.string.update_list));
                break;

            // Unknown forms leave the title as it is.
            default:
                break;
        }
    }

    private void loadMenu() {
        // 菜单id：1收藏，2分享，3提醒，4删除，6重命名，7打开方式，10跳转位置，13下载，14传输列表
        switch (form) {
            // Every row ends up with three cells, real items first and empty operatfile_item
            // placeholders after; an enterprise folder, for example, gets remind, share and rename
            // above and delete plus two blanks below.
            case FragmentConst.FORM_SHAREDISK:
                if (serializable instanceof EnterpriseFolderDTO) {
                    menuBar.addView(inflateItem(3, R.drawable.attention_icon64,
                            R.string.remind));
                    menuBar.addView(inflateItem(2, R.drawable.link_icon64,
                            R.string.share));
                    menuBar.addView(inflateItem(6, R.drawable.rename_icon64,
                            R.string.rename));

                    menuBar2.addView(inflateItem(4, R.drawable.delete_icon64,
                            R.string.delete));
                    // Blanks are inflated directly instead of through inflateItem, so they are not
                    // given one of the menu ids onMenuClick switches on.
                    menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
                    menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
                } else {
                    menuBar2.addView(inflateItem(7, R.drawable.open_way_icon64,
                            R.string.open_way));
                    menuBar2.addView(inflateItem(6, R.drawable.rename_icon64,
                            R.string.rename));
                    menuBar2.addView(inflateItem(4, R.drawable.delete_icon64,
                            R.string.delete));

                    menuBar.addView(inflateItem(1, R.drawable.favorites_icon64,
                            R.string.favorite));
                    menuBar.addView(inflateItem(3, R.drawable.attention_icon64,
                            R.string.remind));
                    menuBar.addView(inflateItem(2, R.drawable.link_icon64,
                            R.string.share));
                }
                break;

            case FragmentConst.FORM_USERDISK:
                menuBar.addView(inflateItem(7, R.drawable.open_way_icon64,
                        R.string.open_way));
                menuBar.addView(inflateItem(6, R.drawable.rename_icon64,
                        R.string.rename));
                menuBar.addView(inflateItem(4, R.drawable.delete_icon64,
                        R.string.delete));

                menuBar2.addView(inflateItem(13, R.drawable.download_icon64,
                        R.string.download));
                menuBar2.addView(inflateItem(14, R.drawable.translist_icon64,
                        R.string.transfer_list));
                menuBar2.addView(inflateItem(2, R.drawable.link_icon64,
                        R.string.share));
                break;

            case FragmentConst.FORM_MYREMIND:
                menuBar.addView(inflateItem(3, R.drawable.attention_icon64,
                        R.string.remind));
                if (serializable instanceof EnterpriseFileDTO) {
                    menuBar.addView(inflateItem(7,
                            R.drawable.open_way_icon64, R.string.open_way));
                } else {
                    menuBar.addView(inflateItem(10,
                            R.drawable.jump_to_icon64, R.string.jump_to_location));
                }
                menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                break;

            case FragmentConst.FORM_FAVORITE:
                menuBar.addView(inflateItem(1, R.drawable.favorites_icon64,
                        R.string.favorite));
                menuBar.addView(inflateItem(7,
                        R.drawable.open_way_icon64, R.string.open_way));
                menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                break;

            case FragmentConst.FORM_MYSHARE:
                if (serializable instanceof FolderDTO) {
                    menuBar.addView(inflateItem(2, R.drawable.link_icon64,
                            R.string.share));
                    menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                    menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                } else {
                    menuBar.addView(inflateItem(2, R.drawable.link_icon64,
                            R.string.share));
                    menuBar.addView(inflateItem(7,
                            R.drawable.open_way_icon64, R.string.open_way));
                    menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                }
                break;

            case FragmentConst.FORM_UPDATELIST:
                EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
                if (entDiskHistoryDTO.getFileId() != null) {
                    menuBar.addView(inflateItem(10,
                            R.drawable.jump_to_icon64, R.string.jump_to_location));
                    menuBar.addView(inflateItem(7,
                            R.drawable.open_way_icon64, R.string.open_way));
                    menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                } else {
                    menuBar.addView(inflateItem(10,
                            R.drawable.jump_to_icon64, R.string.jump_to_location));
                    menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                    menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
                }

                break;
            default:
                break;
        }
        //设置第二行按钮占位
        if (form != FragmentConst.FORM_SHAREDISK && form != FragmentConst.FORM_USERDISK) {
            // Forms other than the enterprise and personal disks put nothing in the second row, so
            // it gets three blanks and still holds three cells like the first.
            menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
            menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
            menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
        }

        // Listeners go on after all cells exist; disableClick and enableClick later swap them off
        // and on around downloads.
        menuBar.removeLastDivider();
        menuBar.setOnMenuClickListener(this);
        menuBar2.removeLastDivider();
        menuBar2.setOnMenuClickListener(this);
    }

    /**
     * 改变该文件的收藏状态
     *
     * @param collect 收藏或取消收藏true表示收藏成功 false表示取消收藏成功
     */
    private void changeFavorite(boolean collect) {
        View view;
        // Favourite is cell 0 of the first row in both layouts that call this, enterprise files on
        // the enterprise disk and the favourites form.
        view = menuBar.getChildMenuViewAt(0);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (!collect) {
            imageView.setImageResource(R.drawable.favorites_icon64);
            textView.setText(R.string.favorite);
        } else {
            imageView.setImageResource(R.drawable.cancle_favorites_icon64);
            textView.setText(R.string.cancel_favorite);
        }
    }

    /**
     * 改变该文件的提醒状态
     *
     * @param remide true表示已设置提醒
     */
    private void changeRemide(boolean remide) {
        View view = null;
        // Remind cell: first in the reminder form and for enterprise folders, second (after
        // favourite) for enterprise files.
        if (form == FragmentConst.FORM_MYREMIND) {
            view = menuBar.getChildMenuViewAt(0);
        } else if (serializable instanceof EnterpriseFileDTO) {
            view = menuBar.getChildMenuViewAt(1);
        } else if (serializable instanceof EnterpriseFolderDTO) {
            view = menuBar.getChildMenuViewAt(0);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (remide == false) {
            imageView.setImageResource(R.drawable.attention_icon64);
            textView.setText(R.string.remind);
        } else {
            imageView.setImageResource(R.drawable.cancle_attention_icon64);
            textView.setText(R.string.cancel_remind);
        }
    }

    /**
     * 改变该文件的共享状态
     *
     * @param share true表示已经共享文件
     */
    private void changeShare(boolean share) {
        View view = null;
        // Share cell per layout: first in my shares, third of the second row on the personal disk,
        // third of the first row for enterprise files and second for enterprise folders.
        if (form == FragmentConst.FORM_MYSHARE) {
            view = menuBar.getChildMenuViewAt(0);
        } else if (form == FragmentConst.FORM_USERDISK) {
            view = menuBar2.getChildMenuViewAt(2);
        } else if (serializable instanceof EnterpriseFileDTO) {
            view = menuBar.getChildMenuViewAt(2);
        } else if (serializable instanceof EnterpriseFolderDTO) {
            view = menuBar.getChildMenuViewAt(1);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        // Label and icon are identical in both branches; only the password panel follows the share
        // state.
        if (share == false) {
            setPassword.setVisibility(View.GONE);
            textView.setText(R.string.share);
            imageView.setImageResource(R.drawable.link_icon64);
        } else {
            textView.setText(R.string.share);
            imageView.setImageResource(R.drawable.link_icon64);
            setPassword.setVisibility(View.VISIBLE);
        }
    }

    private void getLinkCode(boolean is_share) {
        // Does nothing for unshared items; a shared item's link is fetched by its link id, the
        // enterprise operation being chosen by form rather than by DTO type, and the result
        // arrives in onFinsh.
        if (is_share) {
            if (serializable instanceof FileDTO) {
                FileDTO dto = (FileDTO) serializable;
                if (this.form == FragmentConst.FORM_SHAREDISK) {
                    new ShareLinksAsyncTask(this,
                            Operation.getShareLink).execute(ParamTool.getShareLinkParam(dto
                            .getShareLinkId()));
                } else {
                    new ShareLinksAsyncTask(this,
                            Operation.getPersonalLinkByLinkId).execute(ParamTool
                            .getShareLinkParam(dto.getShareLinkId()));
                }
            } else if (serializable instanceof FolderDTO) {
                FolderDTO dto = (FolderDTO) serializable;
                if (this.form == FragmentConst.FORM_SHAREDISK) {
                    new ShareLinksAsyncTask(this,
                            Operation.getShareLink).execute(ParamTool.getShareLinkParam(dto
                            .getShareLinkId()));
                } else {
                    new ShareLinksAsyncTask(this,
                            Operation.getPersonalLinkByLinkId).execute(ParamTool
                            .getShareLinkParam(dto.getShareLinkId()));
                }
            }
        }
    }

    private String getShareLinkUrl(String code) {
        // For link code "k1" this returns the service URL followed by "/os/share.html?lc=k1".
        return new StringBuilder(ServiceURL.getServiceURL()).append("/os/share.html?lc=")
                .append(code).toString();
    }

    @Override
    protected boolean onBackPressed() {
        try {
            // Reports taskId to the service with status -1L before leaving; a RemoteException is
            // only logged, so the back press still goes ahead.
            iOatosService.downloadFileStatus(taskId, -1L);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:
            // Return and cancel-share both signal the download service and then pop this fragment.
            case R.id.cancel_share:
                try {
                    iOatosService.downloadFileStatus(taskId, -1L);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                backFragment();
                break;
            case R.id.fileicon:
                lookFile(v);
                break;
            case R.id.copy_button:
                // isCopy is false after a failed link fetch; the button then retries fetching the
                // link instead of copying.
                if (isCopy) {
                    copyLinkToSysClip();
                } else {
                    getLinkCode(true);
                }
                break;
            case R.id.set_button:
                settingLinksPassword();
                break;
            default:
                break;
        }
    }

    private void settingLinksPassword() {
        // Without a loaded link there is nothing to update, so the click is ignored.
        if (linkDTO != null) {
            commitSetting();
        }
    }

    protected void commitSetting() {
        // An empty input clears the password by sending null; any other text becomes the new
        // password.
        if (!"".equals(String.valueOf(this.set_password_input.getText()))) {
            linkDTO.setPassword(String.valueOf(this.set_password_input.getText()));
        } else {
            linkDTO.setPassword(null);
        }
        // An enterprise item's link is an enterprise link.
        new ShareLinksAsyncTask(this, serializable instanceof EnterpriseFileDTO || serializable instanceof EnterpriseFolderDTO
                ? Operation.updateShareLink : Operation.updatePersonalLink).execute(ParamTool.getUpdateShareLinkParam(linkDTO));
    }

    private void disableClick() {
        // Blocks another preview or menu action while a download runs; every download start calls
        // this, and both onFinish and onFail undo it through enableClick.
        fileicon.setOnClickListener(null);
        menuBar.setOnMenuClickListener(null);
        menuBar2.setOnMenuClickListener(null);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void enableClick() {
        progressLayout.setVisibility(View.GONE);
        fileicon.setOnClickListener(OperatFileFragment.this);
        menuBar.setOnMenuClickListener(OperatFileFragment.this);
        menuBar2.setOnMenuClickListener(OperatFileFragment.this);
    }

    private void lookFile(View v) {
        // Personal-disk and my-shares items use the personal store; every other form uses the
        // enterprise store.
        switch (form) {
            case FragmentConst.FORM_USERDISK:
            case FragmentConst.FORM_MYSHARE:
                openOrDownloadPerFile();
                break;

            default:
                openOrDownloadEntFile();
                break;
        }

    }

    private void openOrDownloadEntFile() {
        //判断下载权限，文件夹无下载权限，不能预览
        boolean makeNoReadPermissionToast = PermissionCenter.getInstance().makeNoReadPermissionToast(getContext(), permissionDTO);
        // The permission helper has already shown its own toast when it returns true.
        if (makeNoReadPermissionToast) {
            return;
        }

        EnterpriseFileDTO entFileDTO;
        //如果是更新记录页面，对应的是extFileDTO，也是文件
        if (form == FragmentConst.FORM_UPDATELIST) {
            entFileDTO = OperatFileFragment.this.entFileDTO;
        } else {
            entFileDTO = (EnterpriseFileDTO) serializable;
        }

        // For history entries this stays null until the getShareFile result has arrived.
        if (entFileDTO != null) {
            String guid = entFileDTO.getGuid();
            // Unsupported types stop with a toast; supported ones set openicon so that onFinish
            // and onResume open the result in the in-app viewer.
            if (FileSupport.supportFile(guid)) {
                openicon = true;
                switch (FileSupport.getSupportFile(guid)) {
                    case 3: // office文件，转换成pdf预览
                        // Category 3 is previewed as a converted PDF: the cached PDF is looked up
                        // under the name Tools.convertToPDF derives from the guid, and downloaded
                        // if absent.
                        QYFile entFile = new QYFileStore().getEntFile(
                                UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                                Tools.convertToPDF(guid));
                        if (entFile != null && entFile.exists()) {
                            openFile(entFile.getPath(), entFileDTO);
                        } else {
                            try {
                                disableClick();
                                // onProgress sets the maximum in bytes, as the download reports them.
                                progressBar.setMax((int) entFileDTO.getSize());
                                progressText.setText(FileUtil.uploadProcesString(0L,
                                        entFileDTO.getSize() * 1024));
                                // The task id is kept so back and cancel can report it; progress
                                // and the result come back through a HandleComFileDownloadListener
                                // wrapping this fragment.
                                taskId = iOatosService.downloadPdfFile(entFileDTO.getFileId(),
                                        Tools.convertToPDF(guid), "sharedisk", guid,
                                        new HandleComFileDownloadListener(this));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        // Other categories use the raw file cached under its guid, downloading it
                        // when it is absent.
                        QYFile entFile1 = new QYFileStore().getEntFile(
                                UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                                guid);
                        if (entFile1 != null && entFile1.exists()) {
                            openFile(entFile1.getPath(), entFileDTO);
                        } else {
                            try {
                                disableClick();
                                progressBar.setMax((int) entFileDTO.getSize());
                                progressText.setText(FileUtil.uploadProcesString(0L,
                                        entFileDTO.getSize() * 1024));
                                taskId = iOatosService.downloadRawFile(entFileDTO.getFileId(),
                                        guid, "sharedisk", guid,
                                        new HandleComFileDownloadListener(this));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            } else {
                Tools.toast(getActivity(), R.string.non_suport_file);
            }
        } else {
            Tools.toast(getContext(), R.string.viewFileretry);
        }
    }

    private void openOrDownloadPerFile() {
        // Same flow as openOrDownloadEntFile against the personal store and the "onlinedisk"
        // source, but with no read-permission check; the cast requires a PersonalFileDTO.
        PersonalFileDTO perFileDTO = (PersonalFileDTO) serializable;
        String guid = perFileDTO.getGuid();
        if (FileSupport.supportFile(guid)) {
            openicon = true;
            switch (FileSupport.getSupportFile(guid)) {
                case 3: // office文件，转换成pdf预览
                    QYFile perFile = new QYFileStore().getPersonalFile(
                            UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                            Tools.convertToPDF(guid));
                    if (perFile != null && perFile.exists()) {
                        openFile(perFile.getPath(), (PersonalFileDTO) serializable);
                    } else {
                        try {
                            disableClick();
                            progressBar.setMax((int) perFileDTO.getSize());
                            progressText.setText(FileUtil.uploadProcesString(0L,
                                    perFileDTO.getSize() * 1024));
                            taskId = iOatosService.downloadPdfFile(perFileDTO.getFileId(),
                                    Tools.convertToPDF(guid), "onlinedisk", guid,
                                    new HandleComFileDownloadListener(this));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                default:
                    QYFile perFile1 = new QYFileStore().getPersonalFile(
                            UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
                    if (perFile1 != null && perFile1.exists()) {
                        openFile(perFile1.getPath(), (PersonalFileDTO) serializable);
                    } else {
                        try {
                            disableClick();
                            progressBar.setMax((int) perFileDTO.getSize());
                            progressText.setText(FileUtil.uploadProcesString(0L,
                                    perFileDTO.getSize() * 1024));
                            taskId = iOatosService.downloadRawFile(perFileDTO.getFileId(), guid,
                                    "onlinedisk", guid,
                                    new HandleComFileDownloadListener(this));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            Tools.toast(getActivity(), R.string.non_suport_file);
        }

    }

    private void openFile(String path, FileDTO fileDTO) {
        String filePath = "";
        // 文件类别：1图片，2/3 pdf和office，4音视频，5文本，6网页
        switch (FileSupport.getSupportFile(path)) {
            case 1:
                // History previews get a one-image list holding just entFileDTO; other forms pass
                // on the image list from the "imageList" argument.
                if(form == FragmentConst.FORM_UPDATELIST){
                    EntImageListDTO entImageListDTO = new EntImageListDTO();
                    entImageListDTO.getEntImageList().add(entFileDTO);
                    imageListDTOStr = entImageListDTO;
                }else{
                    imageListDTOStr = getArguments().getSerializable("imageList");
                }

                // These three forms pass fileParentPath unchanged; the rest pass it through
                // getOperateRouteParentPath first.
                if (form == FragmentConst.FORM_UPDATELIST || form == FragmentConst.FORM_SHAREDISK
                        || form == FragmentConst.FORM_USERDISK) {
                    filePath = fileParentPath;
                } else {
                    filePath = OatosTools.getOperateRouteParentPath(getContext(), fileParentPath);
                }
                OatosTools.openImage(this, path, fileDTO.getName(), form, fileDTO, permissionDTO, filePath, imageListDTOStr);
                break;

            case 2:
            case 3:
                if (form == FragmentConst.FORM_UPDATELIST || form == FragmentConst.FORM_SHAREDISK
                        || form == FragmentConst.FORM_USERDISK) {
                    filePath = fileParentPath;
                } else {
                    filePath = OatosTools.getOperateRouteParentPath(getContext(), fileParentPath);
                }
                OatosTools.openPdf(this, path, fileDTO.getName(), form, fileDTO, permissionDTO, filePath);
                break;

            case 4:
                // Media is opened without a parent path.
                OatosTools.openMedia(getContext(), form, fileDTO, permissionDTO, path);
                break;

            case 5:
                if (form == FragmentConst.FORM_UPDATELIST || form == FragmentConst.FORM_SHAREDISK
                        || form == FragmentConst.FORM_USERDISK) {
                    filePath = fileParentPath;
                } else {
                    filePath = OatosTools.getOperateRouteParentPath(getContext(), fileParentPath);
                }
                OatosTools.openTxt(this, path, fileDTO.getName(), form, fileDTO, permissionDTO, filePath);
                break;

            case 6:
                if (form == FragmentConst.FORM_UPDATELIST || form == FragmentConst.FORM_SHAREDISK
                        || form == FragmentConst.FORM_USERDISK) {
                    filePath = fileParentPath;
                } else {
                    filePath = OatosTools.getOperateRouteParentPath(getContext(), fileParentPath);
                }
                OatosTools.openHtml(this, path, fileDTO.getName(), form, fileDTO, permissionDTO, filePath);
                break;

            // Any other category opens nothing.
            default:
                break;
        }
    }

    private void copyLinkToSysClip() {
        // Copies whatever the linktext view currently shows and toasts success regardless of that
        // content.
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        TextView linktext = (TextView) links.findViewById(R.id.linktext);
        cmb.setText(linktext.getText());
        Tools.toast(getContext(), R.string.create_link_sucess);
    }

    private View inflateItem(int id, int icon, int text) {
        // The cell's view id is set to the menu id, which is what onMenuClick switches on.
        View view = inflater.inflate(R.layout.operatfile_item, null);
        view.setId(id);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        return view;
    }

    private boolean isUserLink() {
        if (serializable instanceof PersonalFileDTO) {
            return true;
        }
        return false;
    }

    private boolean isUserFolderLink() {
        if (serializable instanceof PersonalFolderDTO) {
            return true;
        }
        return false;
    }

    @Override
    public void onMenuClick(int which_menu, View v) {
        // Switches on the cell's view id from inflateItem; which_menu is not used.
        switch (v.getId()) {
            case 1: // 收藏
                favoriteFile();
                break;
            case 2: // 分享
                if (isUserLink() || isUserFolderLink()) {
                    shareUserFile();
                } else {
                    shareFile();
                }
                break;
            case 3: // 提醒
                remideFile();
                break;
            case 7: // 打开方式
                openWay(v);
                break;
            case 10: // 跳转到位置
                // The cell is remembered so loadJumpTo can mark it loading; the parent-chain
                // result arrives later in onFinsh and navigates away.
                jumpToView = v;
                loadJumpTo();
                jumpToParentFolder();
                break;
            case 6: // 重命名
                // Rename and delete check permissions first; the helper shows the denial toast
                // itself.
                boolean makeNoRenamePermission = PermissionCenter.getInstance()
                        .makeNoMoveRenamePermissionToast(getContext(), permissionDTO, false);
                if (!makeNoRenamePermission) {
                    showDialog(3);
                }
                break;
            case 4: // 删除
                boolean makeNoDeletePermissionToast = PermissionCenter.getInstance()
                        .makeNoDeletePermissionToast(getContext(), permissionDTO);
                if (!makeNoDeletePermissionToast) {
                    showDialog(2);
                }
                break;
            case 13: // 下载
                download();
                break;
            case 14: // 传输列表
                Bundle bundleTransport = new Bundle();
                // List category 0 opens transfer-list position 1; any other category opens
                // position 0.
                if (selectNum == 0) {
                    bundleTransport.putInt("position", 1);
                } else {
                    bundleTransport.putInt("position", 0);
                }
                loadFragment(TransferListFragment.class, bundleTransport);
                break;
            default:
                break;
        }
    }

    private void download() {
        // Hands the item to OatosTools.downFile; the cast requires a PersonalFileDTO.
        OatosTools.downFile(getContext(), (PersonalFileDTO) serializable);
    }

    private void jumpToParentFolder() {
        // History entries ask by file id or folder id, enterprise folders by folder id; other
        // items start no request.
        if (form == FragmentConst.FORM_UPDATELIST) {
            EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
            if (entDiskHistoryDTO.getFileId() != null) {
                new EntDiskAsyncTask(this,
                        Operation.getParentEntFoldersByFile).execute(ParamTool.getFileIdParam(entDiskHistoryDTO.getFileId()));
            } else {
                new EntDiskAsyncTask(this,
                        Operation.getParentEntFoldersByFolder).execute(ParamTool.getFolderIdParam(entDiskHistoryDTO.getFolderId()));
            }
        } else if (serializable instanceof EnterpriseFolderDTO) {
            new EntDiskAsyncTask(this,
                    Operation.getParentEntFoldersByFolder).execute(ParamTool.getFolderIdParam(((EnterpriseFolderDTO) serializable).getFolderId()));
        }
    }

    private void favoriteFile() {
        //收藏权限判断
        boolean isNoFavoritePermission = PermissionCenter.getInstance()
                .makeNoFavoriteRemindPermissionToast(getContext(), permissionDTO, true);
        if (isNoFavoritePermission) {
            return;
        }

        // A one-item list; isFavorite picks remove or add, and onFinsh changes the flag only after
        // the request succeeds.
        ArrayList<EnterpriseFileDTO> favorites = new ArrayList<EnterpriseFileDTO>();
        favorites.add((EnterpriseFileDTO) serializable);
        if (isFavorite) {
            new FavoritesAsyncTask(this,
                    Operation.delFavorites).execute(ParamTool.getFileIdsParam(favorites));
        } else {
            new FavoritesAsyncTask(this,
                    Operation.addFavorites).execute(ParamTool.getFileIdsParam(favorites));
        }
    }

    private void remideFile() {
        //提醒权限判断
        boolean isNoRemindPermission = PermissionCenter.getInstance()
                .makeNoFavoriteRemindPermissionToast(getContext(), permissionDTO, false);
        if (isNoRemindPermission) {
            return;
        }

        // The item goes into the file or folder list by its type; the other list is sent empty.
        ArrayList<Long> folderIds = new ArrayList<>();
        ArrayList<Long> fileIds = new ArrayList<>();
        if (serializable instanceof EnterpriseFileDTO) {
            EnterpriseFileDTO enterpriseFileDTO = (EnterpriseFileDTO) serializable;
            fileIds.add(enterpriseFileDTO.getFileId());
        } else if (serializable instanceof EnterpriseFolderDTO) {
            EnterpriseFolderDTO enterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
            folderIds.add(enterpriseFolderDTO.getFolderId());
        }

        // isRemide picks cancel or set; onFinsh updates the flag and its cell on success.
        if (isRemide) {
            new RemideListAsyncTask(this,
                    Operation.deleteRemindFolderAndFile).execute(ParamTool.getFolderAndFileIdParam(
                    folderIds, fileIds));
        } else {
            new RemideListAsyncTask(this,
                    Operation.remindFolderAndFile).execute(ParamTool.getFolderAndFileIdParam(
                    folderIds, fileIds));
        }
    }

    private void shareFile() {
        //分享权限判断
        boolean makeNoSharePermissionToast = PermissionCenter.getInstance().makeNoSharePermissionToast(getContext(), permissionDTO);
        if(makeNoSharePermissionToast){
            return;
        }

        // Unshared enterprise files and folders get a new link, after which onFinsh opens the
        // share grid; other unshared types start nothing.
        if (!isShare) {
            if (serializable instanceof EnterpriseFileDTO) {
                new ShareLinksAsyncTask(this,
                        Operation.createShareLink).execute(ParamTool.getCreateFileLinkParam((EnterpriseFileDTO) serializable));
            } else if (serializable instanceof EnterpriseFolderDTO) {
                new ShareLinksAsyncTask(this,
                        Operation.createShareLink).execute(ParamTool.getCreateFolderLinkParam((EnterpriseFolderDTO) serializable));
            }
        } else {
            // Shared items open LinkSetting with the current link under "linkdto" and the item
            // under "sharedto".
            if (serializable != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkdto", linkDTO);
                bundle.putSerializable("sharedto", serializable);
                loadFragment(LinkSetting.class, bundle);
            }
        }
    }

    private void shareUserFile() {
        if (serializable != null) {
            if (serializable instanceof PersonalFileDTO) {
                // Records the name used in the share text, then either creates a personal link or,
                // when the item is already shared, shows the share grid.
                fileName = ((PersonalFileDTO) serializable).getName();
                if (!isShare) {
                    new ShareLinksAsyncTask(this, Operation.createPersonalLink).execute(ParamTool
                            .getCreateFileLinkParam((PersonalFileDTO) serializable));
                } else {
                    showShareDialog(linkDTO, fileName);
                }
            } else if (serializable instanceof PersonalFolderDTO) {
                fileName = ((PersonalFolderDTO) serializable).getName();
                if (!isShare) {
                    new ShareLinksAsyncTask(this, Operation.createPersonalLink).execute(ParamTool
                            .getCreateFolderLinkParam((PersonalFolderDTO) serializable));
                } else {
                    showShareDialog(linkDTO, fileName);
                }
            }

        }
    }

    private void showShareDialog(LinkDTO linkDTO, String fileName) {
        // Every activity that accepts a plain-text ACTION_SEND, minus this app, becomes a send
        // target in the grid.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> infos = getContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        removeOatos(infos);
        dataList = infos;
        shareGird.setVisibility(View.VISIBLE);
        operat.setVisibility(View.INVISIBLE);
        showLinkPassword();
        setGridView();
    }

    private void showLinkPassword() {
        if (linkDTO != null) {
            String pw = linkDTO.getPassword();
            // An absent or empty password leaves the input and the button label as they are.
            if (pw != null && !pw.isEmpty()) {
                set_password_input.setText(pw);
                set_button.setText(R.string.modify_link_password);
            }
        }
    }

    private void setGridView() {
        GridView gridView = (GridView) shareGird.findViewById(R.id.gridView);
        // One adapter object both supplies the cells and handles taps on them.
        LinkShareAdapter adapter = new LinkShareAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);
    }

    /**
     * Positions 0 and 1 are the built-in "copy link" and "QR code" items; from position 2 on,
     * cells show the apps of dataList in order.
     */
    private class LinkShareAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            // Two fixed cells plus one per app, so 5 apps give 7 cells; zero, an empty grid, while
            // dataList is unset.
            int count = 0;
            if (dataList != null) {
                count = dataList.size() + 2;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if (dataList != null) {
                // Subtracts the two fixed cells, so position 2 maps to dataList index 0; callers
                // only pass positions 2 and above.
                object = dataList.get(position - 2);
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinkShareHolder linkShareHolder;
            // View-holder recycling: a new view is inflated and tagged once, and recycled views
            // reuse their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.alert_link_item,
                        null);
                linkShareHolder = new LinkShareHolder();
                linkShareHolder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
                linkShareHolder.share_location = (TextView) convertView
                        .findViewById(R.id.share_location);
                convertView.setTag(linkShareHolder);
            } else {
                linkShareHolder = (LinkShareHolder) convertView.getTag();
            }
            // A recycled view can come back at any position, so every branch sets both the icon
            // and the label.
            if (position == 0) {
                convertView.setMinimumHeight(110);
                linkShareHolder.app_icon.setBackgroundResource(R.drawable.copy_link_icon);
                linkShareHolder.share_location.setText(R.string.copy_link);
            } else if (1 == position) {
                convertView.setMinimumHeight(110);
                linkShareHolder.app_icon.setBackgroundResource(R.drawable.qrcode);
                linkShareHolder.share_location.setText(R.string.qrcode);
            } else {
                ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
                linkShareHolder.app_icon.setBackgroundDrawable(resolveInfo.loadIcon(getContext()
                        .getPackageManager()));
                linkShareHolder.share_location.setText(resolveInfo.loadLabel(getContext()
                        .getPackageManager()));
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatches by the same position layout: copy link, QR code, or send through the
            // tapped app.
            if (position == 0) {
                createCopyLinkToSysClip();
            } else if (1 == position) {
                showQRCode();
            } else {
                ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
                invokeOtherShare(resolveInfo);
            }
        }
    }

    private class LinkShareHolder {
        private ImageView app_icon;
        private TextView share_location;
    }

    private void removeOatos(List<ResolveInfo> infos) {
        // Removes the first entry whose package equals the "app" system property and stops; the
        // break also keeps the for-each loop from continuing over a list it has just modified,
        // which would throw ConcurrentModificationException.
        for (ResolveInfo resolveInfo : infos) {
            if (System.getProperty("app").equals(resolveInfo.activityInfo.packageName)) {
                infos.remove(resolveInfo);
                break;
            }
        }
    }

    private void openWay(View v) {
        // Clearing openicon marks an open-with download, so onFinish restores the cell and
        // launches an external app instead of the in-app viewer.
        openicon = false;
        String guid = null;
        switch (form) {
            case FragmentConst.FORM_USERDISK:
            case FragmentConst.FORM_MYSHARE:
                PersonalFileDTO perFileDTO = (PersonalFileDTO) serializable;
                if (perFileDTO != null) {
                    guid = perFileDTO.getGuid();
                }
                QYFile perFile = new QYFileStore().getPersonalFile(
                        UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
                // A cached local copy opens at once; otherwise the raw file is downloaded, with
                // the cell shown as loading until onFinish or onFail restores it.
                if (perFile != null && perFile.exists()) {
                    Intent intent = AndroidOpenWay.openFile(getContext(),
                            Uri.fromFile(perFile.getNativeFile()));
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        Tools.toast(getContext(), R.string.no_local_openway);
                    }
                } else {
                    try {
                        fileicon.setOnClickListener(null);
                        openWayView = v;
                        loadOpenWay();
                        disableClick();
                        progressBar.setMax((int) perFileDTO.getSize());
                        progressText.setText(FileUtil.uploadProcesString(0L,
                                perFileDTO.getSize() * 1024));
                        taskId = iOatosService.downloadRawFile(perFileDTO.getFileId(), guid,
                                "onlinedisk", guid,
                                new HandleComFileDownloadListener(this));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                break;

            default:
                //下载权限判断，文件夹无下载权限，不能预览
                boolean makeNoReadPermissionToast = PermissionCenter.getInstance().makeNoReadPermissionToast(getContext(), permissionDTO);
                if (makeNoReadPermissionToast) {
                    return;
                }

                EnterpriseFileDTO entFileDTO;
                //如果是更新记录页面，对应的是extFileDTO，也是文件
                if (form == FragmentConst.FORM_UPDATELIST) {
                    entFileDTO = OperatFileFragment.this.entFileDTO;
                } else {
                    entFileDTO = (EnterpriseFileDTO) serializable;
                }
                if (entFileDTO != null) {
                    guid = entFileDTO.getGuid();
                }

                QYFile entFile = new QYFileStore().getEntFile(
                        UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
                if (entFile != null && entFile.exists()) {
                    Intent intent = AndroidOpenWay.openFile(getContext(),
                            Uri.fromFile(entFile.getNativeFile()));
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        Tools.toast(getContext(), R.string.no_local_openway);
                    }
                } else {
                    try {
                        fileicon.setOnClickListener(null);
                        openWayView = v;
                        loadOpenWay();
                        disableClick();
                        progressBar.setMax((int) entFileDTO.getSize());
                        progressText
                                .setText(FileUtil.uploadProcesString(0L,entFileDTO.getSize() * 1024));
                        taskId = iOatosService.downloadRawFile(entFileDTO.getFileId(), guid,
                                "sharedisk", guid,
                                new HandleComFileDownloadListener(this));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    /**
     * Shows the remembered open-with cell as loading; resetOpenWay puts back its normal icon and
     * label.
     */
    private void loadOpenWay() {
        ((ImageView) openWayView.findViewById(R.id.icon)).setImageResource(R.drawable.loading_icon64);
        ((TextView) openWayView.findViewById(R.id.text)).setText(R.string.loading);
    }

    private void resetOpenWay() {
        ((ImageView) openWayView.findViewById(R.id.icon)).setImageResource(R.drawable.open_way_icon64);
        ((TextView) openWayView.findViewById(R.id.text)).setText(R.string.open_way);
    }

    /**
     * Only switches the jump-to cell to loading; jumpToLocation then leaves this screen through
     * backFragment or loadFragment.
     */
    private void loadJumpTo() {
        ((ImageView) jumpToView.findViewById(R.id.icon)).setImageResource(R.drawable.loading_icon64);
        ((TextView) jumpToView.findViewById(R.id.text)).setText(R.string.loading);
    }

    /**
     * 显示删除(2)或重命名(3)对话框
     */
    private void showDialog(int dialog) {
        switch (dialog) {

            case 2:
                Resources resources = getResources();
                // Delete needs a confirmation; only the enter button calls deleteFile.
                AlertButtonDialog dialog2 = new AlertButtonDialog(getContext(),
                        resources.getString(R.string.deletefile_dialogtitle),
                        resources.getString(R.string.deletefile_dialog_content));
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                    @Override
                    public void onClick() {
                        dialog2.dismiss();
                        deleteFile();
                    }
                });

                dialog2.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onClick() {
                       dialog2.dismiss();
                    }
                });

                dialog2.show();
                break;

            case 3:
                AlertButtonDialog dialog3 = new AlertButtonDialog(getContext(), getContext()
                        .getResources().getString(R.string.rename), Boolean.valueOf(true));
                dialog3.setCanceledOnTouchOutside(false);
                dialog3.show();
                final EditText editText = (EditText) dialog3
                        .findViewById(R.id.dialog_edit);

                // Files are prefilled without their extension, as FileUtil.wipeFileTypeName
                // returns the name, and folders with the full name.
                if (serializable instanceof EnterpriseFileDTO) {
                    editText.setText(FileUtil.wipeFileTypeName(fileNameString));
                } else if (serializable instanceof FolderDTO) {
                    editText.setText(fileNameString);
                } else if (serializable instanceof PersonalFileDTO) {
                    editText.setText(FileUtil.wipeFileTypeName(fileNameString));
                }
                CharSequence text = editText.getText();
                // Moves the cursor to the end of the prefilled name.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                dialog3.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                    @Override
                    public void onClick() {
                        // Folder names are taken as typed; for files a dot and the extension
                        // Tools.findFileTypeName reads from the current name are appended to the
                        // typed text.
                        if(serializable instanceof FolderDTO){
                            fileNameEdit = editText.getText().toString();
                        }else{
                            fileNameEdit =  editText.getText()+"."+ Tools.findFileTypeName(fileNameString);
                        }
                        renameFile(fileNameEdit);
                        dialog3.cancel();
                    }
                });
                break;

            default:
                break;
        }
    }


    protected void renameFile(String result) {
        // Rejects an empty name: folders check the whole text, files only the part
        // wipeFileTypeName leaves, since the dialog always appends an extension.
        if (serializable instanceof FolderDTO) {
            if (result.equals("")) {
                Tools.toast(getContext(), R.string.name_not_null);
                return;
            }
        } else {
            if (FileUtil.wipeFileTypeName(result).equals("")) {
                Tools.toast(getContext(), R.string.name_not_null);
                return;
            }
        }

        // An unchanged name only produces a toast; no request is sent.
        if (result.equals(fileNameString)) {
            Tools.toast(getContext(), R.string.name_not_change);
        } else {
            // Only the enterprise and personal disk forms send a rename, and they are the only
            // forms whose menus offer it.
            if (form == FragmentConst.FORM_SHAREDISK) {
                if (serializable instanceof EnterpriseFileDTO) {
                    new EntDiskAsyncTask(this,
                            Operation.RenameFile).execute(ParamTool.getRenameEntFileParam((EnterpriseFileDTO)serializable,result));
                } else if (serializable instanceof EnterpriseFolderDTO) {
                    new EntDiskAsyncTask(this,
                            Operation.RenameFolder).execute(ParamTool.getRenameEntFolderParam((EnterpriseFolderDTO)serializable,result));
                }
            } else if (form == FragmentConst.FORM_USERDISK) {
                // On the personal disk anything that is not a personal folder is renamed as a
                // personal file.
                if (serializable instanceof PersonalFolderDTO) {
                    new PerDiskAsyncTask(this,
                            Operation.RenameFolder).execute(ParamTool.getRenamePersonalFolderParam((PersonalFolderDTO)serializable,result));
                } else {
                    new PerDiskAsyncTask(this,
                            Operation.RenameFile).execute(ParamTool.getRenamePersonalFileParam((PersonalFileDTO)serializable,result));
                }
            }
        }
    }

    protected void deleteFile() {
        // The item goes into the file or folder list by type and both lists go out in one Delete
        // request; onFinsh pops the fragment on success.
        if (form == FragmentConst.FORM_SHAREDISK) {
            ArrayList<EnterpriseFileDTO> entFileList = new ArrayList<EnterpriseFileDTO>();
            ArrayList<EnterpriseFolderDTO> entFolderList = new ArrayList<EnterpriseFolderDTO>();
            if (serializable instanceof EnterpriseFileDTO) {
                entFileList.add((EnterpriseFileDTO) serializable);
            } else if (serializable instanceof EnterpriseFolderDTO) {
                entFolderList.add((EnterpriseFolderDTO) serializable);
            }
            new EntDiskAsyncTask(this,
                    Operation.Delete).execute(ParamTool.getEntFolderAndFileParam(entFileList, entFolderList));
        } else if (form == FragmentConst.FORM_USERDISK) {
            ArrayList<PersonalFileDTO> perFileList = new ArrayList<PersonalFileDTO>();
            ArrayList<PersonalFolderDTO> perFolderList = new ArrayList<PersonalFolderDTO>();
            if (serializable instanceof PersonalFileDTO) {
                perFileList.add((PersonalFileDTO) serializable);
            } else if (serializable instanceof PersonalFolderDTO) {
                perFolderList.add((PersonalFolderDTO) serializable);
            }
            new PerDiskAsyncTask(this,
                    Operation.Delete).execute(ParamTool.getPerFolderAndFileParam(perFileList, perFolderList));
        }
    }

    @Override
    public void setNoPermissionBg(int menuId) {
        // Greys one menu cell for the given menu id using getChildAt, where 0, 2 and 4 reach the
        // first, second and third item of a row as loadMenu lays them out for enterprise items;
        // only enterprise DTOs are handled.
        int color = R.color.text_no_permission;
        int pic;
        switch (menuId) {
            case 1: // 收藏
                // The favourite cell is greyed with the icon matching the current isFavorite
                // state.
                if (form == FragmentConst.FORM_FAVORITE || form == FragmentConst.FORM_SHAREDISK) {
                    if (serializable instanceof EnterpriseFileDTO) {
                        if (!isFavorite) {
                            pic = R.drawable.favorites_icon64_no_click;
                        } else {
                            pic = R.drawable.cancle_favorites_icon64_no_click;
                        }
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(0), color, pic);
                    }
                }
                break;

            case 2: // 分享
                if (form == FragmentConst.FORM_MYSHARE || form == FragmentConst.FORM_SHAREDISK || form == FragmentConst.FORM_USERDISK) {
                    if (isShare) {

                    }
                }
                break;

            case 3: // 提醒
                if (form == FragmentConst.FORM_MYREMIND || form == FragmentConst.FORM_SHAREDISK) {
                    if (!isRemide) {
                        pic = R.drawable.attention_icon64_no_click;
                    } else {
                        pic = R.drawable.cancle_attention_icon64_no_click;
                    }
                    if (serializable instanceof EnterpriseFileDTO) {
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(2), color, pic);
                    } else if (serializable instanceof EnterpriseFolderDTO) {
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(0), color, pic);
                    }
                }
                break;

            case 7: // 打开方式
                // On the enterprise disk open-with is the first cell of the second row; in the
                // other forms that offer it, it is the second cell of the first row.
                if (form != FragmentConst.FORM_USERDISK) {
                    pic = R.drawable.open_way_icon64_no_click;
                    if (serializable instanceof EnterpriseFileDTO) {
                        if (form == FragmentConst.FORM_SHAREDISK) {
                            PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(0), color, pic);
                        } else {
                            PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(2), color, pic);
                        }
                    }
                }
                break;

            case 6: // 重命名
                if (form == FragmentConst.FORM_USERDISK || form == FragmentConst.FORM_SHAREDISK) {
                    pic = R.drawable.rename_icon64_no_click;
                    // Enterprise files have rename as the second cell of the second row,
                    // enterprise folders as the third cell of the first row; personal items match
                    // neither branch.
                    if (serializable instanceof EnterpriseFileDTO) {
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(2), color, pic);
                    } else if (serializable instanceof EnterpriseFolderDTO) {
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(4), color, pic);
                    }
                }
                break;

            case 4: // 删除
                if (form == FragmentConst.FORM_USERDISK || form == FragmentConst.FORM_SHAREDISK) {
                    pic = R.drawable.delete_icon64_no_click;

                    // Enterprise files have delete as the third cell of the second row, enterprise
                    // folders as the first cell of that row.
                    if (serializable instanceof EnterpriseFileDTO) {
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(4), color, pic);
                    } else if (serializable instanceof EnterpriseFolderDTO) {
                        PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(0), color, pic);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isPersonalDisk() {
        // True only for the personal-disk form.
        return form == FragmentConst.FORM_USERDISK ? true : false;
    }

    private void showShareLink(String url) {

    }

    private void setCopyButtonText(boolean isCopy) {
        // true labels the button copy and false labels it retry, matching what onClick does for
        // that button.
        if (isCopy) {
            copylink.setText(R.string.copy);
        } else {
            copylink.setText(R.string.retry);
        }
    }

    private void jumpToLocation(BaseDTO baseDTO) {
        // The result is a list container of the item's enterprise parent folders.
        ListDTOContainer<EnterpriseFolderDTO> folders = (ListDTOContainer<EnterpriseFolderDTO>)baseDTO;

        ArrayList<RouteEntity> list = new ArrayList<>();
        for (EnterpriseFolderDTO entFolderDTO : folders.getListDTO()) {
            RouteEntity routeEntity = new RouteEntity(entFolderDTO.getName(), entFolderDTO);
            list.add(routeEntity);
        }

        // The enterprise root is appended last and the list then reversed, so the root becomes the
        // first route entry: parents [B, A] become [root, A, B].
        RouteEntity routeEntity = new RouteEntity(getString(R.string.enterprise_files), OatosTools.getEntRootFolderDTO(getContext()));
        list.add(routeEntity);
        Collections.reverse(list);
        // The route list is stored under "enterprise_main_data_list" in the shared SaveRouteData
        // map before navigating.
        SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);

        // History pops two levels; other forms clear the fragment stack, load the enterprise disk
        // screen and select side-menu entry 0.
        if (form == FragmentConst.FORM_UPDATELIST) {
            backFragment(2);
        } else {
            clearFragmentStack();
            loadFragment(EnterpriseDiscFragment.class);
            ((SlideMenuController) getActivity()).setMenuSelete(0);
        }

    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation, Long... ids) {
        // Routes each async result by operation; successful state changes update both the flag and
        // its menu cell.
        switch (operation) {
            case getShareLink:
            case getPersonalLinkByLinkId:
                // A fetched link marks the item shared, enables copying and fills in the link's
                // password.
                linkDTO = (LinkDTO) baseDTO;
                if (linkDTO != null) {
                    showShareLink(getShareLinkUrl(linkDTO.getLinkCode()));
                    isShare = true;
                    changeShare(isShare);
                    isCopy = true;
                    setCopyButtonText(isCopy);
                    showLinkPassword();
                }
                break;

            case createShareLink:
            case createPersonalLink:
                // A newly created link does the same and then opens the share grid at once.
                linkDTO = (LinkDTO) baseDTO;
                if (linkDTO != null) {
                    showShareLink(getShareLinkUrl(linkDTO.getLinkCode()));
                    isShare = true;
                    changeShare(isShare);
                    isCopy = true;
                    setCopyButtonText(isCopy);
                    showShareDialog(linkDTO, fileName);
                }
                break;

            case addFavorites:
                Tools.toast(getContext(), R.string.favorite_ok);
                isFavorite = true;
                changeFavorite(isFavorite);
                break;

            case delFavorites:
                Tools.toast(getContext(), R.string.cancel_favorite_ok);
                isFavorite = false;
                changeFavorite(isFavorite);
                break;

            case remindFolderAndFile:
                Tools.toast(getContext(), R.string.remind_ok);
                isRemide = true;
                changeRemide(isRemide);
                break;

            case deleteRemindFolderAndFile:
                Tools.toast(getContext(), R.string.cancel_remind_ok);
                isRemide = false;
                changeRemide(isRemide);
                break;

            case RenameFile:
            case RenameFolder:
                Tools.toast(getContext(), R.string.rename_sucess);
                // The new name goes into the title, route bar, fileNameString and the DTO, so a
                // later rename compares against it.
                filenameTextView.setText(fileNameEdit);
                bar.setText(fileParentPath + bar.getSeparator() + fileNameEdit);
                fileNameString = fileNameEdit;
                if (serializable instanceof FileDTO) {
                    ((FileDTO) serializable).setName(fileNameEdit);
                } else if (serializable instanceof FolderDTO) {
                    ((FolderDTO) serializable).setName(fileNameEdit);
                }
                break;

            case Delete:
                Tools.toast(getContext(), R.string.delete_sucess);
                backFragment();
                break;

            case getShareFile:
                // History file details; the info line here shows the update time, not the creation
                // time.
                entFileDTO = (EnterpriseFileDTO) baseDTO;
                //设置文件更新时间和文件大小
                fileinfoTextView.setText(DateUtil.dateFormart(entFileDTO.getUpdateTime())
                        + ",  "
                        + FileUtil.byteToMG(entFileDTO.getSize(), FileUtil.FileUnit.KB));
                break;

            case getShareFolder:
                this.entFolderDTO = (EnterpriseFolderDTO) baseDTO;
                break;

            case getParentFolderById:
                // This local shadows the field, which stays unchanged; the parent's path becomes
                // fileParentPath and the route bar text.
                EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO)baseDTO;
                fileParentPath = OatosTools.getOperateRouteParentPath(getContext(), entFolderDTO.getPath());
                bar.setText(fileParentPath + bar.getSeparator() + fileNameString);
                break;

            case getParentEntFoldersByFile:
                // Both parent-chain results navigate through jumpToLocation.
                jumpToLocation(baseDTO);
                break;

            case getParentEntFoldersByFolder:
                jumpToLocation(baseDTO);
                break;

            case updateShareLink:
            case updatePersonalLink:
                Tools.toast(getContext(), R.string.success_commit_setting);
                showLinkPassword();
                break;

            default:
                break;
        }

    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation, Long... ids) {
        // A failed link fetch turns the copy button into a retry button.
        switch (operation) {
            case getShareLink:
            case getPersonalLinkByLinkId:
                isCopy = false;
                setCopyButtonText(isCopy);
                break;

            default:
                break;
        }
        // Every failure, including link fetches, ends in a toast mapped from the DTO's error.
        Tools.toast(getContext(),
                ErrorCenter.OatosError.getErrorToast((baseDTO.getError())));
    }

    @Override
    public void onProgress(long totalSize, long completeSize) {
        // Max and progress are cast to int, so sizes beyond Integer.MAX_VALUE wrap around.
        progressBar.setMax((int) totalSize);
        progressBar.setProgress((int) completeSize);
        progressText.setText(FileUtil.uploadProcesString(completeSize,totalSize));
    }

    @Override
    public void onFinish(String path) {
        try {
            // The screen is re-enabled first; an open-with cell is restored, while a preview has
            // no cell to reset.
            enableClick();
            if (!openicon) {
                resetOpenWay();
            }
            targetPath = path;
            // Recorded as pending so onResume can open the file if the fragment is not resumed
            // right now.
            isDownFinish = true;
            if (isResumed()) {
                FileDTO fileDTO;
                //如果是更新记录页面，对应的是extFileDTO，也是文件
                if (form == FragmentConst.FORM_UPDATELIST) {
                    fileDTO = entFileDTO;
                } else {
                    fileDTO = (FileDTO) serializable;
                }
                // Previews open the downloaded path in-app; open-with looks the local file up
                // again in the store by guid and launches an external app.
                if (openicon) {
                    openFile(targetPath, fileDTO);
                } else {
                    File file;
                    if (form == FragmentConst.FORM_USERDISK || form == FragmentConst.FORM_MYSHARE) {
                        QYFile perFile = new QYFileStore().getPersonalFile(
                                UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid());
                        file = perFile.getNativeFile();
                    } else {
                        QYFile entFile = new QYFileStore().getEntFile(
                                UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid());
                        file = entFile.getNativeFile();
                    }
                    Intent intent = AndroidOpenWay.openFile(getContext(), Uri.fromFile(file));
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        Tools.toast(getContext(), R.string.no_local_openway);
                    }
                }
                isDownFinish = false;
            }
        } catch (Exception e) {
            // Any exception while opening ends in a download-failed toast.
            Tools.toast(getContext(), R.string.down_fail);
        }
    }

    @Override
    public void onFail(String error) {
        // Unblocks the screen and restores the open-with cell; no pending open is recorded.
        enableClick();
        Tools.toast(getContext(), R.string.downloadfileretry);
        if (!openicon) {
            resetOpenWay();
        }
    }

    public void createCopyLinkToSysClip() {
        // Copies the link URL built from linkDTO's code; without a loaded link nothing is copied
        // and no toast is shown.
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        if (linkDTO != null) {
            cmb.setText(OatosTools.getShareLinkUrl(linkDTO.getLinkCode()));
            Tools.toast(getContext(), R.string.create_link_sucess);
        }
    }

    public void showQRCode() {
        if (linkDTO == null) {
            return;
        }
        // Hands the link URL to QRCodeFragment under "qrcode_link".
        Bundle args = new Bundle();
        args.putString("qrcode_link", OatosTools.getShareLinkUrl(linkDTO.getLinkCode()));
        loadFragment(QRCodeFragment.class, args);
    }

    public void invokeOtherShare(ResolveInfo resolveInfo) {
        if (linkDTO == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Targets exactly the tapped activity with the share subject and message, started through
        // the context with FLAG_ACTIVITY_NEW_TASK.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.oatos_share_title));
        intent.putExtra(Intent.EXTRA_TEXT, getShareContent());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private String getShareContent() {
        StringBuilder sb = new StringBuilder();
        String str = getContext().getString(R.string.oatos_share_content);
        // Fills the share template with the user name, fileName and link URL; a non-null password
        // is appended after a label, and because commitSetting turns an empty input into null, a
        // cleared password adds nothing.
        sb.append(String.format(str, UserPreferences.getUserName(), fileName,
                OatosTools.getShareLinkUrl(linkDTO.getLinkCode())));
        if (linkDTO.getPassword() != null) {
            sb.append(" ").append(getContext().getString(R.string.share_pwd))
                    .append(linkDTO.getPassword());
        }
        return sb.toString();
    }

}
