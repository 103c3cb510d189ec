// Stand-in for Baidu Map SDK: GeoCodeResult, the answer to a forward geocode (never searched here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult() {
    }
}
