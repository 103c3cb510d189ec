// Stand-in for hongyangAndroid's TagFlowLayout (com.zhy:flowlayout-lib): a FlowLayout whose children come from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按适配器重建全部标签
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Added bare here; the library wraps each in a TagView.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
