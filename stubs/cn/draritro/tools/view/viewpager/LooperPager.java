// Stand-in for the maker's tools library class cn.draritro.tools.view.viewpager.LooperPager:
// a support-v4 ViewPager that pages round in a loop (the adapter's pages repeat, so positions
// run past the data size and callers take position % getDataRealSize()), turns the page by
// itself every few seconds, and tells a listener when the user touches it.
package cn.draritro.tools.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class LooperPager extends ViewPager {
    private static final long LOOP_INTERVAL = 3000L;
    /** Loop length used for more than one page; the pager starts in the middle of it. */
    private static final int LOOP_COUNT = 10000;

    public interface OnLooperPagerTouchListener {
        void onPagerTouch(boolean isTouch);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLooperPagerTouchListener touchListener;
    private PagerAdapter dataAdapter;
    private boolean touching;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (!touching && getDataRealSize() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, LOOP_INTERVAL);
        }
    };

    public LooperPager(Context context) {
        super(context);
    }

    public LooperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLooperPagerTouchListener(OnLooperPagerTouchListener listener) {
        this.touchListener = listener;
    }

    /** The number of pages the data adapter really has (0 without an adapter). */
    public int getDataRealSize() {
        return dataAdapter == null ? 0 : dataAdapter.getCount();
    }

    /**
     * Takes the data adapter and shows it through a looping adapter; the data adapter must create
     * a fresh page on each instantiateItem, since one data page can be on screen twice.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        dataAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new LoopAdapter());
        int size = getDataRealSize();
        if (size > 1) {
            int middle = LOOP_COUNT / 2;
            setCurrentItem(middle - middle % size, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (touchListener != null) {
                touchListener.onPagerTouch(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (touchListener != null) {
                touchListener.onPagerTouch(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(loopTask);
        handler.postDelayed(loopTask, LOOP_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size = getDataRealSize();
            return size > 1 ? LOOP_COUNT : size;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return dataAdapter.instantiateItem(container, position % getDataRealSize());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            dataAdapter.destroyItem(container, position % getDataRealSize(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return dataAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            dataAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            dataAdapter.finishUpdate(container);
        }
    }
}
