// Stand-in for TakePhoto's TImage: the compressed file path of a picked photo (the original's until compressed).
package com.jph.takephoto.model;

public class TImage {

    private String compressPath;

    public TImage(String originalPath) {
        this.compressPath = originalPath;
    }

    /**
     * 压缩后的图片路径；未压缩时为原图路径
     */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
