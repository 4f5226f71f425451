// Stand-in for the maker's tools library class cn.draritro.tools.view.viewpager.LooperPager:
// a support-v4 ViewPager whose callers take position % getDataRealSize(), with the listener type
// told when the user touches it.
package cn.draritro.tools.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LooperPager extends ViewPager {

    public interface OnLooperPagerTouchListener {
        void onPagerTouch(boolean isTouch);
    }

    public LooperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of pages the adapter really has (0 without an adapter). */
    public int getDataRealSize() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }
}
