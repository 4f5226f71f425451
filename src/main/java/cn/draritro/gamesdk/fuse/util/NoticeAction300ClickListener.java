package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeAction300ClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeAction300ClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Reports area 300 like NoticeUrlActionClickListener, but without reading url or url_type.
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 300, null, 0);
  }
}
