package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeDialog$8 implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeDialog$8(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Dismisses directly without notifying the notice listener.
    this.dialog.dismiss();
  }
}
