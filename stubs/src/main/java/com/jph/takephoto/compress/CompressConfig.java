// Stand-in for TakePhoto's CompressConfig: the byte limit of a compressed photo and whether the raw file is kept.
package com.jph.takephoto.compress;

public class CompressConfig {

    /**
     * 压缩后的最大字节数
     */
    private int maxSize = 100 * 1024;
    /**
     * 压缩后长边的最大像素
     */
    private int maxPixel = 1200;
    /**
     * 压缩后是否保留原文件
     */
    private boolean enableReserveRaw = true;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    /**
     * There is no setMaxPixel here, so maxPixel stays 1200, whereas the library's builder can
     * change it.
     */
    public static class Builder {
        private CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
