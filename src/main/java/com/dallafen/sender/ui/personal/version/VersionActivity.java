/*
 * Shows the installed version at once, then asks VersionPresenter for the server's version and
 * reacts to the answer in setVersion. The presenter is created and attached in initView before its
 * first request, and the same presenter serves every later tv_check tap. The update dialog opens
 * the download link through a browser chooser. The loading and progress hooks that VersionView
 * requires are left empty here.
 */
package com.dallafen.sender.ui.personal.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.personal.model.VersionModel;
import com.dallafen.sender.ui.personal.presenter.VersionPresenter;
import com.dallafen.sender.ui.personal.view.VersionView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.VersionUtils;
import com.dallafen.sender.widget.dialog.DialogSureCancel;

/**
 * 版本信息: shows the installed version and checks the server's on opening and on tv_check.
 */
public class VersionActivity extends BaseActivity implements VersionView {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;

    private VersionPresenter versionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        // Binding must come before initView, which writes to tvVersion.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvVersion.setText("当前版本: " + VersionUtils.getVersion(mActivity));
        versionPresenter = new VersionPresenter();
        // Attached before the request, so the callback finds mView already set.
        versionPresenter.attach(this);
        versionPresenter.getVersion();
    }

    @OnClick({R.id.iv_back, R.id.tv_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_check:
                versionPresenter.getVersion();
                break;
        }
    }

    /**
     * Offers the download when the server's version is newer than the installed one.
     * service_tel is stored whenever a model arrives, as on the other version screens.
     */
    @Override
    public void setVersion(VersionModel versionModel) {
        // A null model is ignored and leaves both labels unchanged.
        if (versionModel != null) {
            String latestVersion = versionModel.getAndroidEdition();
            tvNewVersion.setText("最新版本: " + latestVersion);
            // compareVersion gets the server's version first and the installed one second; true
            // opens the update dialog, and false shows a toast saying the app is current.
            if (VersionUtils.compareVersion(latestVersion, VersionUtils.getVersion(mActivity))) {
                showUpdateDialog(versionModel.getAndroiddownurl());
            } else {
                RxToast.normal("已是最新版本");
            }
            // commit writes synchronously, and a null Tel removes the key, because putString with
            // null acts as a remove.
            PreferencesUtils.putString(mActivity, "service_tel", versionModel.getTel());
        }
    }

    private void showUpdateDialog(final String link) {
        // final, so the listeners below can dismiss the very dialog they belong to.
        final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "检查更新", "发现新版本,是否立即更新?");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                // createChooser asks for a browser every time instead of using a default app; the
                // dialog closes after the browser has been started.
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    /**
     * Left empty: this screen shows no loading indicator.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail() {
        // A fixed resource text, unlike showMessage, which shows whatever text the presenter
        // passes.
        RxToast.normal(getString(R.string.on_fail));
    }
}
