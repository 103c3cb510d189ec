// Stand-in for TakePhoto's TImage: the original and the compressed file path of a picked photo.
package com.jph.takephoto.model;

public class TImage {

    private String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
        this.compressPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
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
