package cn.draritro.gamesdk.fuse.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoticeBackKeyListener implements DialogInterface.OnKeyListener {
  final NoticeDialog dialog;

  NoticeBackKeyListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    // Returning true for KEYCODE_BACK consumes the back key. Other keys are not
    // consumed.
    return (keyCode == KeyEvent.KEYCODE_BACK);
  }
}
