/*
 * Reports area 300 with the params' url and url_type, defaulting to null and 0 when a key is
 * missing.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeUrlActionClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeUrlActionClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // The params are read at click time and must not be null; url_type, when present, must be an
    // Integer.
    String url = NoticeDialog.getParams(this.dialog).containsKey("url") ? (String)NoticeDialog.getParams(this.dialog).get("url") : null;
    int type = NoticeDialog.getParams(this.dialog).containsKey("url_type") ? ((Integer)NoticeDialog.getParams(this.dialog).get("url_type")).intValue() : 0;
    NoticeDialog.getNoticeClickListener(this.dialog).onItemClick(view, NoticeDialog.getPosition(this.dialog), 300, url, type);
  }
}
