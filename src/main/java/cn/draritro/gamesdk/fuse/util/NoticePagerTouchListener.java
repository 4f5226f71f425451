/*
 * Implements the pager touch callback with an empty body, so every touch is ignored.
 */
package cn.draritro.gamesdk.fuse.util;

import cn.draritro.tools.view.viewpager.LooperPager;

class NoticePagerTouchListener implements LooperPager.OnLooperPagerTouchListener {
  final NoticeDialog dialog;

  NoticePagerTouchListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onPagerTouch(boolean touched) {}
}
