// Stand-in for Baidu Map SDK: BaiduMapOptions; the code sets no option on it.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    public BaiduMapOptions() {
    }
}
