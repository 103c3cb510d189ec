// Stand-in for TakePhoto's TResult: the result of one pick, holding its TImage.
package com.jph.takephoto.model;

public class TResult {

    private TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
