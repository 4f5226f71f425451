/*
 * Single-button dialog over K3TipsDialog that keeps older method names: setRightText and
 * setRightListener set that one button's text and click listener.
 */
package cn.draritro.gamesdk.base.util;

import android.app.Activity;
import android.view.View;

import cn.draritro.component.tools.view.dialog.K3TipsDialog;

/**
 * 旧版单按钮提示框，即 K3TipsDialog（按钮在右侧的叫法）
 */
public class TipsDialog extends K3TipsDialog {

    public TipsDialog(Activity activity) {
        super(activity);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setRightText(String text) {
        setButtonText(text);
    }

    public void setRightListener(View.OnClickListener listener) {
        setButtonListener(listener);
    }
}
