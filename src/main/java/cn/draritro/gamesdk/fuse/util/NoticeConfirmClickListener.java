package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeConfirmClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeConfirmClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports click area 100 with no url, the same code as NoticeAction100ClickListener.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 100, null, 0);
  }
}
