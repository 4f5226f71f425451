/*
 * Keeps the indicator dots in step with a looping pager by reducing the pager's page number to a
 * real item index before selecting a dot.
 */
package cn.draritro.gamesdk.fuse.util;

import android.support.v4.view.ViewPager;

class NoticePageChangeListener implements ViewPager.OnPageChangeListener {
  final NoticeDialog dialog;

  NoticePageChangeListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {}
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public void onPageSelected(int position) {
    if (NoticeDialog.getLooperPager(this.dialog).getDataRealSize() != 0) {
      // With 3 real items, page 7 selects dot 1; a real size of 0 selects dot 0 rather than
      // dividing by zero.
      position = position % NoticeDialog.getLooperPager(this.dialog).getDataRealSize();
    } else {
      position = 0;
    } 
    NoticeDialog.selectIndicator(this.dialog, NoticeDialog.getIndicator(this.dialog), position);
  }
}
