/*
 * Shows personal and enterprise storage use as percentage bars, each with "label (used/total)"
 * text. onCreate binds the views and sends two requests: user info with an inline callback, and
 * enterprise usage with this activity as the callback. Each successful response is first saved to
 * UserPreferences, and its bar is then drawn from the saved DTO. The back button just closes the
 * screen.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.util.FileUtil;

/**
 * 查看当前个人、企业的容量使用大小
 */
public class DiscSizeActivity extends BaseActivity implements View.OnClickListener, BaseServerHandler.OnResponse<EnterpriseDTO> {

    // 企业的进度条
    private ProgressBar en_progress;
    // 个人的进度条
    private ProgressBar personal_progress;
    // 个人的容量使用情况
    private TextView personal_text;
    // 企业容量使用情况
    private TextView en_text;
    // 个人进度条所在的布局
    private LinearLayout personal_layout;
    // 返回按钮
    private Button return_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.disc_size);
        super.onCreate(savedInstanceState);
        // 实例化对象赋值
        return_button = (Button) findViewById(R.id.return_button);
        personal_layout = (LinearLayout) findViewById(R.id.personal_layout);
        en_progress = (ProgressBar) findViewById(R.id.en_progress);
        en_text = (TextView) findViewById(R.id.en_text);
        personal_text = (TextView) findViewById(R.id.personal_text);
        personal_progress = (ProgressBar) findViewById(R.id.personal_progress);

        // 绑定点击事件（返回）
        return_button.setOnClickListener(this);
        //获取用户信息（处理Server）
        OatosBusinessFactory.create().createUserServerHandler().getUserInfo(UserPreferences.getToken(), UserPreferences.getUserId(), new BaseServerHandler.OnResponse<UserDTO>() {
            @Override
            public void response(UserDTO t) {
                // A null or error DTO leaves the personal row unchanged and shows a toast instead.
                if (t != null && Tools.dtoNotError(t)) {
                    UserPreferences.saveUserInfo(t);
                    //每次显示进度条之前均设置进度条范围（防止上次进入时值发生改变）
                    personal_progress.setMax(100);
                    // Read back from preferences right after saving, so this is the size just
                    // received.
                    long personal_size = UserPreferences.getUserDTO().getDiskSize();

                    //如果个人云盘空间为0就隐藏
                    if (0 != personal_size) {
                        //已使用空间
                        long use_personal_size = UserPreferences.getUserDTO().getDiskUsed();
                        //已使用空间显示文字
                        StringBuffer text = new StringBuffer(getString(R.string.self_files));
                        personal_layout.setVisibility(View.VISIBLE);
                        //设置进度值
                        personal_progress.setProgress((int) (100 * use_personal_size / personal_size));
                        //设置显示文本
                        text.append(" (").append(FileUtil.byteToMG(use_personal_size, FileUtil.FileUnit.KB)).append("/").append(FileUtil.byteToMG(personal_size, FileUtil.FileUnit.KB)).append(")");
                        // 个人容量使用情况
                        personal_text.setText(text);
                    } else {
                        // A zero personal size hides the row, so the division above never runs
                        // with a zero divisor.
                        personal_layout.setVisibility(View.GONE);
                    }
                } else {
                Tools.toast(DiscSizeActivity.this, R.string.get_per_used_size_error);
                }
            }
        });
        // Sent right after the user info request without waiting for it; the answer arrives in
        // response(EnterpriseDTO) below.
        OatosBusinessFactory.create().createEntServerHandler().getEnterpriseUsedSize(UserPreferences.getToken(), UserPreferences.getEnterpriseId(), this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is bound to this listener.
        switch (v.getId()) {
            // 返回按钮的点击事件
            case R.id.return_button:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Broadcasts are ignored on this screen.
     */
    @Override
    public void onReceive(Intent intent) {
    }

    @Override
    public void response(EnterpriseDTO t) {
        // Unlike the personal request, a null or error result here is dropped without a toast,
        // leaving the enterprise bar untouched.
        if (t != null && Tools.dtoNotError(t)) {
            //保存获取到Dto
            UserPreferences.saveEnterpriseInfo(t);
            //设置企业进度条
            setProgress();
        }
    }
    /**
     * <strong>setProgress</strong>
     * <p>设置进度条（进度值、显示文字）</p>
     */
    private void setProgress() {
        // Max is fixed at 100 so the progress value is a percentage; both sizes come from the
        // enterprise DTO that response just saved.
        this.en_progress.setMax(100);
        long en_size = UserPreferences.getEnterpriseDTO().getShareDiskSize();
        long use_en_size = UserPreferences.getEnterpriseDTO().getShareDiskUsed();
        // Unlike the personal row, the enterprise row stays visible; a share disk size of 0 shows
        // an empty bar.
        this.en_progress.setProgress(en_size == 0 ? 0 : (int) (100 * use_en_size / en_size));

        // Both sizes are formatted by FileUtil.byteToMG with the KB unit and appended after the
        // label as used/total in brackets.
        StringBuffer text = new StringBuffer(getString(R.string.enterprise_files));
        text.append(" (").append(FileUtil.byteToMG(use_en_size, FileUtil.FileUnit.KB)).append("/").append(FileUtil.byteToMG(en_size, FileUtil.FileUnit.KB)).append(")");
        en_text.setText(text);
    }
}
