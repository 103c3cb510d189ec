// Stand-in for Baidu Map SDK: OverlayOptions, the description of an overlay BaiduMap.addOverlay adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /**
     * The overlay these options describe, not yet on a map.
     */
    abstract Overlay createOverlay();
}
