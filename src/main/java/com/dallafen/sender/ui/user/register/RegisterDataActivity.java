/*
 * Collects the user's profile for review: name, ID number, service province and city, an avatar,
 * and front and back ID photos. Each photo row sets imgType and opens the picker dialog, and
 * takeSuccess uses imgType to show the chosen image and decode it into the matching Bitmap field.
 * Confirm checks the inputs in a fixed order and builds the request map, then Base64-encodes the
 * three bitmaps on a single background thread. ThreadCallback adds the encoded images to that same
 * map and hands it to the presenter. The cancel icon and the back key both go through a
 * confirmation dialog before leaving.
 */
package com.dallafen.sender.ui.user.register;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.user.presenter.RegisterDataPresenter;
import com.dallafen.sender.ui.user.view.RegisterDataView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.ImgUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RegexUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.widget.dialog.DialogSureCancel;
import com.lzh.easythread.Callback;
import com.lzh.easythread.EasyThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ywp.addresspickerlib.AddressPickerView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */

public class RegisterDataActivity extends BaseActivity implements RegisterDataView {

    @BindView(R.id.user_icon)
    RoundedImageView userIcon;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card_id)
    EditText etCardId;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_camera1)
    ImageView ivCamera1;
    @BindView(R.id.iv_sfz1)
    ImageView ivSfz1;
    @BindView(R.id.iv_camera2)
    ImageView ivCamera2;
    @BindView(R.id.iv_sfz2)
    ImageView ivSfz2;
    /**
     * Read from the "uid" intent extra in initView and sent as the "Uid" field; it is null if the
     * extra is missing.
     */
    private String uid;//用户id
    /**
     * Set together with city, and only by the address picker. It holds the picker's province code,
     * not the shown text, and while it is empty submission is blocked.
     */
    private String province;//用户省份
    /**
     * City code from the same picker; it is not checked on its own before submit.
     */
    private String city;//用户城市
    /**
     * Decoded in takeSuccess when imgType is 0; it must be non-null for confirm to go on.
     */
    private Bitmap bitmap;//用户头像
    /**
     * Decoded in takeSuccess when imgType is 1; it must be non-null before submit.
     */
    private Bitmap bitmap1;//证件正面
    /**
     * Decoded in takeSuccess when imgType is 2; it must be non-null before submit.
     */
    private Bitmap bitmap2;//证件反面
    /**
     * Base64 text made from bitmap on the worker thread and read in ThreadCallback.onCompleted.
     */
    private String imgUrl;//用户头像
    private String imgUrl1;//证件正面
    private String imgUrl2;//证件反面
    /**
     * Attached to this view in initView; it receives the finished map through registerData.
     */
    private RegisterDataPresenter dataPresenter;
    /**
     * Request parameters, created anew on each confirm and completed with the three images only
     * after encoding.
     */
    private Map<String, String> map;
    /**
     * Which slot the next picked photo fills: 0 avatar, 1 ID front, 2 ID back. It keeps its last
     * value between picks.
     */
    private int imgType;//上传图片类型
    /**
     * One-thread executor, so encoding jobs from repeated confirm presses run one after another;
     * it is shut down in onDestroy.
     */
    private EasyThread executor;
    private ThreadCallback threadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_data);
        // Binds the @BindView fields and the @OnClick handler. It must follow setContentView so
        // the view ids exist.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        uid = getIntent().getStringExtra("uid");
        dataPresenter = new RegisterDataPresenter();
        dataPresenter.attach(this);
        executor = EasyThread.Builder.single().build();
        threadCallback = new ThreadCallback();
    }

    @OnClick({R.id.tv_confirm, R.id.iv_cancel, R.id.rl_head, R.id.rl_address, R.id.rl_sfz1, R.id.rl_sfz2})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each check shows its toast and returns on the first failure, so later fields are
            // looked at only once earlier ones pass. For example, an empty name with no avatar
            // shows only the name message.
            case R.id.tv_confirm:
                String name = etName.getText().toString();
                String cardId = etCardId.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    RxToast.normal("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(cardId)) {
                    RxToast.normal("身份证号不能为空");
                    return;
                }
                if (!RegexUtils.isCardId(cardId)){
                    RxToast.normal("请输入正确的身份证号");
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    RxToast.normal("请选择服务地区");
                    return;
                }
                if (bitmap == null) {
                    RxToast.normal("请上传头像");
                    return;
                }
                if (bitmap1 == null) {
                    RxToast.normal("请上传身份证正面");
                    return;
                }
                if (bitmap2 == null) {
                    RxToast.normal("请上传身份证反面");
                    return;
                }
                // The text fields go in now; the image fields are added only when encoding
                // finishes in onCompleted.
                map = new HashMap<>();
                map.put("Uid", uid);
                map.put("name", name);
                map.put("Idno", cardId);
                map.put("Province", province);
                map.put("City", city);
                // Encoding the bitmaps runs off the UI thread. Its results are left in the imgUrl
                // fields for threadCallback to pick up rather than being returned.
                executor.callback(threadCallback).execute(new Runnable() {
                    @Override
                    public void run() {
                        imgUrl = ImgUtils.Bitmap2StrByBase64(bitmap);
                        imgUrl1 = ImgUtils.Bitmap2StrByBase64(bitmap1);
                        imgUrl2 = ImgUtils.Bitmap2StrByBase64(bitmap2);
                    }
                });
                break;
            case R.id.iv_cancel:
                showLogout();
                break;
            case R.id.rl_head:
                // imgType is set before the picker opens because takeSuccess has no other way to
                // know which slot the result belongs to.
                imgType = 0;
                DialogUtils.uploadPhoto(mActivity, getTakePhoto());
                break;
            case R.id.rl_address:
                showAddressPop();
                break;
            case R.id.rl_sfz1:
                imgType = 1;
                DialogUtils.uploadPhoto(mActivity, getTakePhoto());
                break;
            case R.id.rl_sfz2:
                imgType = 2;
                DialogUtils.uploadPhoto(mActivity, getTakePhoto());
                break;
        }
    }

    /**
     * 选择省市
     */
    private void showAddressPop() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
        AddressPickerView apvAddress = dialogView.findViewById(R.id.apvAddress);
        apvAddress.setPickerType(1);
        apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                tvCity.setText(address);
                province = provinceCode;
                city = cityCode;
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String imgResult = result.getImage().getCompressPath(); // 压缩后的图像
        File file = new File(imgResult);
        // Any file whose name contains "gif", e.g. "photo.gif", is refused before any slot
        // changes, so the previous image for that slot stays.
        if (file.getName().contains("gif")) {
            RxToast.normal("不支持上传动图");
            return;
        }
        // Glide shows the preview straight from the file, while BitmapFactory decodes a separate
        // Bitmap for upload. decodeFile returns null for a file it cannot decode, and that null
        // then fails the matching confirm check. For the ID slots the camera placeholder is hidden
        // and the image view is shown.
        switch (imgType) {
            case 0:
                Glide.with(this).load(file).into(userIcon);
                bitmap = BitmapFactory.decodeFile(imgResult);
                break;
            case 1:
                ivCamera1.setVisibility(View.GONE);
                ivSfz1.setVisibility(View.VISIBLE);
                Glide.with(this).load(file).into(ivSfz1);
                bitmap1 = BitmapFactory.decodeFile(imgResult);
                break;
            case 2:
                ivCamera2.setVisibility(View.GONE);
                ivSfz2.setVisibility(View.VISIBLE);
                Glide.with(this).load(file).into(ivSfz2);
                bitmap2 = BitmapFactory.decodeFile(imgResult);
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
        DialogUtils.buildLoading(this);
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
    public void onSuccess() {
        RxToast.center("提交成功\n请耐心等待审核");
        // Leaves the screen only after a successful submit.
        mSwipeBackHelper.backward();
    }

    /**
     * 上传图片线程返回
     */
    private class ThreadCallback implements Callback {

        @Override
        public void onError(Thread thread, Throwable throwable) {
            // Encoding errors are logged and shown as a failure; no request is sent.
            LogUtils.i(throwable.getMessage() + "1");
            onFail();
        }

        /**
         * Called once the encoding Runnable finishes. The request is sent only when imgUrl2 is
         * non-empty, with the three strings stored under Imageurl, IdImageUp and IdImageDown next
         * to the text fields.
         */
        @Override
        public void onCompleted(Thread thread) {
            if (!TextUtils.isEmpty(imgUrl2)) {
                map.put("Imageurl", imgUrl);
                map.put("IdImageUp", imgUrl1);
                map.put("IdImageDown", imgUrl2);
                dataPresenter.registerData(map);
            }
        }

        @Override
        public void onStart(Thread thread) {
            LogUtils.i("启动");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new jobs but still lets an already submitted encoding job run.
        executor.getExecutor().shutdown();
    }

    @Override
    public void onBackPressed() {
        showLogout();
    }

    private void showLogout() {
        // Cancel only closes the dialog; confirm leaves through the swipe-back helper without
        // submitting.
        final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "提示", "当前资料未提交审核,确定要退出编辑?");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeBackHelper.backward();
            }
        });
        dialog.show();
    }
}
