/*
 * Runs the settings screen: it inflates the settings layout, routes every row and button through
 * one click handler, and shows the app version name. A click either starts an activity, loads a
 * sub-fragment through BaseFragment.loadFragment, or opens a logout dialog. That dialog is kept in
 * a field created by loginOut, and both dialog callbacks dismiss it, so they depend on loginOut
 * having run first. The enter callback clears the stored session and login preferences, stops the
 * service and returns to MainActivity. The logoff callback only stops the service and calls
 * OatosTools.systemUIExit.
 */
package com.galveza.android.app.fragments.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.backup.BackUpFragment;
import com.galveza.android.app.service.OatosService;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.DiscSizeActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.ModifyPasswordActivity;
import com.galveza.android.app.ui.UserInfoActivity;
import com.galveza.android.app.ui.VersionInfoActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.util.FileUtil;

import java.io.File;

public class SettingFragmemt extends BaseFragment implements View.OnClickListener, AlertButtonDialog.OnEnterClickListener, AlertButtonDialog.OnLogoffClickListener {
    private Button return_btn;
    private Button login_out_button;
    private View personal_info;
    private View modify_password;
    private View disc_size;
    private View msgRemind;
    private View down_folder;
    private View imageBackup;
    private View versionInfo;
    private TextView version_info;

    /**
     * Assigned only in loginOut; onClick() and onLogoffClick() dereference it without a null
     * check.
     */
    private AlertUpDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings, container, false);
    }

    /**
     * Finds each row once the activity exists and registers this fragment as their shared
     * listener; every id set here has a matching case in onClick(View).
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        return_btn = (Button) findViewById(R.id.return_button);
        login_out_button = (Button) findViewById(R.id.login_out_button);
        personal_info = findViewById(R.id.personal_info);
        modify_password = findViewById(R.id.modify_password);
        disc_size = findViewById(R.id.disc_size);
        msgRemind = findViewById(R.id.msgRemind);//消息提醒
        version_info = (TextView) findViewById(R.id.version_info);
        down_folder = findViewById(R.id.down_folder);
    	imageBackup = findViewById(R.id.imageBackup);
    	versionInfo = findViewById(R.id.versionInfo);
        return_btn.setOnClickListener(this);
        login_out_button.setOnClickListener(this);
        personal_info.setOnClickListener(this);
        modify_password.setOnClickListener(this);
        disc_size.setOnClickListener(this);
        msgRemind.setOnClickListener(this);
        imageBackup.setOnClickListener(this);
    	versionInfo.setOnClickListener(this);
        down_folder.setOnClickListener(this);
    	setVersion();
    }

    /**
     * 初始化版本号
     */
    private void setVersion() {
        // Looking up the version name can throw NameNotFoundException; it is only logged, and the
        // text view keeps whatever the layout gave it.
        try {
            version_info.setText(Tools.getCurrenVersionName(getContext()));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SettingFragmemt", "", e);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Three rows swap in sub-fragments, four start
        // activities, and logout goes through a confirmation dialog instead of acting at once.
        switch (v.getId()) {
            case R.id.return_button://返回
                backFragment();
                break;
            case R.id.disc_size://网盘空间
                startActivity(new Intent(getContext(), DiscSizeActivity.class));
                break;
            case R.id.personal_info://用户资料
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.login_out_button://退出登录
                loginOut();
                break;
            case R.id.modify_password://修改密码
                startActivity(new Intent(getContext(), ModifyPasswordActivity.class));
                break;
            case R.id.versionInfo://版本更新
                startActivity(new Intent(getContext(), VersionInfoActivity.class));
                break;
            case R.id.down_folder://下载目录
                loadFragment(DownDirectoryFragment.class);
                break;
            case R.id.msgRemind://消息提醒
                loadFragment(MessagRemindFragment.class);
                break;
            case R.id.imageBackup://图片备份
                loadFragment(BackUpFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onBackPressed() {
        backFragment();
        return true;
    }

    /**
     * Clears user data, saved route data, the saved password and the remember-login flag before
     * stopping the service, so nothing from the old session survives the return to MainActivity,
     * which gets the extra cmd set to 2.
     */
    private void canceled() {

        UserPreferences.clear();//清空用户信息
        SaveRouteData.getInstance().clear();
        SysPreferences.remove("key_password");
        SysPreferences.remove("key_login_isrember");
        OatosService.exitService(getContext());
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // CLEAR_TOP表示当这个intent起动目标activity时，如果task里存在相同的activity，就把这个activity之上的全部杀死
        intent.putExtra("cmd", 2);
        startActivity(intent);
    }

    /**
     * Creates a new dialog on each call and replaces the field, with this fragment answering both
     * its buttons; touching outside cancels it without running either callback.
     */
    public void loginOut() {
        dialog = new AlertUpDialog(getContext());
        dialog.setEnterClickListener(this);
        dialog.setLogoffClickListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(R.layout.alert_logout);
    }


    @Override
    public void onClick() {
        dialog.dismiss();
        canceled();
    }

    @Override
    public void onLogoffClick() {

        dialog.dismiss();
        OatosService.exitService(getContext());
        OatosTools.systemUIExit(getContext());
    }

    /*长按标题栏复制日志*/
    public void initTitlebar_text() {
        // Returning false leaves the long click unconsumed, so the view's normal click handling
        // can still follow the copy.
        findViewById(R.id.titlebar_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyLog();
                return false;
            }
        });
    }

    /**
     * Gets both target directories from FileUtil.getSDLogFile and copies nothing if either is
     * null. Copies the app's internal files directory and the directory holding oatos.db into
     * them.
     */
    public void copyLog() {
        File f = FileUtil.getSDLogFile("files");
        File database = FileUtil.getSDLogFile("databases");
        if (f == null || database == null) {
            return;
        }
        FileUtil.copyDir(getContext().getFilesDir().getAbsolutePath(),f.getAbsolutePath());
        FileUtil.copyDir(getContext().getDatabasePath("oatos.db").getParent(),database.getAbsolutePath());
    }
}
