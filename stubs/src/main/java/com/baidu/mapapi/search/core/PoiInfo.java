// Stand-in for Baidu Map SDK: PoiInfo, a point of interest (only its name is read).
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;

    public PoiInfo() {
    }
}
