package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeDialog$10 implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeDialog$10(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports click area 100 with no url, the same code as NoticeDialog$9.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 100, null, 0);
  }
}
