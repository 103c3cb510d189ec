// Stand-in for TakePhoto's TakePhotoOptions: whether to correct the EXIF rotation (the system gallery is always used).
package com.jph.takephoto.model;

public class TakePhotoOptions {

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

        /**
         * No effect: the system gallery is always used.
         */
        public Builder setWithOwnGallery(boolean withOwnGallery) {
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
