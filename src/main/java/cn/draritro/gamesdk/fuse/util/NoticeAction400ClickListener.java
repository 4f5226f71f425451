/*
 * Forwards a tap to the notice dialog's item listener as click area 400, together with the
 * dialog's position.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeAction400ClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeAction400ClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  /**
   * The listener and position are read at click time, not when this object is built.
   */
  @Override
  public void onClick(View view) {
    // Reports click area 400 with no url and urlType 0.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 400, null, 0);
  }
}
