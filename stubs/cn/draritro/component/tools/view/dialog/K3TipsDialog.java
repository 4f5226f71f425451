// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: a tips dialog with a content text and one button, its views built in code.
package cn.draritro.component.tools.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Not cancelable by back or outside touches: the button decides. A button given an empty text
 * keeps its own word; without a listener it just closes the dialog.
 */
public class K3TipsDialog extends Dialog {

    private static final String DEFAULT_BUTTON_TEXT = "确定";
    private static final int COUNT_DOWN_SECONDS = 10;

    private final TextView contentView;
    private final Button button;
    private String buttonText = DEFAULT_BUTTON_TEXT;
    private View.OnClickListener buttonListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    /** One second of the countdown on the button; at zero the button is clicked. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                button.setText(buttonText);
                button.performClick();
            } else {
                button.setText(buttonText + "(" + secondsLeft + "s)");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public K3TipsDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (12 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        root.setBackground(background);

        contentView = new TextView(activity);
        contentView.setTextSize(15);
        contentView.setTextColor(0xFF333333);
        contentView.setPadding(0, 0, 0, (int) (16 * dp));
        root.addView(contentView);

        button = new Button(activity);
        button.setText(DEFAULT_BUTTON_TEXT);
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root, new ViewGroup.LayoutParams((int) (300 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountDown();
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        buttonText = TextUtils.isEmpty(text) ? DEFAULT_BUTTON_TEXT : text;
        button.setText(buttonText);
    }

    public void setButtonListener(View.OnClickListener listener) {
        buttonListener = listener;
    }

    /** Counts COUNT_DOWN_SECONDS seconds down on the button, then clicks it. */
    public void startCountDown() {
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_DOWN_SECONDS;
        tick.run();
    }

    private void stopCountDown() {
        handler.removeCallbacks(tick);
        button.setText(buttonText);
    }

    @Override
    public void dismiss() {
        stopCountDown();
        super.dismiss();
    }
}
