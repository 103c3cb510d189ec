// Stand-in for TakePhoto's TakePhotoImpl: starts the camera or the system gallery, then copies, compresses and reports the photo file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 3001;
    private static final int REQUEST_GALLERY = 3002;

    private static final String KEY_OUT_PUT_URI = "takephoto_out_put_uri";
    private static final String KEY_MAX_SIZE = "takephoto_max_size";
    private static final String KEY_RESERVE_RAW = "takephoto_reserve_raw";
    private static final String KEY_CORRECT_IMAGE = "takephoto_correct_image";

    private Activity mActivity;
    private TakeResultListener mListener;
    /**
     * 拍照时照片的保存位置
     */
    private Uri mOutPutUri;
    /**
     * 为 null 时不压缩
     */
    private CompressConfig mCompressConfig;
    private TakePhotoOptions mTakePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * 界面重建时恢复拍照的保存位置和压缩设置
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mOutPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
        if (savedInstanceState.containsKey(KEY_MAX_SIZE)) {
            mCompressConfig = new CompressConfig.Builder()
                    .setMaxSize(savedInstanceState.getInt(KEY_MAX_SIZE))
                    .enableReserveRaw(savedInstanceState.getBoolean(KEY_RESERVE_RAW))
                    .create();
        }
        if (savedInstanceState.containsKey(KEY_CORRECT_IMAGE)) {
            TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
            builder.setCorrectImage(savedInstanceState.getBoolean(KEY_CORRECT_IMAGE));
            mTakePhotoOptions = builder.create();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, mOutPutUri);
        if (mCompressConfig != null) {
            outState.putInt(KEY_MAX_SIZE, mCompressConfig.getMaxSize());
            outState.putBoolean(KEY_RESERVE_RAW, mCompressConfig.isEnableReserveRaw());
        }
        if (mTakePhotoOptions != null) {
            outState.putBoolean(KEY_CORRECT_IMAGE, mTakePhotoOptions.isCorrectImage());
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        mOutPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(null, "没有找到相机");
        }
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            mActivity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            try {
                mActivity.startActivityForResult(content, REQUEST_GALLERY);
            } catch (ActivityNotFoundException e1) {
                mListener.takeFail(null, "没有找到相册");
            }
        }
    }

    /**
     * 压缩在回调前同步完成，showCompressDialog 不显示进度框
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    /**
     * 相册总是使用系统相册，withOwnGallery 不起作用
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        mTakePhotoOptions = options;
    }

    /**
     * 只处理自己的请求码（3001 拍照、3002 相册）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeFail(null, "获取图片失败");
            return;
        }
        Uri uri = requestCode == REQUEST_CAPTURE ? mOutPutUri : (data == null ? null : data.getData());
        if (uri == null) {
            mListener.takeFail(null, "没有获取到图片");
            return;
        }
        File original;
        try {
            original = toFile(uri);
        } catch (IOException e) {
            mListener.takeFail(null, "读取图片失败：" + e.getMessage());
            return;
        }
        if (!original.isFile() || original.length() == 0) {
            mListener.takeFail(null, "没有获取到图片");
            return;
        }
        TImage image = new TImage(original.getPath());
        TResult result = new TResult(image);
        // 动图不压缩，保留原文件
        if (mCompressConfig != null && !original.getName().toLowerCase().endsWith(".gif")) {
            try {
                File compressed = compress(original);
                image.setCompressPath(compressed.getPath());
                if (!mCompressConfig.isEnableReserveRaw()) {
                    original.delete();
                }
            } catch (IOException e) {
                mListener.takeFail(result, "图片压缩失败：" + e.getMessage());
                return;
            }
        }
        mListener.takeSuccess(result);
    }

    /**
     * file 的 Uri 直接用其文件；其它 Uri 通过 ContentResolver 复制到缓存目录
     */
    private File toFile(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = mActivity.getContentResolver();
        String extension = null;
        String type = resolver.getType(uri);
        if (type != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        if (extension == null) {
            extension = "jpg";
        }
        File file = new File(getDir(), "pick_" + System.currentTimeMillis() + "." + extension);
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException(uri.toString());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * 长边缩到最大像素以内，按需旋转，再降低 JPEG 质量直到不超过最大字节数
     */
    private File compress(File original) throws IOException {
        String path = original.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("无法解析图片");
        }
        int maxPixel = mCompressConfig.getMaxPixel();
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= maxPixel) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法解析图片");
        }

        Matrix matrix = new Matrix();
        float scale = (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        // EXIF rotation is applied only here, to the compressed copy, so without compression the
        // returned file keeps its EXIF orientation; TakePhoto instead corrects captured photos
        // whether or not they are compressed.
        if (mTakePhotoOptions != null && mTakePhotoOptions.isCorrectImage()) {
            int degree = readDegree(path);
            if (degree != 0) {
                matrix.postRotate(degree);
            }
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > mCompressConfig.getMaxSize() && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        File file = new File(getDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            baos.writeTo(out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * 照片 EXIF 中记录的旋转角度
     */
    private int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private File getDir() {
        File dir = new File(mActivity.getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
