/*
 * Detail page that fetches one content entry by type_id through WebContentPresenter and renders
 * its HTML in a WebView covered by a LoadingLayout. onCreate binds the views, initView reads the
 * extras and creates the presenter and loading layout, initWebView configures the WebView and its
 * progress callback, and loadData sends the request. setAgreementDetail then loads the returned
 * HTML. Loading ends when the page reports 100 percent progress, not through dismissLoading.
 */
package com.dallafen.sender.ui.personal.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.personal.model.WebContentModel;
import com.dallafen.sender.ui.personal.presenter.WebContentPresenter;
import com.dallafen.sender.ui.personal.view.WebContentView;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.widget.LoadingLayout;

import java.util.List;

public class AboutDetailActivity extends BaseActivity implements WebContentView {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.web_view)
    WebView webView;
    private WebContentPresenter contentPresenter;
    /**
     * Read from the intent extra "type_id"; it is null when the caller omits that extra, and every
     * retry reuses it unchanged.
     */
    private String type_id;
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_detail);
        ButterKnife.bind(this);
        // initView must come before initWebView and loadData, because the progress callback uses
        // loadingLayout and loadData uses contentPresenter and type_id.
        initView();
        initWebView();
        loadData();
    }

    private void initView() {
        // A missing type extra gives 0, which keeps the layout's own title; any non-zero value
        // switches the title to the message-detail text.
        int type = getIntent().getIntExtra("type", 0);
        if (type != 0) {
            titleName.setText("消息详情");
        }
        type_id = getIntent().getStringExtra("type_id");
        contentPresenter = new WebContentPresenter();
        contentPresenter.attach(this);
        loadingLayout = LoadingLayout.wrap(webView);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void initWebView() {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        // Matches the UTF-8 charset declared when setAgreementDetail loads the HTML.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView.setFocusable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The content view is shown only when progress reaches 100, which is why dismissLoading
        // below is empty.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress ==100) {
                    loadingLayout.showContent();
                }
            }
        });

    }

    private void loadData() {
        contentPresenter.getAgreementDetail(type_id);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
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
        loadingLayout.showError();
    }

    /**
     * Unused here, since this screen only requests a single detail.
     */
    @Override
    public void setAgreementList(List<WebContentModel> contentModelList) {

    }

    @Override
    public void setAgreementDetail(WebContentModel webContentModel) {
        // The entry's contents are loaded as an HTML string, with UTF-8 declared in the MIME type.
        webView.loadData(webContentModel.getContents(), "text/html;charset=UTF-8", null);
    }
}
