/*
 * Reports click area 200 to the dialog's notice listener, with the dialog's position, no url and
 * url type 0.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeAction200ClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeAction200ClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 200, null, 0);
  }
}
