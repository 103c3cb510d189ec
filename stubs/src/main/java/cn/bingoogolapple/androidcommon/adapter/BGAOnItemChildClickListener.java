// Stand-in for BGAAdapter's BGAOnItemChildClickListener: a click on a child view of a row.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
