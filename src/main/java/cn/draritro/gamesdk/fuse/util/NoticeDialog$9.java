package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeDialog$9 implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeDialog$9(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports click area 100 with no url, the same code as NoticeDialog$10.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 100, null, 0);
  }
}
