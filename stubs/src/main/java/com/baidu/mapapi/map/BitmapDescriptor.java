// Stand-in for Baidu Map SDK: BitmapDescriptor, an icon for a marker, kept as its resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
