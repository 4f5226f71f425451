/*
 * Builds a two-button confirm dialog on the shared notice layout, with its title and close icon
 * hidden. create is the only way in: it builds the dialog, sets whether back may cancel it, and
 * returns it without showing it. The left button and a back press both go through cancel, so the
 * one cancel listener reports onNegative for both of them. The right button dismisses instead and
 * then reports onPositive.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.draritro.component.tools.view.K3ResUtils;

/**
 * A one-message choice on the notice layout: the right button (the given word) is onPositive, the
 * left one ("取消"), or back when cancelable, is onNegative. Either closes it.
 */
public class DialogChoice extends Dialog {
    /**
     * May be null; every callback checks it before use.
     */
    private final ChoiceListener listener;

    private DialogChoice(Activity activity, String content, String confirmText, ChoiceListener choiceListener) {
        super(activity);
        this.listener = choiceListener;
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps never close it, whichever cancelable flag create is given.
        setCanceledOnTouchOutside(false);
        setContentView(K3ResUtils.getViewId(activity, "kkk_fuse_notice_dialog", "layout"));
        findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_dialog_title", "id")).setVisibility(View.GONE);
        findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_close", "id")).setVisibility(View.GONE);
        ((TextView) findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_dialog_content", "id"))).setText(content);
        Button negative = (Button) findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_dialog_btn_left", "id"));
        Button positive = (Button) findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_dialog_btn_right", "id"));
        negative.setText("取消");
        positive.setText(confirmText);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss so that the cancel listener fires and reports
                // onNegative.
                cancel();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so onNegative is not reported as
                // well.
                dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    public static Dialog create(Activity activity, String content, String confirmText, boolean cancelable, ChoiceListener listener) {
        DialogChoice dialog = new DialogChoice(activity, content, confirmText, listener);
        // When this is false, back does nothing and only the two buttons close the dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }

    /**
     * The same choice under the older names: onConfirm is onPositive, onCancel onNegative.
     */
    public interface Listener extends ChoiceListener {
        void onConfirm();

        void onCancel();

        /**
         * These default methods let an implementation of the older Listener be passed wherever a
         * ChoiceListener is expected.
         */
        @Override
        default void onPositive() {
            onConfirm();
        }

        @Override
        default void onNegative() {
            onCancel();
        }
    }
}
