// Stand-in for TakePhoto's CropOptions: crop settings (only built by the app, cropping is not done).
package com.jph.takephoto.model;

public class CropOptions {

    private CropOptions() {
    }

    public static class Builder {
        private CropOptions options = new CropOptions();

        /**
         * No effect: cropping is not done.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
