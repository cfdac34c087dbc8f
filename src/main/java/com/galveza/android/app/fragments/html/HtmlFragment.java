/*
 * Shows a locally stored HTML file inside a WebView, with a top bar showing the name and path and
 * a bottom menu of file actions. Setup runs in onActivityCreated: initUI reads the fragment
 * arguments, detects the file's charset and loads the page; loadBottomToolsBar parses the file DTO
 * and adds buttons; loadOther sets each button's icon from the DTO state. The short `type`
 * argument chooses which DTO is parsed, which buttons exist and at which child positions.
 * Favorite, remind, share, rename and delete actions start async tasks that report to onFinsh or
 * onError. onFinsh then flips the matching flag and redraws the button.
 */
package com.galveza.android.app.fragments.html;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.FavoritesAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.MoreDialog;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

/**
 * 文本文件的显示
 */

public class HtmlFragment extends BaseFragment implements
        MoreDialog.MoreDialogClickListener, View.OnClickListener, View.OnTouchListener,
        MenuBar.OnMenuClickListener, PermissionCenter.PermissionListener, AsyncTaskListener {

    /**
     * Shows the file name; freshFileName rewrites it after a rename.
     */
    private TextView nameTextView;
    private Button returnButton;
    /**
     * Holds the action buttons in the order loadBottomToolsBar adds them. changeFavorite,
     * changeRemind, changeShare and setNoPermissionBg reach buttons by fixed child position, so
     * that order must stay in step with them.
     */
    private MenuBar bottomToolsBar;
    /**
     * Top bar container. Its visibility decides whether a tap shows or hides both bars.
     */
    private RelativeLayout mTopBarSwitcher;
    /**
     * Local transport list store, used to update or drop a personal file's record after a rename
     * or delete.
     */
    private TransportProvider downLoadProvider;

    /**
     * Created in onCreateView and cleared in onDestroyView, so it exists only while the view does.
     */
    private MoreDialog moreDialog;
    private String fileName; // 文件名称
    private String fileParentPath;// 文件目录
    /**
     * Full new name (typed base plus original extension), kept between the rename request and
     * onFinsh, which applies it.
     */
    private String fileNameEdit;// 用户输入的新的名称
    private PersonalFileDTO perFileDTO;
    private EnterpriseFileDTO entFileDTO;
    /**
     * Raw JSON of the file DTO. loadBottomToolsBar parses it into entFileDTO or perFileDTO
     * depending on type.
     */
    private String jsonString;
    /**
     * Stays null when the arguments carry no "permissiondto"; PermissionCenter receives it as is.
     */
    private PermissionDTO permissionDTO;
    /**
     * Selects the layout. 1 and 5 parse an enterprise DTO and get favorite, remind, share,
     * open-with and more. 2 parses a personal DTO and gets download, open-with, delete and rename.
     * 3 gets favorite and open-with, 4 share and open-with, 6 remind and open-with.
     */
    private short type;
    /**
     * Current remind state; it picks between the add and remove request and the icon shown.
     */
    private boolean isRemind;
    private boolean isFavorite;
    private boolean isShare;
    /**
     * Wraps the local path given as "filePath"; its native file is read for charset detection and
     * content, and is handed to open-with.
     */
    private QYFile qyFile;
    private final String mimeType = "text/html";
    /**
     * Overwritten by getFileEncoding before readTextFile uses it to decode the bytes.
     */
    private String encoding = "utf-8";
    /**
     * Set by the detector callback; getFileEncoding's loop stops reading as soon as it turns true.
     */
    private boolean found;
    private WebView webView;
    private String mFullPathName;
    private RouteBar routeBar;

    /**
     * Order matters: initUI must find the views and read `type` before loadBottomToolsBar adds
     * buttons and parses the DTO. loadOther comes last because it reads both and edits the buttons
     * by position. Touch mode 2 set here is set back to 1 in onDestroy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initUI();
        setSlidingMenuTouchModeAbove(2);
        loadBottomToolsBar();
        loadOther();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The dialog is built with the view so that setNoPermissionBg, called during loadOther,
        // can already disable its entries.
        moreDialog = new MoreDialog(getContext(), (short) 1, "file", this);
        return inflater.inflate(R.layout.txt_and_html, container, false);
    }

    @Override
    public void onDestroyView() {
        moreDialog = null;
        super.onDestroyView();
    }

    @Override
    protected View getOperatingSlidingMenuView() {
        return findViewById(R.id.operating_button);
    }

    /**
     * For types 3, 6 and 4 the route bar shows only the parent path; for other types it shows
     * parent path, the bar's separator and the name.
     */
    public void freshFileName(String name) {
        nameTextView.setText(name);
        if (type == 3 || type == 6 || type == 4)
            routeBar.setText(fileParentPath);
        else
            routeBar.setText(fileParentPath + routeBar.getSeparator() + name);
    }

    /**
     * 显示顶部和底部的状态栏
     */
    public void showTopBottomBar() {
        // Only acts when the top bar is hidden; the bottom bar is assumed to share its state. Each
        // bar slides in over 200 ms from one bar-height off its edge: up for the top, down for the
        // bottom.
        if (mTopBarSwitcher.getVisibility() == View.INVISIBLE) {
            Animation anim = new TranslateAnimation(0, 0,
                    -mTopBarSwitcher.getHeight(), 0);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only once the slide ends, so the bar keeps its INVISIBLE
                    // state while animating in.
                    mTopBarSwitcher.setVisibility(View.VISIBLE);
                }
            });
            mTopBarSwitcher.startAnimation(anim);

            Animation anim1 = new TranslateAnimation(0, 0,
                    bottomToolsBar.getHeight(), 0);
            anim1.setDuration(200);
            anim1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomToolsBar.setVisibility(View.VISIBLE);
                }
            });
            bottomToolsBar.startAnimation(anim1);
        }
    }

    /**
     * 隐藏顶部和底部的状态栏
     */
    public void hideTopBottomBar() {
        // Mirror of showTopBottomBar. Bars slide out by their own height and become INVISIBLE at
        // the end, not GONE, so they keep their layout size and getHeight stays valid for the next
        // show.
        if (mTopBarSwitcher.getVisibility() == View.VISIBLE) {
            Animation anim = new TranslateAnimation(0, 0, 0,
                    -mTopBarSwitcher.getHeight());
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTopBarSwitcher.setVisibility(View.INVISIBLE);
                }
            });
            mTopBarSwitcher.startAnimation(anim);

            Animation anim1 = new TranslateAnimation(0, 0, 0,
                    bottomToolsBar.getHeight());
            anim1.setDuration(200);
            anim1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomToolsBar.setVisibility(View.INVISIBLE);
                }
            });
            bottomToolsBar.startAnimation(anim1);
        }
    }

    /**
     * The fragment arguments supply the path, display name, file DTO JSON, local file path, layout
     * type and optional permission JSON.
     */
    private void initUI() {
        findUI();
        downLoadProvider = new TransportProvider(getContext());
        fileParentPath = getArguments().getString("fileParentPath");
        fileName = getArguments().getString("fileName");
        jsonString = getArguments().getString("filedto");
        mFullPathName = getArguments().getString("filePath");
        type = getArguments().getShort("type");
        String permission = getArguments().getString("permissiondto");
        if (permission != null) {
            permissionDTO = JSON.fromJsonAsObject(permission, PermissionDTO.class);
        }

        // Called before qyFile exists, because it only needs fileParentPath, fileName and type,
        // which are already set.
        freshFileName(fileName);
        qyFile = new QYFile(mFullPathName);
        try {
            // Fills `encoding` as a side effect; showHtml below then decodes the file with it.
            getFileEncoding(qyFile.getNativeFile());
        } catch (IOException e) {
            Tools.toast(getContext(), R.string.error_getEncoding);
            backFragment();
        }
        showHtml();
    }

    /**
     * JavaScript is enabled so scripts in the shown page run. The touch listener on the WebView
     * drives the tap-to-toggle bars.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void findUI() {
        bottomToolsBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
        nameTextView = (TextView) findViewById(R.id.pictureNameText);
        returnButton = (Button) findViewById(R.id.return_button);
        mTopBarSwitcher = (RelativeLayout) findViewById(R.id.switcher);
        routeBar = (RouteBar) findViewById(R.id.routeBar);

        returnButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnTouchListener(this);
    }

    /**
     * 获取文本文件的编码
     *
     * @param file
     * @throws IOException
     */
    private void getFileEncoding(File file) throws IOException {
        // Uses the Mozilla chardet nsDetector. The observer sets found and encoding when the
        // detector settles on a charset, which may happen during DoIt or DataEnd.
        found = false;
        nsDetector det = new nsDetector(0);
        // Set an observer...
        // The Notify() will be called when a matching charset is found.
        det.Init(new nsICharsetDetectionObserver() {
            public void Notify(String charset) {
                found = true;
                encoding = charset;
            }
        });

        BufferedInputStream imp = new BufferedInputStream(
                new FileInputStream(file));
        byte[] buf = new byte[1024];
        int len;
        boolean done = false;
        boolean isAscii = true;

        // Reads 1024-byte chunks until a charset is reported or the file ends. Once one chunk is
        // found to be non-ASCII, isAscii stays false and later chunks are fed to DoIt until it
        // returns done.
        while (!found && (len = imp.read(buf, 0, buf.length)) != -1) {

            // Check if the stream is only ascii.
            if (isAscii)
                isAscii = det.isAscii(buf, len);

            // DoIt if non-ascii and not done yet.
            if (!isAscii && !done)
                done = det.DoIt(buf, len, false);
        }
        imp.close();
        det.DataEnd();
        // A file that was all ASCII, including an empty one where the loop never runs, is labelled
        // "ASCII" whatever the observer reported. Anything left undetected falls back to "UTF-8".
        if (isAscii) {
            encoding = "ASCII";
            found = true;
        }
        if (!found) {
            encoding = "UTF-8";
        }
    }

    private void showHtml() {
        // The "html" type keeps the file's markup as is; only "txt" would be wrapped in html and
        // body tags.
        loadData(readTextFile(qyFile.getNativeFile().getAbsolutePath(), "html"));
    }

    /**
     * 加载底部操作状态栏
     */
    private void loadBottomToolsBar() {

        // Each button's menu id, the second IconIndicator argument, is the number onMenuClick and
        // setNoPermissionBg switch on. For example, 1 is favorite, 3 remind, 2 share, 7 open-with,
        // 12 more, 13 download, 4 delete and 6 rename.
        switch (type) {
            case 1:// 企业文件
            case 5:
                entFileDTO = JSON.fromJsonAsObject(jsonString, EnterpriseFileDTO.class);
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        1,
                        R.layout.endis_indicator, R.drawable.favorites_icon48,
                        R.string.favorite).getView());
                bottomToolsBar.addView(new IconIndicator(
                                getContext(), 3,
                                R.layout.endis_indicator,
                                R.drawable.attention_icon48, R.string.remind).getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        2,
                        R.layout.endis_indicator, R.drawable.link_icon48,
                        R.string.share).getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        7, R.layout.endis_indicator,
                        R.drawable.open_way_icon48, R.string.open_way)
                        .getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        12, R.layout.endis_indicator,
                        R.drawable.more_icon48, R.string.more).getView());
                break;
            case 2:// 个人文件
                perFileDTO = JSON.fromJsonAsObject(jsonString, PersonalFileDTO.class);
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        13, R.layout.endis_indicator,
                        R.drawable.download_icon48, R.string.download)
                        .getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        7, R.layout.endis_indicator,
                        R.drawable.open_way_icon48, R.string.open_way)
                        .getView());

                bottomToolsBar.addView(new IconIndicator(getContext(),
                        4, R.layout.endis_indicator,
                        R.drawable.delete_icon48, R.string.delete).getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        6, R.layout.endis_indicator,
                        R.drawable.rename_icon48, R.string.rename).getView());
                break;
            case 3:
                entFileDTO = JSON.fromJsonAsObject(jsonString, EnterpriseFileDTO.class);
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        1,
                        R.layout.endis_indicator, R.drawable.favorites_icon48,
                        R.string.favorite).getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        7, R.layout.endis_indicator,
                        R.drawable.open_way_icon48, R.string.open_way)
                        .getView());
                break;
            case 4:
                perFileDTO = JSON.fromJsonAsObject(jsonString, PersonalFileDTO.class);
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        2,
                        R.layout.endis_indicator, R.drawable.link_icon48,
                        R.string.share).getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        7, R.layout.endis_indicator,
                        R.drawable.open_way_icon48, R.string.open_way)
                        .getView());
                break;
            case 6:
                entFileDTO = JSON.fromJsonAsObject(jsonString, EnterpriseFileDTO.class);
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        3,
                        R.layout.endis_indicator, R.drawable.attention_icon48,
                        R.string.remind).getView());
                bottomToolsBar.addView(new IconIndicator(getContext(),
                        7, R.layout.endis_indicator,
                        R.drawable.open_way_icon48, R.string.open_way)
                        .getView());
                break;
            default:
                break;
        }
        // Set after all buttons exist, for every type, including types that added none.
        bottomToolsBar.setOnMenuClickListener(this);
    }

    /**
     * 根据文件的收藏、关注、分享状态初始化底部操作栏
     */
    private void loadOther() {
        // Only types whose layout has the button get it updated. Type 2 has no favorite, remind or
        // share button, so nothing here touches it.
        switch (type) {
            case 1:// 企业文件
            case 5:
                isRemind = entFileDTO.isRemind();
                changeRemind(isRemind);
                // A file counts as shared exactly when its DTO carries a share link id.
                isShare = ((entFileDTO.getShareLinkId()) != null) ? true : false;
                changeShare(isShare);
                isFavorite = entFileDTO.isFavorite();
                changeFavorite(isFavorite);
                break;
            case 4:
                isShare = ((perFileDTO.getShareLinkId()) != null) ? true : false;
                changeShare(isShare);
                break;
            case 3:
                isFavorite = entFileDTO.isFavorite();
                changeFavorite(isFavorite);
                break;
            case 6:
                isRemind = entFileDTO.isRemind();
                changeRemind(isRemind);
                break;
            default:
                break;
        }
        // Runs for every type. It may call back into setNoPermissionBg, which relies on the
        // buttons and moreDialog already existing.
        PermissionCenter.getInstance().setBottomToolsBarNoPermissionBg(permissionDTO, this);
    }

    /**
     * 读文本内容，把文本文件内容放到String中
     *
     * @param fileName
     */
    private String readTextFile(String fileName, String type) {
        // Any read failure is caught and printed, leaving result as "". loadData then shows the
        // unsupported-file toast instead of an empty page.
        String result = "";
        try {
            InputStream fis = new FileInputStream(fileName);
            InputStreamReader isr = new InputStreamReader(fis, encoding);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb;
            if ("txt".equals(type)) {
                sb = new StringBuffer("<html><body>");
            } else {
                sb = new StringBuffer("");
            }
            String line;
            // readLine drops each line ending and a "\n" is appended, so CRLF files come out with
            // LF endings and always end in one newline.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            if ("txt".equals(type)) {
                sb.append("</body></html>");
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void loadData(String data) {
        // An empty file also lands here, because readTextFile returns "" for it.
        if (data == null || data.equals("")) {
            Tools.toast(getActivity(), R.string.non_suport_file);
        } else {
            try {
                // The content is already a decoded Java string, so "UTF-8" only tells the WebView
                // how to treat that string. The about:blank base gives relative links in the page
                // no real location.
                webView.loadDataWithBaseURL("about:blank", data, mimeType,
                        "UTF-8", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The WebView is detached from the switcher layout before leaving the fragment.
            case R.id.return_button:
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.switcher);
                layout.removeView(webView);
                backFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Touch-down position, kept so ACTION_UP can tell a tap from a drag.
     */
    private float xx = 0, yy = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for down and for moves lets the WebView scroll as usual. A tap or a
        // cancel returns true and is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xx = event.getX();
                yy = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 点击（几乎没有移动）时切换顶部和底部状态栏
                if ((Math.floor(Math.abs(xx - event.getX())) < 2) && (Math.floor(Math.abs(yy - event.getY())) < 2)) {
                    if (mTopBarSwitcher.getVisibility() == View.INVISIBLE) {
                        showTopBottomBar();
                    } else {
                        hideTopBottomBar();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return false;
    }

    @Override
    public void onMenuClick(int menuIndex, View view) {
        // Switches on the view id, which carries the same numbers loadBottomToolsBar gave each
        // button. Delete and rename here open their dialogs without a permission check; the
        // more-dialog paths check first.
        switch (view.getId()) {
            case 13:// 下载
                OatosTools.downFile(getContext(), perFileDTO);
                break;
            case 4:// 删除
                showDialog(2, null);
                break;
            case 6:// 重命名
                showDialog(3, fileName);
                break;
            case 12:// 更多
                setMoreDialogWindow();
                moreDialog.show();
                break;
            case 2:// 分享
                shareFile();
                break;
            case 3:// 关注
                remideFile();
                break;

            case 1:// 收藏
                favoriteFile();
                break;
            case 7:// 打开方式
                // Asks the system for an app that opens the local file; the toast covers devices
                // where AndroidOpenWay returns no intent.
                Intent intent = AndroidOpenWay.openFile(getContext(), Uri.fromFile(qyFile.getNativeFile()));
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Tools.toast(getContext(), R.string.no_local_openway);
                }
                break;
        }
    }

    /**
     * 设置更多对话框的属性，位置等
     */
    protected void setMoreDialogWindow() {
        // Anchors the dialog to the bottom-right corner and writes the tool bar's height into the
        // attributes' y offset, which under BOTTOM gravity counts up from the bottom edge.
        Window dialogWindow = moreDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        int toolsBarHeight = bottomToolsBar.getHeight();
        lp.y = toolsBarHeight;
        moreDialog.setCanceledOnTouchOutside(true); // 设置窗口外触摸取消
    }

    /**
     * 收藏该文件
     */
    private void favoriteFile() {
        // The PermissionCenter call returns true when the user lacks the right, after presumably
        // showing a toast; its final argument true selects the favorite check. Only layouts that
        // parsed entFileDTO (types 1, 5, 3) show this button.
        boolean isNoFavoritePermission = PermissionCenter.getInstance().makeNoFavoriteRemindPermissionToast(getContext(),permissionDTO, true);
        if (isNoFavoritePermission) {
            return;
        }
        ArrayList<EnterpriseFileDTO> list = new ArrayList<>();
        list.add(entFileDTO);
        // The current flag picks the request that flips it: remove when already a favorite, add
        // otherwise. onFinsh updates the flag and icon only after the server confirms.
        if (isFavorite) {
            new FavoritesAsyncTask(this, Operation.delFavorites)
                    .execute(ParamTool.getFileIdsParam(list));
        } else {
            new FavoritesAsyncTask(this, Operation.addFavorites)
                    .execute(ParamTool.getFileIdsParam(list));
        }
    }

    /**
     * 提醒该文件
     */
    private void remideFile() {
        // Same PermissionCenter check as favoriteFile with false, selecting the remind right.
        boolean isNoRemindPermission = PermissionCenter.getInstance().
                makeNoFavoriteRemindPermissionToast(getContext(),permissionDTO, false);
        if (isNoRemindPermission) {
            return;
        }
        // The request takes separate folder and file id lists. Here the folder list is sent empty
        // and the file list holds this one file's id.
        ArrayList<Long> folderList = new ArrayList<>();
        ArrayList<Long> fileList = new ArrayList<>();
        fileList.add(entFileDTO.getFileId());
        if (isRemind) {
            new RemideListAsyncTask(this, Operation.deleteRemindFolderAndFile)
                    .execute(ParamTool.getFolderAndFileIdParam(folderList, fileList));
        } else {
            new RemideListAsyncTask(this, Operation.remindFolderAndFile)
                    .execute(ParamTool.getFolderAndFileIdParam(folderList, fileList));
        }
    }

    /**
     * 分享文件
     */
    private void shareFile() {
        // Types 1 and 5 parsed entFileDTO and use the enterprise link operations; type 4 parsed
        // perFileDTO and uses the personal ones.
        if (entFileDTO != null) {
            ArrayList<EnterpriseFileDTO> listFile = new ArrayList<>();
            listFile.add(entFileDTO);
            // A shared file gets its link removed; an unshared one gets a new link whose id
            // onFinsh stores on the DTO.
            if (isShare) {
                new ShareLinksAsyncTask(this, Operation.deleteShareLink)
                        .execute(ParamTool.getShareLinkIdsParam(listFile, new ArrayList<EnterpriseFolderDTO>()));
            } else {
                new ShareLinksAsyncTask(this, Operation.createShareLink)
                        .execute(ParamTool.getCreateFileLinkParam(entFileDTO));
            }
        } else if (isShare) {
            ArrayList<PersonalFileDTO> listFile = new ArrayList<>();
            ArrayList<PersonalFolderDTO> listFolder = new ArrayList<>();
            listFile.add(perFileDTO);
            new ShareLinksAsyncTask(this, Operation.deletePersonalLink)
                    .execute(ParamTool.getPersonalLinkIdsParam(listFile, listFolder));
        } else {
            new ShareLinksAsyncTask(this, Operation.createPersonalLink)
                    .execute(ParamTool.getCreateFileLinkParam(perFileDTO));
        }
    }

    /**
     * Id 2 opens the delete confirmation and id 3 the rename editor; any other id does nothing.
     */
    private void showDialog(int id, String name) {
        switch (id) {
            case 2:// 删除
                Resources resources = this.getResources();
                final AlertButtonDialog dialog = new AlertButtonDialog(this.getContext(),
                        resources.getString(R.string.deletefile_dialogtitle),
                        resources.getString(R.string.deletefile_dialog_content));
                // Only the confirm button deletes; the dialog closes before deleteFile sends the
                // request.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        deleteFile();
                    }
                });
                dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case 3:// 重命名
                final AlertButtonDialog dialog1 = new AlertButtonDialog(this.getContext(), getContext().getResources().getString(R.string.rename), true);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();
                final EditText editText = (EditText) dialog1.findViewById(R.id.dialog_edit);
                // The editor is pre-filled with the name minus its extension and the cursor placed
                // at the end. For example, "report.html" shows "report".
                String rName = FileUtil.wipeFileTypeName(name);
                editText.setText(rName);
                Editable etext = editText.getText();
                if (etext instanceof Spannable) {
                    Spannable spanText = etext;
                    Selection.setSelection(spanText, etext.length());// 将光标移至文字末尾
                }
                dialog1.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                    @Override
                    public void onClick() {
                        // The original extension is re-appended to whatever was typed. Typing
                        // "notes" for "report.html" gives "notes.html", so the extension cannot be
                        // changed here.
                        fileNameEdit = editText.getText()
                                + "."
                                + Tools.findFileTypeName(fileName);
                        renameFile(fileNameEdit);
                        dialog1.cancel();
                    }
                });
                break;
        }
    }

    /**
     * 删除文件
     */
    protected void deleteFile() {
        // Only types 1, 5 and 2 send a request; other types do nothing. The folder list goes out
        // empty because only this file is deleted. onFinsh's Delete case finishes the work and
        // leaves the fragment.
        switch (type) {
            case 1:// 企业文件
            case 5:
                List<EnterpriseFileDTO> entFileList = new ArrayList<>();
                List<EnterpriseFolderDTO> entFolderList = new ArrayList<>();
                entFileList.add(entFileDTO);

                new EntDiskAsyncTask(this, Operation.Delete)
                        .execute(ParamTool.getEntFolderAndFileParam(entFileList, entFolderList));
                break;
            case 2:// 个人文件
                List<PersonalFileDTO> perFileList = new ArrayList<>();
                List<PersonalFolderDTO> perFolderList = new ArrayList<>();
                perFileList.add(perFileDTO);
                new PerDiskAsyncTask(this, Operation.Delete)
                        .execute(ParamTool.getPerFolderAndFileParam(perFileList, perFolderList));
                break;
            default:
                break;
        }
    }

    /**
     * 重命名文件,检验用户输入是否符合标准 符合重命名
     */
    private void renameFile(String fileNameEdit) {
        // Rejects a name whose part before the extension strips to empty. Next it rejects a name
        // equal to the current one, as with "report.html" submitted for "report.html", before any
        // request is sent.
        if ("".equals(FileUtil.wipeFileTypeName(fileNameEdit))) {
            Tools.toast(getContext(), R.string.name_not_null);
        } else if (fileNameEdit.equals(fileName)) {
            Tools.toast(getContext(), R.string.name_not_change);
        } else {

            // As in deleteFile, types other than 1, 5 and 2 fall through with no request and no
            // message.
            switch (type) {
                case 1:// 企业文件
                case 5:
                    new EntDiskAsyncTask(this, Operation.RenameFile)
                            .execute(ParamTool.getRenameEntFileParam(entFileDTO, fileNameEdit));
                    break;
                case 2:// 个人文件
                    new PerDiskAsyncTask(this, Operation.RenameFile)
                            .execute(ParamTool.getRenamePersonalFileParam(perFileDTO, fileNameEdit));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 更改收藏图标和文字描述
     *
     * @param isFavorite
     */
    private void changeFavorite(boolean isFavorite) {
        // The favorite button is child 0 in every layout that has it (types 1, 5 and 3).
        View view = bottomToolsBar.getChildMenuViewAt(0);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (!isFavorite) {
            imageView.setImageResource(R.drawable.favorites_icon48);
            textView.setText(R.string.favorite);
        } else {
            imageView.setImageResource(R.drawable.cancel_favorites_icon48);
            textView.setText(R.string.cancel_favorite);
        }
    }

    /**
     * 更改关注图标和文字描述
     *
     * @param isRemind
     */
    private void changeRemind(boolean isRemind) {
        View view;
        // Remind is the only button before open-with in type 6, so it sits at child 0. In types 1
        // and 5 it follows favorite, at child 1.
        if (type == 6)
            view = (View) bottomToolsBar.getChildMenuViewAt(0);
        else
            view = (View) bottomToolsBar.getChildMenuViewAt(1);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (!isRemind) {
            imageView.setImageResource(R.drawable.attention_icon48);
            textView.setText(R.string.remind);
        } else {
            imageView.setImageResource(R.drawable.cancle_attention_icon48);
            textView.setText(R.string.cancel_remind);
        }
    }

    /**
     * 更改分享图标和文字描述
     *
     * @param isShare
     */
    private void changeShare(boolean isShare) {

        View view;
        // Share is first in type 4, at child 0. In types 1 and 5 it follows favorite and remind,
        // at child 2.
        if (type == 4) {
            view = bottomToolsBar.getChildMenuViewAt(0);
        } else {
            view = bottomToolsBar.getChildMenuViewAt(2);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (!isShare) {
            imageView.setImageResource(R.drawable.link_icon48);
            textView.setText(R.string.share);
        } else {
            imageView.setImageResource(R.drawable.unlink_icon48);
            textView.setText(R.string.cancel_link);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the touch mode 2 set in onActivityCreated.
        setSlidingMenuTouchModeAbove(1);
        // The WebView is cleared and destroyed here, not in onDestroyView, so it is released only
        // when the fragment itself goes away.
        if (webView != null) {
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void moreDialogTopClick() {

    }

    @Override
    public void moreDialogUpClick() {

    }

    @Override
    public void moreDialogMidClick() {
        // Dismisses before the permission check, so the more dialog closes even when deletion is
        // refused.
        moreDialog.dismiss();
        boolean isNoDeletePermission = PermissionCenter.getInstance().makeNoDeletePermissionToast(getContext(), permissionDTO);
        if (isNoDeletePermission) {
            return;
        }
        showDialog(2, null);
    }

    @Override
    public void moreDialogDownClick() {
        // Rename is checked with the move/rename permission helper, passing false, before the
        // rename editor opens with the current name.
        moreDialog.dismiss();
        boolean isNoRenamePermission = PermissionCenter.getInstance().makeNoMoveRenamePermissionToast(getContext(),
                permissionDTO, false);
        if (isNoRenamePermission) {
            return;
        }
        showDialog(3, fileName);
    }

    /**
     * Ids follow the menu numbering. Delete and rename live only in the more dialog, so they are
     * disabled there. Remind, favorite and share are greyed by swapping in a "no click" icon and
     * text color at children 1, 0 and 2. The icon variant still follows the current on/off flag.
     */
    @Override
    public void setNoPermissionBg(int id) {
        int textViewId = R.color.login_box_input;
        int imageViewId;
        switch (id) {
            case 4:// 删除
                moreDialog.setCanDelete(false);
                break;
            case 6:// 重命名
                moreDialog.setCanRename(false);
                break;
            case 3:// 关注
                if (!isRemind) {
                    imageViewId = R.drawable.attention_icon48_no_click;
                } else {
                    imageViewId = R.drawable.cancle_attention_icon48_no_click;
                }
                PermissionCenter.getInstance().setTextAndImage(getContext(), bottomToolsBar.getChildAt(1), textViewId, imageViewId);
                break;
            case 1:// 收藏
                if (!isFavorite) {
                    imageViewId = R.drawable.favorites_icon48_no_click;
                } else {
                    imageViewId = R.drawable.cancle_favorites_icon48_no_click;
                }
                PermissionCenter.getInstance().setTextAndImage(getContext(), bottomToolsBar.getChildAt(0), textViewId, imageViewId);
                break;
            case 2:// 分享
                if (!isShare) {
                    imageViewId = R.drawable.link_icon48_no_click;
                } else {
                    imageViewId = R.drawable.unlink_icon48_no_click;
                }
                PermissionCenter.getInstance().setTextAndImage(getContext(), bottomToolsBar.getChildAt(2), textViewId, imageViewId);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the transport record for a personal file, keyed by enterprise id, user id and file
     * id, and tagged with the DTO's JSON. onFinsh uses it to refresh the stored entry after a
     * rename.
     */
    private TransportDTO getDownLoadListDTO(PersonalFileDTO perFileDTO) {
        TransportDTO downLoadListDTO = new TransportDTO();
        downLoadListDTO.setEntId(UserPreferences.getEnterpriseId());
        downLoadListDTO.setUserId(UserPreferences.getUserId());
        downLoadListDTO.setFileId(perFileDTO.getFileId());
        downLoadListDTO.setName(perFileDTO.getName());
        downLoadListDTO.setTag(JSON.toJson(perFileDTO));
        return downLoadListDTO;
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation, Long... ids) {
        // Each success flips the matching flag and redraws its button, so the next tap sends the
        // opposite request.
        switch (operation) {
            case createShareLink:
            case createPersonalLink:
                // The new link's id, so that the next tap deletes this link.
                (entFileDTO != null ? entFileDTO : perFileDTO).setShareLinkId(((LinkDTO) baseDTO).getLinkId());
                Tools.toast(getContext(), R.string.share_success);
                isShare = true;
                changeShare(isShare);
                break;
            case deleteShareLink:
            case deletePersonalLink:
                Tools.toast(getContext(), R.string.del_linkshare_success);
                isShare = false;
                changeShare(isShare);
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
                isRemind = true;
                changeRemind(isRemind);
                break;
            case deleteRemindFolderAndFile:
                Tools.toast(getContext(), R.string.cancel_remind_ok);
                isRemind = false;
                changeRemind(isRemind);
                break;
            case RenameFile:
                Tools.toast(getContext(), R.string.rename_sucess);
                // Labels are refreshed before fileName is replaced. Afterwards a later rename
                // starts from the new name, and the unchanged-name check compares against it.
                freshFileName(fileNameEdit);
                fileName = fileNameEdit;
                switch (type) {
                    case 2:// 个人文件
                        // Only personal files keep a local transport record, so only type 2
                        // updates it with the new name.
                        perFileDTO.setName(fileNameEdit);
                        downLoadProvider.updateDownLoadList(getDownLoadListDTO(perFileDTO));
                        break;
                }

                break;
            case Delete:
                switch (type) {
                    case 2:// 个人文件
                        // For a personal file the local transport record is dropped before
                        // leaving, since the file no longer exists on the server.
                        downLoadProvider.deleteDownLoadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), perFileDTO.getFileId());
                        break;
                }
                Tools.toast(getContext(), R.string.delete_sucess);
                backFragment();
                break;
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation, Long... ids) {
        // Every failed operation gets the same treatment: the error code in the returned DTO is
        // mapped to a toast, and no flag or button changes.
        Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
    }

}
