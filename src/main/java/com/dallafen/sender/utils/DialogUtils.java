/*
 * Builds the app's dialogs: a loading spinner kept in one static field, sure/cancel, single-button
 * and vertical-button dialogs, and the photo source chooser. uploadPhoto configures a TakePhoto
 * instance for compression and picking, then offers camera or gallery through a two-button
 * vertical dialog. The picked image is delivered through the caller's TakePhoto result callbacks.
 * buildLoading and dismiss work as a pair on the same static dialog.
 */
package com.dallafen.sender.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.dallafen.sender.R;
import com.dallafen.sender.widget.dialog.DialogSingle;
import com.dallafen.sender.widget.dialog.DialogSureCancel;
import com.dallafen.sender.widget.dialog.DialogVertical;

import java.io.File;

/**
 * Describe:dialog 构造工具类
 */

public class DialogUtils {

    /**
     * Only one loading dialog is tracked: buildLoading overwrites this field and dismiss clears it
     * to null.
     */
    private static Dialog dialog;

    /**
     * 旋转loading
     *
     * @param context
     */
    public static void buildLoading(Context context) {
        // The context must be an Activity because of the cast below. A finishing activity gets a
        // dialog that is built but not shown, and it stays held here until dismiss.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.loading_flash, null);
        dialog.setContentView(view);
        //去掉dialog的背景，背景阴影
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0f);
        if(!((Activity) context).isFinishing()){
            dialog.show();
        }

    }


    /**
     * Calls made after the field is null do nothing.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * 二选一dialog
     *
     * @param title
     * @param content
     * @return
     */
    public static DialogSureCancel buildSCDialog(Context context, String title, String content) {
        // Returned unshown so the caller can attach sure and cancel listeners before calling show.
        DialogSureCancel dialogSureCancel = new DialogSureCancel(context);
        dialogSureCancel.setTitle(title);
        dialogSureCancel.setContent(content);
        return dialogSureCancel;
    }

    /**
     * 单选dialog
     *
     * @param title
     * @param content
     * @return
     */
    public static DialogSingle buildSingleDialog(Context context, String title, String content) {
        DialogSingle dialogSingle = new DialogSingle(context);
        // An empty title or content leaves that part of the dialog at its own default.
        if (!TextUtils.isEmpty(title)) {
            dialogSingle.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            dialogSingle.setContent(content);
        }
        return dialogSingle;
    }

    /**
     * 垂直按钮dialog（1-3个按钮）
     *
     * @param title
     * @param btn1
     * @param btn2
     * @param btn3
     * @return
     */
    public static DialogVertical buildVerticalDialog(Context context, String title, String btn1, String btn2, String btn3) {
        DialogVertical dialogVertical;
        // Which labels are non-empty picks the constructor flags. A non-empty btn3 also sets btn2,
        // even if btn2 is empty. A non-empty btn2 alone gives the middle case, and otherwise only
        // btn1 is set. btn1 and the title are applied in every branch.
        if (!TextUtils.isEmpty(btn3)) {
            dialogVertical = new DialogVertical(context, true, true);
            dialogVertical.setmButton3(btn3);
            dialogVertical.setmButton2(btn2);
        } else if (!TextUtils.isEmpty(btn2)) {
            dialogVertical = new DialogVertical(context, false, true);
            dialogVertical.setmButton2(btn2);
        } else {
            dialogVertical = new DialogVertical(context, false, false);
        }
        dialogVertical.setmButton1(btn1);
        dialogVertical.setmTitle(title);
        return dialogVertical;
    }

    /**
     * 上传图片（图库+相机）
     */
    public static void uploadPhoto(Context context, TakePhoto takePhoto) {
        // The millisecond timestamp gives each capture its own file under IMG_FILE_PATH, and
        // missing parent folders are created below.
        final File file = new File(FileUtils.IMG_FILE_PATH + "/" + System.currentTimeMillis() + ".jpg");
        // The empty third label makes buildVerticalDialog take its two-button branch.
        final DialogVertical cameraDialog = DialogUtils.buildVerticalDialog(context, "选择照片", "拍照", "从手机相册选择", "");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        final Uri imageUri = Uri.fromFile(file);
        // Compression and picking options are set on takePhoto before either button can start a
        // pick.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        cameraDialog.setOnBtn1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes into imageUri; the gallery path does not use that file.
                takePhoto.onPickFromCapture(imageUri);
                cameraDialog.dismiss();

            }
        });
        cameraDialog.setOnBtn2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromGallery();
                cameraDialog.dismiss();
            }
        });
        cameraDialog.show();
    }

    private static void configCompress(TakePhoto takePhoto) {
        //设置压缩
        boolean showProgressBar = false;
        boolean enableRawFile = true;
        // The max size is 2 * 1024 * 1024 = 2097152. enableReserveRaw(true) keeps the uncompressed
        // original, and the progress bar is off.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(2 * 1024 * 1024)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 图片选取配置
     */
    private static void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Turns on the library's own gallery and its image correction.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 裁剪配置
     */
    private static CropOptions getCropOptions() {
        // Crop options with the library's own crop tool turned off.
        boolean enableCrop = false;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(enableCrop);
        return builder.create();
    }
}
