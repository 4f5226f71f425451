/*
 * Opens the url with whatever app handles ACTION_VIEW, starting it from the reporter's dialog
 * context. Any failure, such as a null url or no app to handle it, shows a toast instead of
 * crashing.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class OpenUrlClickListener implements View.OnClickListener {
  final ApmEventReporter reporter;
  final String url;

  OpenUrlClickListener(ApmEventReporter reporter, String url) {
    this.reporter = reporter;
    this.url = url;
  }
  
  @Override
  public void onClick(View view) {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
      // start an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(Uri.parse(this.url));
      // An ActivityNotFoundException from this call ends in the catch block below.
      ApmEventReporter.getContext(this.reporter).startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(ApmEventReporter.getContext(this.reporter), "打开浏览器失败", Toast.LENGTH_LONG).show();
    } 
  }
}
