/*
 * Closes the notice dialog passed to its constructor when the attached view is tapped; nothing
 * else reacts to the tap.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class NoticeDismissClickListener implements View.OnClickListener {
  final NoticeDialog dialog;

  NoticeDismissClickListener(NoticeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    // Dismisses directly without notifying the notice listener.
    this.dialog.dismiss();
  }
}
