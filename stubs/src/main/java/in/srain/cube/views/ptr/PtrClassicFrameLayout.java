// Stand-in for ultra-ptr's PtrClassicFrameLayout (load-more fork): the PtrFrameLayout the layouts hold, without the classic header.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
