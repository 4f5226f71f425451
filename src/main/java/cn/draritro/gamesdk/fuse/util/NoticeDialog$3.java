package cn.draritro.gamesdk.fuse.util;

import cn.draritro.tools.view.viewpager.LooperPager;

class NoticeDialog$3 implements LooperPager.OnLooperPagerTouchListener {
  final NoticeDialog dialog;

  NoticeDialog$3(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  /**
   * Touch state is ignored and no action is taken.
   */
  public void onPagerTouch(boolean touched) {}
}
