// Stand-in for Baidu Map SDK: Overlay, something added to a BaiduMap (markers, lines).
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap mMap;

    /**
     * Takes the overlay off its map. Nothing happens once it is off (or the map was cleared).
     */
    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }
}
