/*
 * Handles sign-in and the checks that run at startup. onCreate attaches LoginPresenter and
 * VersionPresenter, requests the latest version info at once, and asks for storage and phone-state
 * permissions; the push SDK is initialized only after they are granted. A login click validates
 * the form, binds a hashed push alias and passes it with the credentials to LoginPresenter.login.
 * onLoginSuccess then routes by the returned shstate value. setVersion chooses between a forced
 * update dialog, an optional one or none, and stores the service phone number. Both back and the
 * close icon finish every activity through AppManager instead of returning to an earlier screen.
 */
package com.dallafen.sender.ui.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.igexin.sdk.PushManager;
import com.dallafen.sender.MainActivity;
import com.dallafen.sender.R;
import com.dallafen.sender.SenderApplication;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.service.PushService;
import com.dallafen.sender.ui.personal.model.VersionModel;
import com.dallafen.sender.ui.personal.presenter.VersionPresenter;
import com.dallafen.sender.ui.personal.view.VersionView;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.ui.user.presenter.LoginPresenter;
import com.dallafen.sender.ui.user.register.RegisterActivity;
import com.dallafen.sender.ui.user.register.RegisterDataActivity;
import com.dallafen.sender.ui.user.view.LoginView;
import com.dallafen.sender.utils.AppManager;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.RegexUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.utils.VersionUtils;
import com.dallafen.sender.widget.dialog.DialogSingle;
import com.dallafen.sender.widget.dialog.DialogSureCancel;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class LoginActivity extends BaseActivity implements LoginView, VersionView {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;

    private LoginPresenter loginPresenter;
    private VersionPresenter versionPresenter;
    /**
     * Passed to PushManager.initialize as the service class, which happens only after permissions
     * are granted.
     */
    private Class userPushService = PushService.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        initPermission();
    }

    private void initView() {
        loginPresenter = new LoginPresenter();
        loginPresenter.attach(this);
        versionPresenter = new VersionPresenter();
        versionPresenter.attach(this);
        // Sends the version request during creation; the answer arrives later in setVersion.
        versionPresenter.getVersion();
    }

    private void initPermission() {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                // Runs only when both permissions are granted. On denial the push SDK is not
                // initialized here, and a toast lists the refused permissions.
                PushManager.getInstance().initialize(mActivity, userPushService);
            }

            @Override
            public void onDenied(List<String> permissions) {
                RxToast.normal(permissions.toString() + "权限拒绝");
            }
        });
    }

    @OnClick({R.id.iv_cancel, R.id.tv_to_register, R.id.tv_login, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Closes every activity rather than navigating back.
                AppManager.getInstance().finishAllActivity();
                break;
            case R.id.tv_to_register:
                // forward keeps this screen on the stack, unlike ForgetActivity, which finishes on
                // its way to registration.
                mSwipeBackHelper.forward(RegisterActivity.class);
                break;
            case R.id.tv_login:
                String tel = etMobile.getText().toString();
                String password = etPassword.getText().toString();
                // The order decides which message shows: empty number, then empty password, then
                // number format, then the six-character minimum password length.
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                } else if (TextUtils.isEmpty(password)) {
                    RxToast.normal(getString(R.string.empty_password));
                } else if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                } else if (password.length() < 6){
                    RxToast.normal("密码不能少于6位");
                } else {
                    String alias = PushManager.getInstance().getClientid(getApplicationContext()) + tel;
                    if (!TextUtils.isEmpty(alias)) {
                        // The MD5 of the combined alias is what gets bound. If binding returns
                        // false, the MD5 of the number alone is used, so login always receives a
                        // hashed alias.
                        boolean success = PushManager.getInstance().bindAlias(getApplicationContext(), DataUtils.getMD5(alias));
                        if (success) {
                            alias = DataUtils.getMD5(alias);
                            LogUtils.e("执行了吗" + alias);
                        } else {
                            alias = DataUtils.getMD5(tel);
                        }
                    } else {
                        alias = DataUtils.getMD5(tel);
                    }
                    // The result comes back in onLoginSuccess, or in onFail.
                    loginPresenter.login(tel, password,Params.USER_TYPE,alias);
                }
                break;
            case R.id.tv_forget:
                mSwipeBackHelper.forward(ForgetActivity.class);
                break;
        }
    }


    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(mActivity);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void onLoginSuccess(final UserModel userModel) {
        // A null model does nothing. Otherwise shstate picks the route: "3" only shows a waiting
        // toast and stays here; "1" marks the app logged in, saves the user and opens
        // MainActivity; "2" and "0" show a blocking dialog leading to RegisterDataActivity. Any
        // other value does nothing.
        if (userModel != null) {
            LogUtils.e(userModel.getShstate());
            if (userModel.getShstate().equals("3")) {
                RxToast.normal("审核中,请耐心等待");
            } else if (userModel.getShstate().equals("1")) {
                RxToast.center(getString(R.string.login_success));
                // The login flag and saved user info are written before MainActivity is opened and
                // this screen finishes.
                SenderApplication.getInstance().setIsLogin(true);
                UserInfoUtils.setUserInfo(mActivity, userModel);
                mSwipeBackHelper.forwardAndFinish(MainActivity.class);
            } else if (userModel.getShstate().equals("2")) { //审核失败
                // The reason from getExplain is shown in the message so the user sees why the
                // review failed.
                final DialogSingle dialog = DialogUtils.buildSingleDialog(mActivity
                        , "审核失败", "失败原因:" + userModel.getExplain() + ",请重新提交审核");
                dialog.setSure("确定");
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(mActivity,RegisterDataActivity.class);
                        // The account's id is passed as "uid". forward keeps the login screen
                        // underneath.
                        intent.putExtra("uid",userModel.getId());
                        mSwipeBackHelper.forward(intent);
                    }
                });
                // Neither back nor an outside touch closes the dialog, so its button, which leads
                // to the data screen, is the only way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else if (userModel.getShstate().equals("0")) { //未审核
                // Same handling as "2" but without a reason, used when shstate is "0".
                final DialogSingle dialog = DialogUtils.buildSingleDialog(mActivity
                        , "提示", "当前未填写资料审核,请先提交");
                dialog.setSure("确定");
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(mActivity,RegisterDataActivity.class);
                        intent.putExtra("uid",userModel.getId());
                        mSwipeBackHelper.forward(intent);
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    public void setVersion(VersionModel versionModel) {
        if (versionModel != null) {
            String latestVersion = versionModel.getAndroidEdition();
            String minVersion = versionModel.getAndroidEdition1();
            // Nothing is offered when the server's latest version equals the installed one.
            // Otherwise the minimum version is checked first, so a forced update takes priority
            // over an optional one. Both branches depend on VersionUtils.compareVersion returning
            // true.
            if (!latestVersion.equals(VersionUtils.getVersion(mActivity))) {
                if (VersionUtils.compareVersion(minVersion, VersionUtils.getVersion(mActivity))) {//强制更新
                    showForceDialog(versionModel.getAndroiddownurl());
                } else if (VersionUtils.compareVersion(latestVersion, VersionUtils.getVersion(mActivity))) { //普通更新
                    showUpdateDialog(versionModel.getAndroiddownurl());
                }
            }
            // Saved under the key "service_tel" on every response, whether or not an update dialog
            // appears.
            PreferencesUtils.putString(mActivity, "service_tel", versionModel.getTel());
        }
    }

    /**
     * The button opens the link through a browser chooser but never dismisses the dialog. Since
     * the dialog cannot be cancelled, it stays on screen when the user returns.
     */
    private void showForceDialog(final String link) {
        DialogSingle dialogSingle = DialogUtils.buildSingleDialog(mActivity, "提示", "检测到新版本,请立即更新以免影响正常使用");
        dialogSingle.setSure("去更新");
        dialogSingle.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        });
        dialogSingle.setCancelable(false);
        dialogSingle.setCanceledOnTouchOutside(false);
        dialogSingle.show();
    }

    private void showUpdateDialog(final String link) {
        final DialogSureCancel dialogSureCancel = DialogUtils.buildSCDialog(mActivity, "检查更新", "发现新版本,是否立即更新?");
        dialogSureCancel.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Any exception from parsing the link or starting the chooser is only logged. The
                // dialog is dismissed only after the chooser starts, so on failure it stays open.
                try {
                    Uri content_url = Uri.parse(link);
                    intent.setData(content_url);
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    dialogSureCancel.dismiss();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
        dialogSureCancel.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSureCancel.dismiss();
            }
        });
        dialogSureCancel.show();
    }


    @Override
    public void onBackPressed() {
        // Hides the keyboard first, then finishes every activity, so back exits instead of going
        // to an earlier screen.
        BGAKeyboardUtil.closeKeyboard(mActivity);
        AppManager.getInstance().finishAllActivity();
    }
}
