// Stand-in for TakePhoto (com.jph.takephoto): picks a photo from the camera or the gallery and hands back a file path.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /**
     * 从相机获取图片，照片写入 outPutUri
     */
    void onPickFromCapture(Uri outPutUri);

    /**
     * 从相册中获取图片
     */
    void onPickFromGallery();

    /**
     * 启用图片压缩
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
