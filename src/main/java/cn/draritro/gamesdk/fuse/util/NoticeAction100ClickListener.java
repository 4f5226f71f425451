package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeAction100ClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeAction100ClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports click area 100 with no url, the same code as NoticeConfirmClickListener.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 100, null, 0);
  }
}
