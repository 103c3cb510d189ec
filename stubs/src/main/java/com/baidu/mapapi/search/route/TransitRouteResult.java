// Stand-in for Baidu Map SDK: TransitRouteResult, the answer to a transit search (never searched here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    TransitRouteResult() {
    }
}
