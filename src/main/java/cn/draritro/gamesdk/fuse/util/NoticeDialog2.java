/*
 * Builds a notice dialog with no title bar that cannot be cancelled, from layout resources looked
 * up by name, with a title, HTML content whose links are sent to a callback, and an optional left
 * button. The constructor inflates the layout and hides the close icon and both buttons, and
 * setLeftButton later shows the left one. Package-private getters expose the action listener,
 * dialog type, extras map, pager and dot row to the separate click, link and pager listener
 * classes, which act on this shared state. Each setContent or setHtmlContent call replaces the
 * earlier text.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.tools.view.viewpager.LooperPager;

import java.util.HashMap;

/**
 * 支持自定义标题, 内容(支持超链接), 按钮
 */
public class NoticeDialog2 extends Dialog {

    
    private TextView titleView;
    private TextView contentView;
    private ImageView closeIcon;

    private Button leftButton;
    private Button rightButton;

    // Read by the action, link and pager listeners of this package.
    private DialogActionListener actionListener;
    /**
     * Passed unchanged as the dialogType argument of every onDialogAction call made by this
     * package's click listeners.
     */
    private int dialogType;
    /**
     * UrlActionClickListener reads the keys "url" (String) and "url_type" (Integer); the map
     * starts empty, so absent keys give a null url and type 0.
     */
    private HashMap<String, Object> extras = new HashMap<String, Object>();
    /**
     * Read by PagerPageChangeListener: the pager supplies the real item count, and dots is the
     * indicator row it updates.
     */
    private LooperPager pager;
    private LinearLayout dots;
    public NoticeDialog2(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews (Context context) {
        // Must run before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // dismiss calls such as those in the click listeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Layout and view ids are resolved at run time by name and resource type through
        // K3ResUtils, so these names must exist in the app's resources.
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_notice_dialog", "layout"));

        this.titleView = (TextView) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_title", "id"));
        this.contentView = (TextView) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_content", "id"));
        this.closeIcon = (ImageView) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_close", "id"));
        this.leftButton = (Button) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_btn_left", "id"));
        this.rightButton = (Button) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_btn_right", "id"));

        // The close icon and both buttons start hidden, and only setLeftButton makes a button
        // visible in this class.
        closeIcon.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }
    
    
    public void setTitle (String title) {
        this.titleView.setText(title);
    }

    public void setContent (String content) {
        // With a null listener the links are still converted, so tapping one does nothing instead
        // of opening the URL.
        setHtmlContent(content, null);
    }

    public void setHtmlContent (String htmlString, final OnLinkClickListener clickListener) {
        this.contentView.setText(Html.fromHtml(htmlString));

        bindLinks(this.contentView, clickListener) ;
    }

    private void bindLinks(TextView textView, final OnLinkClickListener listener) {
        // LinkMovementMethod is what delivers taps to ClickableSpans; without it the rewritten
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Only spannable text can carry URLSpans, so other text is left as it was set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            // When there are no links, the text is kept as it is and no copy is made.
            if (urls.length == 0) {
                return;
            }

            // The copy keeps the other spans; each URLSpan gives way to a ClickableSpan over its
            // range, so a click reaches the listener, then the text is replaced once.
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            for (final URLSpan span : urls) {
                final String url = span.getURL();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onLinkClick(widget, url);
                        }
                    }
                };
                // Removing the URLSpan stops it from opening the link itself when tapped.
                style.removeSpan(span);
                // The bounds come from sp, the unchanged original, because the span was just
                // removed from style and has no position there any more.
                style.setSpan(clickableSpan, sp.getSpanStart(span),
                        sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            textView.setText(style);
        }
    }

    /**
     * Each call replaces the button text and listener and makes the button visible.
     */
    public void setLeftButton (String title, View.OnClickListener listener) {
        leftButton.setText(title);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(listener);
    }

    DialogActionListener getActionListener() {
        return actionListener;
    }

    int getDialogType() {
        return dialogType;
    }

    HashMap<String, Object> getExtras() {
        return extras;
    }

    LooperPager getPager() {
        return pager;
    }

    LinearLayout getDots() {
        return dots;
    }

    /**
     * Delegates to NoticeDialog.selectIndicator, passing null as its first argument along with the
     * dot row and the zero-based index to highlight.
     */
    static void updateDots(NoticeDialog2 dialog, LinearLayout dots, int selected) {
        NoticeDialog.selectIndicator(null, dots, selected);
    }

    public interface OnLinkClickListener {
        void onLinkClick(View v, String url);
    }

    /**
     * This package's click listeners pass action type 100, 300 or 400; only UrlActionClickListener
     * supplies a url and url type, and the others pass null and 0.
     */
    public interface DialogActionListener {
        void onLinkClick (View v, String url);
        void onDialogAction (Dialog dialog, View actionView, int dialogType, int actionType, String url, int urlType);
    }

    /**
     * Inner span that calls onLinkClick without a null check, so the listener given to it must not
     * be null.
     */
    public class LinkSpan extends ClickableSpan {
        String url;
        DialogActionListener listener;
        public LinkSpan (String url, DialogActionListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onLinkClick(widget, url);
        }
    }



}
