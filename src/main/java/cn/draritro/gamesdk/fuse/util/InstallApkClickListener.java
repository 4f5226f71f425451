/*
 * Handles the update prompt's install button: it installs the reporter's downloaded apk if one is
 * set, otherwise the default file given at construction, then opens fuse view 80005 on the same
 * context.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.tools.AppUtils;

import java.io.File;

class InstallApkClickListener implements View.OnClickListener {
  final ApmEventReporter reporter;
  final File defaultApkFile;

  InstallApkClickListener(ApmEventReporter reporter, File defaultApkFile) {
    this.reporter = reporter;
    this.defaultApkFile = defaultApkFile;
  }
  
  @Override
  public void onClick(View view) {
    // apkFile is read at click time, so a download that finished after this listener was made is
    // used.
    if (this.reporter.apkFile != null) {
      AppUtils.installPackage(ApmEventReporter.getContext(this.reporter), this.reporter.apkFile);
    } else {
      AppUtils.installPackage(ApmEventReporter.getContext(this.reporter), defaultApkFile);
    } 
    FuseSdk.getInstance().openFuseView(ApmEventReporter.getContext(this.reporter), 80005);
  }
}
