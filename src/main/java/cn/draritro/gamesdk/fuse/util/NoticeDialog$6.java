package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeDialog$6 implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeDialog$6(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports area 300 like NoticeDialog$5, but without reading url or url_type.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 300, null, 0);
  }
}
