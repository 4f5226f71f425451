package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeDialog$7 implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeDialog$7(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports click area 400 with no url and urlType 0.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 400, null, 0);
  }
}
