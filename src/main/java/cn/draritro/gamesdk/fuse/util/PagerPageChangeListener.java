/*
 * Keeps the dialog's indicator dots in step with its pager by highlighting the dot for each newly
 * selected page.
 */
package cn.draritro.gamesdk.fuse.util;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final NoticeDialog2 dialog;

    PagerPageChangeListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions wrap onto the real items: position 7 with 3 real items selects dot 1, and a
        // real size of 0 selects dot 0 and avoids division by zero.
        int selectedIndex =  dialog.getPager().getDataRealSize() != 0 ? position % dialog.getPager().getDataRealSize() : 0;
        NoticeDialog2.updateDots(dialog, dialog.getDots(), selectedIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
