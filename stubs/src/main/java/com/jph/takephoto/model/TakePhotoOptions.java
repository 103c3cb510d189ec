// Stand-in for TakePhoto's TakePhotoOptions: whether to use its own gallery and to correct the EXIF rotation.
package com.jph.takephoto.model;

public class TakePhotoOptions {

    private boolean withOwnGallery;
    private boolean correctImage;

    private TakePhotoOptions() {
    }

    /**
     * 是否按照片的 EXIF 方向信息旋转图片
     */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
