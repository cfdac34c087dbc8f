/*
 * Startup splash screen that decides where the user goes next. onCreate starts an update check and
 * turns auto-login on by default. onResume schedules a single delay, and its callback,
 * onPostExecute, calls toLogin while the screen is not finishing and allowJump() holds.
 * toLoginActivity routes to the service protocol screen, the version info screen, or intoFlow.
 * intoFlow chooses the login screen or a background one-key login that ends on MainActivity or the
 * login screen. An update broadcast arrives through onReceive, and a declined update returns
 * through onCancelUpdate.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.LogonReaultDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.user.LogonMode;
import com.selrolin.oatos.dto.param.user.LogonParam;
import com.galveza.android.app.service.OatosService;
import com.galveza.android.app.service.OatosUpdateService;
import com.galveza.android.application.AppContainer;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.tools.UIDelay;
import com.galveza.business.server.UserServer;

/**
 * <strong>程序加载</strong> 程序启动时的过渡效果
 */
public class AppLoadActivity extends OatosBaseActivity implements UIDelay.UIDelayListener {

    // 保证延迟跳转只启动一次
    private boolean flag = true;

    /**
     * <strong>onCreate</strong>
     * <p>
     *    启动版本检查，首次启动时默认开启自动登录
     * </p>
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_load);
        // Started before onResume schedules the delayed jump; a broadcast from this check reaches
        // onReceive because its action is listed in getForeActions.
        OatosUpdateService.startCheckUpdate(this);
        // 未设置过自动登录时，默认开启自动登录
        if (SysPreferences.getString("is_auto_login", null) == null) {
            SysPreferences.setAutoLogin(true);
        }
    }
//    判断是否跳登陆页面
    private void toLogin() {
        // Both the delay callback and a non-strict update decline enter the routing through this
        // method.
        toLoginActivity();
    }

    /**
     * <strong>toLoginActivity</strong>
     * 未同意服务协议时进入协议页面，否则显示版本信息或进入登录流程
     */
    protected void toLoginActivity() {
        // The protocol flag defaults to false, so a launch where it was never stored always goes
        // to StartProtocolActivity instead.
        if (SysPreferences.getBoolean("service_protocol", false))
        {
            if(SysPreferences.getBoolean("key_showupdate",false))
            {
                Intent intent = new Intent(this, VersionInfoActivity.class);
                intent.putExtra("from", 1);
                // Started for a result with request code 200 and without finish(), so this
                // activity stays alive to get the answer in onActivityResult; from = 1 is passed
                // as an extra.
                startActivityForResult(intent, 200);
            }
            else
            {
                intoFlow();
            }
        }
        else
        {
            Intent newIntent = new Intent(this, StartProtocolActivity.class);
            startActivity(newIntent);
            // Finishing here means none of the remaining startup routing runs from this screen.
            finish();
        }

    }

    /**
     * 从VersionInfoActivity返回后的操作
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only when the returned result code equals the request code, e.g. request 200
        // with result 200; any other result, including a cancel, leaves this screen open with no
        // further routing.
        if (requestCode == resultCode) {
            intoFlow();
        }
    }

    /**
     * 网络检测状态、一键登录判断逻辑。
     *
     */
    private void intoFlow() {
//        wifi环境下去登录界面
        String nettype = Tools.getNetworkState(this.getApplicationContext());
        // Wi-Fi is tested first, so on Wi-Fi the login screen opens even with auto-login on; a
        // null network type counts as not Wi-Fi and falls through to the auto-login check.
        if (nettype != null && nettype.equals("wifi")) {
//            当用户是wifi链接 去登录界面
            Log.d("AppLoadActivity", "LoginActivity");
            Intent newIntent = new Intent(this, LoginActivity.class);
            startActivity(newIntent);
            finish();
        }
        else if (SysPreferences.isAutoLogin()) { // 自动登录打开除了在wifi条件下外进行一键登录
            Log.d("AppLoadActivity", "OneKeyLoginAsyncTask");
            // From here the task owns the flow; its onPostExecute opens MainActivity or
            // LoginActivity and finishes this screen.
            new OneKeyLoginAsyncTask().execute();
        }
//        未开启自动登录  去登录界面
        else {
            Log.d("AppLoadActivity", "LoginActivity");
            Intent newIntent = new Intent(this, LoginActivity.class);
            startActivity(newIntent);
            finish();
        }
    }

    /**
     * 一键登录异步线程。
     *
     */
    private class OneKeyLoginAsyncTask extends AsyncTask<Void, Void, Boolean> {
//        由userServer调用loginChinaUnicom、getUserInfo
        private UserServer server = OatosBusinessFactory.create().createUserServer();
        //        初始化显示Icon
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the network calls; the icon and text stay visible and
            // animated until onPostExecute hides them.
            findViewById(R.id.icon).setVisibility(View.VISIBLE);
            findViewById(R.id.text).setVisibility(View.VISIBLE);

            ImageView spaceshipImage = (ImageView) findViewById(R.id.icon);
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loadinganim);
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        }
//         一键登录并获取用户信息
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Builds an automatic-logon request carrying the stored client id and the "android"
            // agent.
            LogonParam param = new LogonParam();
            param.setMode(LogonMode.AutoLogon);
            param.setClientId(SysPreferences.getClientId());

            param.setAgent("android");

            LogonReaultDTO dto = server.loginChinaUnicom(param);

            // A null result, or one carrying an error, skips to the final return false, which
            // later sends the user to the login screen.
            if(dto!=null && dto.getError()==null)
            {
                com.galveza.android.util.Log.e("OneKeyLoginAsyncTask", "doInBackground loginResult received");
                String loginResult = dto.getToken();
                // The user id is the token part before the first "@", e.g. token "1024@abc" gives
                // "1024"; a token without "@" yields the whole token.
                String uIdString = loginResult.split("@")[0];
                // A non-numeric id returns false without saving anything.
                if (Tools.isNumeric(uIdString)) {//判断Token中的用户id是否为数字。
                    // Tokens are stored before the user info call, so they stay saved even when
                    // that call fails and the task returns false.
                    UserPreferences.setUserTokens(loginResult, uIdString);

                    // The id is parsed to long only after the numeric check above has passed.
                    UserDTO  userDTO = server.getUserInfo(loginResult, Long.valueOf(uIdString));
                    com.galveza.android.util.Log.e("OneKeyLoginAsyncTask", "doInBackground getUserInfo:"+userDTO.getError());
                    if(userDTO.getError()==null)
                    {
                        UserPreferences.saveUserInfo(userDTO);
                        return true;//返回true登录成功跳转到主界面，否则跳转的登录界面
                    }
                }


            }
            return false;
        }
//关闭显示Icon，启动服务，进行activity跳转（主界面或登录界面）
        @Override
        protected void onPostExecute(Boolean result) {
            findViewById(R.id.icon).setVisibility(View.GONE);
            findViewById(R.id.text).setVisibility(View.GONE);
            com.galveza.android.util.Log.e("OneKeyLoginAsyncTask", "onPostExecute: !isFinishing()"+!isFinishing()+" allowJump:"+allowJump());
            // Navigation happens only if this screen is not already finishing and jumping is still
            // allowed; otherwise the task ends with the views hidden and no screen started.
            if (!isFinishing() && allowJump()) {
                com.galveza.android.util.Log.e("OneKeyLoginAsyncTask", "result:"+result);
                if (!result) {
                    // On failure a toast is shown and the flow falls back to the manual login
                    // screen.
                    Tools.toast(getApplicationContext(), R.string.onekey_login_fail);
                    com.galveza.android.util.Log.e("OneKeyLoginAsyncTask", "into LoginActivity");
                    Intent newIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(newIntent);
                    finish();
                }
                else
                {
                    com.galveza.android.util.Log.e("OneKeyLoginAsyncTask", "into main");
                    Intent newIntent = new Intent(AppLoadActivity.this,MainActivity.class);
                        Bundle bundle = new Bundle();
                        // The strings kept under "randomstr" in the application container are
                        // handed to OatosService as the "key_randomstr" array.
                        bundle.putStringArray("key_randomstr", ((AppContainer) getApplication())
                                .getStrings("randomstr"));
                    // The service is started before MainActivity is opened.
                    OatosService.startService(AppLoadActivity.this, bundle);
                        startActivity(newIntent);
                        finish();
                }
            }
        }


    }

    /**
     * <strong>onResume</strong>
     * 延迟一定时间(1s),跳转到登录页面
     */
    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs again after returning from other screens such as VersionInfoActivity; the
        // flag limits the delay to the first resume.
        if (flag) {
            flag = false;
            // The value is the delay in milliseconds; this activity is the listener, and
            // onPostExecute below continues the flow.
            new UIDelay(this).execute(1000L);
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // Cleared before the base class handles the broadcast; both onPostExecute methods in this
        // class navigate only while allowJump() is true.
        setAllowJump(false);
        super.onReceive(intent);
    }

    @Override
    protected String[] getForeActions() {
        // Only the update check's broadcast action is registered for this screen.
        return new String[] {
                OatosUpdateService.ACTION
        };
    }

    /**
     * Nothing needs to happen before the delay starts.
     */
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute() {
        if (!isFinishing() && allowJump()) {
            toLogin();
        }

    }

    @Override
    public void onCancelUpdate(boolean strict) {
        // Strict means the update is mandatory, so declining it stops OatosService and closes this
        // screen; a non-strict decline continues normal routing through toLogin.
        if (strict) {
            OatosService.exitService(this);
            finish();
        } else {
            toLogin();
        }
    }
}
