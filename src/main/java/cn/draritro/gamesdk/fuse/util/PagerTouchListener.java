/*
 * Receives touch state from the dialog's LooperPager and ignores it, since onPagerTouch has an
 * empty body.
 */
package cn.draritro.gamesdk.fuse.util;

import cn.draritro.tools.view.viewpager.LooperPager;

class PagerTouchListener implements LooperPager.OnLooperPagerTouchListener {
    final NoticeDialog2 dialog;

    PagerTouchListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPagerTouch(boolean touched) {

    }
}
