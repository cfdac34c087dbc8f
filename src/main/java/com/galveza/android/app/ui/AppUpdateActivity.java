/*
 * Shows download progress while AppUpdate fetches the package named by the "download" extra, with
 * this activity as its listener. Progress callbacks reveal and fill the bar. Completion hides the
 * bar, installs the package and closes the screen. An error shows a toast and is the only event
 * that lets the back key work.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.update.AppUpdate;

/**
 * <strong>更新</strong> 应用更新时显示的下载进度界面
 */
public class AppUpdateActivity extends Activity implements AppUpdate.AppUpdateListener {
    // UI
    // 更新进度布局
    private ViewGroup update_layout;
    //进度条
    private ProgressBar progressBar;
    //更新出错后允许返回
    private boolean isFinish;
    //应用更新类
    private AppUpdate appUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update);

        //初始化控件
        update_layout = (ViewGroup) findViewById(R.id.update_layout);
        //实例化控件appUpdate
        appUpdate = new AppUpdate(this, getIntent().getStringExtra("download"), this);
        //进行版本更新
        appUpdate.update();
    }

    /**
     * <strong>onBackPressed</strong>
     * <p>点击返回键时判断是否完成更新，若已完成，执行父类的方法，否则不执行</p>
     */
    @Override
    public void onBackPressed() {
//        判断是否完成更新
        if (isFinish)
            super.onBackPressed();
    }

    @Override
    public void onProgress(int sum, int finish) {
        update_layout.setVisibility(View.VISIBLE);
        // The bar is looked up on the first progress call and reused afterwards.
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        // Max is reset on every call, so sum and finish are raw counts, e.g. sum 2000 and finish
        // 500 fill a quarter of the bar.
        progressBar.setMax(sum);
        progressBar.setProgress(finish);
    }

    @Override
    public void onFinish() {
        update_layout.setVisibility(View.GONE);
        //安装apk
        appUpdate.installApk();
        finish();
    }

    @Override
    public void onError() {
        // Back stays blocked until this flag is set; after a success the screen closes itself.
        isFinish = true;
        Toast.makeText(this, R.string.app_update_error, Toast.LENGTH_SHORT).show();
    }

}
