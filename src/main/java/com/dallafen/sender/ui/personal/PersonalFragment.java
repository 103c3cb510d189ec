/*
 * Personal-center screen that shows the user's avatar and name, three order counters and a
 * bound/unbound label, and opens the order, profile, bank card, wallet, about, version and
 * mobile-change screens on tap. On every resume, loadData refreshes the header from UserInfoUtils
 * and asks PersonalPresenter for counts and the first page of bank cards. setModel fills the
 * counters and setCount sets the label, while showLoading, dismissLoading and onFail switch the
 * LoadingLayout between states. Logout, confirmed through a dialog, clears the login flag, turns
 * push off and resets stored user info before replacing the host activity with LoginActivity.
 */
package com.dallafen.sender.ui.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.dallafen.sender.R;
import com.dallafen.sender.SenderApplication;
import com.dallafen.sender.base.BaseFragment;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.order.OrderListActivity;
import com.dallafen.sender.ui.personal.about.AboutListActivity;
import com.dallafen.sender.ui.personal.bankcard.BankcardListActivity;
import com.dallafen.sender.ui.personal.info.ChangeMobileAActivity;
import com.dallafen.sender.ui.personal.info.PersonalInfoActivity;
import com.dallafen.sender.ui.personal.presenter.PersonalPresenter;
import com.dallafen.sender.ui.personal.version.VersionActivity;
import com.dallafen.sender.ui.personal.view.PersonalView;
import com.dallafen.sender.ui.personal.wallet.WalletActivity;
import com.dallafen.sender.ui.user.LoginActivity;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.LoadingLayout;
import com.dallafen.sender.widget.dialog.DialogSureCancel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class PersonalFragment extends BaseFragment implements PersonalView {
    @BindView(R.id.user_icon)
    RoundedImageView userIcon;
    @BindView(R.id.tv_psz_count)
    TextView tvPszCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_dqj_count)
    TextView tvDqjCount;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Created and attached in initView; loadData dereferences it, so initView must run before the
     * first onResume or retry.
     */
    private PersonalPresenter personalPresenter;
    /**
     * Its loading, error and content states are driven by the callbacks below; its retry button
     * reruns loadData.
     */
    private LoadingLayout loadingLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void managerArguments() {

    }

    @Override
    public void initView() {
        loadingLayout = LoadingLayout.wrap(llContent);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        personalPresenter = new PersonalPresenter();
        // Attaching passes this fragment as the PersonalView that the presenter's results are
        // delivered to.
        personalPresenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the header and counters whenever the user comes back
        // from any screen opened in onClick.
        loadData();

    }

    private void loadData() {
        // Only the header depends on the login flag; the count and bank card requests below are
        // sent either way, with whatever uid UserInfoUtils returns.
        if (SenderApplication.getInstance().isLogin()) {
            // A null or empty image URL falls back to the default avatar; otherwise Glide decodes
            // the URL as a bitmap into the rounded view.
            if (!TextUtils.isEmpty(UserInfoUtils.getImg(mContext))) {
                Glide.with(mContext).load(UserInfoUtils.getImg(mContext)).asBitmap().into(userIcon);
            } else {
                userIcon.setImageResource(R.mipmap.sender_default_img);
            }
            // When no name is stored, the stored phone number is shown after passing through
            // DataUtils.hideMobilePhone4.
            if (!TextUtils.isEmpty(UserInfoUtils.getName(mContext))) {
                tvName.setText(UserInfoUtils.getName(mContext));
            } else {
                tvName.setText(DataUtils.hideMobilePhone4(UserInfoUtils.getTel(mContext)));
            }
        }
        personalPresenter.getCount(UserInfoUtils.getUid(mActivity));
        // The bank card query asks for page 1 with 10 rows per page, using the keys Uid, Page and
        // PCount exactly as written.
        Map<String, String> map = new HashMap<>();
        map.put("Uid", UserInfoUtils.getUid(mContext));
        map.put("Page", "1");
        map.put("PCount", "10");
        personalPresenter.getBankCardList(map);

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
        loadingLayout.showContent();
    }

    /**
     * Both progress hooks do nothing, so all loading feedback on this screen goes through
     * loadingLayout.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail() {
        // The error state exposes the retry button wired in initView.
        loadingLayout.showError();
    }

    /**
     * Each navigation case starts its screen and then plays BGASwipeBackHelper's forward
     * transition on the host activity; logout is the only case without that transition.
     */
    @OnClick({R.id.ll_comment, R.id.user_icon, R.id.rl_yhk, R.id.iv_logout, R.id.rl_dqj, R.id.ll_psz, R.id.ll_history, R.id.rl_wallet, R.id.rl_about, R.id.rl_version, R.id.rl_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_comment:
                // OrderListActivity gets an int extra "index": 1 for rl_dqj, 2 for ll_psz, 3 here
                // and 4 for ll_history; no other value is sent.
                startActivity(OrderListActivity.class, "index", 3);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.user_icon:
                startActivity(PersonalInfoActivity.class);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.rl_yhk:
                startActivity(BankcardListActivity.class);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.iv_logout:
                // Declared final so the two listeners below can dismiss this same dialog instance.
                final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "提示", "确定要退出登录吗?");
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The session is torn down before navigating, and finishing mActivity
                        // after starting LoginActivity takes the host off the back stack, so Back
                        // cannot return to it.
                        dialog.dismiss();
                        RxToast.center("退出成功");
                        SenderApplication.getInstance().setIsLogin(false);
                        PushManager.getInstance().turnOffPush(mContext);
                        UserInfoUtils.setUserInfo(mContext, null);
                        startActivity(LoginActivity.class);
                        mActivity.finish();
                    }
                });
                dialog.show();


                break;
            case R.id.rl_dqj:
                startActivity(OrderListActivity.class, "index", 1);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.ll_psz:
                startActivity(OrderListActivity.class, "index", 2);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.ll_history:
                startActivity(OrderListActivity.class, "index", 4);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.rl_wallet:
                startActivity(WalletActivity.class);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;

            case R.id.rl_about:
                startActivity(AboutListActivity.class);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.rl_version:
                startActivity(VersionActivity.class);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
            case R.id.rl_change:
                startActivity(ChangeMobileAActivity.class);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
                break;
        }
    }

    @Override
    public void setModel(NoDataModel noDataModel) {
        // Each counter is set to INVISIBLE, keeping its space in the layout, when its value is
        // "0"; any other string, for example "3", is shown as is. Count1 feeds tvDqjCount, Count
        // feeds tvPszCount and Count2 feeds tvCommentCount.
        if (noDataModel != null) {
            if (noDataModel.getCount1().equals("0")) {
                tvDqjCount.setVisibility(View.INVISIBLE);
            } else {
                tvDqjCount.setVisibility(View.VISIBLE);
                tvDqjCount.setText(noDataModel.getCount1());
            }
            if (noDataModel.getCount().equals("0")) {
                tvPszCount.setVisibility(View.INVISIBLE);
            } else {
                tvPszCount.setVisibility(View.VISIBLE);
                tvPszCount.setText(noDataModel.getCount());
            }
            if (noDataModel.getCount2().equals("0")) {
                tvCommentCount.setVisibility(View.INVISIBLE);
            } else {
                tvCommentCount.setVisibility(View.VISIBLE);
                tvCommentCount.setText(noDataModel.getCount2());
            }
        }
    }

    @Override
    public void setCount(String count) {
        // Only the exact string "0" shows the unbound label; any other value, such as "2", shows
        // the bound label.
        if (count.equals("0")) {
            tvBind.setText("未绑定");
        } else {
            tvBind.setText("已绑定");

        }
    }
}
