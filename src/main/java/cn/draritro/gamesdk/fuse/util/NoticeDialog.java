/*
 * Shows modal notice dialogs in two forms. The first constructor inflates a portrait or landscape
 * image layout and loads its picture from a URL; callers wire it through setImageClickListener and
 * setCloseClickListener. The Builder creates the second form with null params, stores the context,
 * position, params and listener through the static accessors, and build() calls prepare(), which
 * inflates the text layout, binds the package's listener classes and calls refresh(). Those
 * listener classes read the dialog's fields through the same static getters. Neither form can be
 * cancelled with the back key or an outside tap.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.network.image.K3LoadNetworkImg;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.tools.view.viewpager.LooperPager;

import java.util.HashMap;

public class NoticeDialog extends Dialog {
    /**
     * Used by both forms: the image layout's close icon in the first and kkk_fuse_close in the
     * Builder form.
     */
    private ImageView mCloseView;
    /**
     * Assigned only by the image constructor, so setImageClickListener works only on that form.
     */
    private ImageView mImageView;

    // The Builder notice: prepare() builds it from the notice layout, refresh() shows its params.
    private Context mContext;
    /**
     * Passed back unchanged in every onItemClick, so the listener can tell which notice was
     * clicked.
     */
    private int mPosition;
    /**
     * May stay null; refresh() then uses an empty map, but NoticeUrlActionClickListener reads it
     * directly.
     */
    private HashMap<String, Object> mParams;
    private OnNoticeClickListener mNoticeClickListener;
    private TextView mTitleView;
    private TextView mContentView;
    private Button mLeftButton;
    private Button mRightButton;
    private LooperPager mLooperPager;
    private LinearLayout mIndicator;

    public NoticeDialog(final Context context, String normalUrl, String landUrl) {
        super(context);
        // An empty BitmapDrawable replaces the default window background, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view;
        // Any orientation but portrait gets the landscape layout and landUrl.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(context).inflate(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad", "layout"), null);
        } else {
            view = LayoutInflater.from(context).inflate(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_land", "layout"), null);
            // Reassigning normalUrl lets the one load call below serve both orientations.
            normalUrl = landUrl;
        }
        mCloseView = (ImageView) view.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_close", "id"));
        mImageView = (ImageView) view.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_img", "id"));
        // An image that fails to load is only printed; the dialog is still built.
        try {
            K3LoadNetworkImg.loadingImage(context, mImageView, normalUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(view);
    }

    /**
     * The Builder notice. Like the image notice, neither the back key nor an outside tap closes it.
     */
    public NoticeDialog(Context context, HashMap<String, Object> params) {
        super(context);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // No views are built here, so prepare() must run before refresh() or the listener setters
        // are used.
        this.mParams = params;
    }

    static void setContext(NoticeDialog dialog, Context context) {
        dialog.mContext = context;
    }

    static void setPosition(NoticeDialog dialog, int position) {
        dialog.mPosition = position;
    }

    static int getPosition(NoticeDialog dialog) {
        return dialog.mPosition;
    }

    static void setParams(NoticeDialog dialog, HashMap<String, Object> params) {
        dialog.mParams = params;
    }

    static HashMap<String, Object> getParams(NoticeDialog dialog) {
        return dialog.mParams;
    }

    static void setNoticeClickListener(NoticeDialog dialog, OnNoticeClickListener listener) {
        dialog.mNoticeClickListener = listener;
    }

    static OnNoticeClickListener getNoticeClickListener(NoticeDialog dialog) {
        return dialog.mNoticeClickListener;
    }

    static LooperPager getLooperPager(NoticeDialog dialog) {
        return dialog.mLooperPager;
    }

    static LinearLayout getIndicator(NoticeDialog dialog) {
        return dialog.mIndicator;
    }

    /**
     * Only the child at position is selected; a position outside 0..count-1 deselects every dot.
     * With 3 dots and position 1, only the middle one is selected.
     */
    static void selectIndicator(NoticeDialog dialog, LinearLayout indicator, int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Builds the Builder notice from the notice layout: the back key is consumed, the close icon
     * dismisses, the left button reports area 300 with the params' url and url_type, the right
     * button area 400.
     */
    static void prepare(NoticeDialog dialog) {
        Context context = dialog.mContext;
        // The layout must be set before the findViewById calls, and mContext must already be set,
        // as the Builder does.
        dialog.setContentView(K3ResUtils.getViewId(context, "kkk_fuse_notice_dialog", "layout"));
        dialog.mTitleView = (TextView) dialog.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_title", "id"));
        dialog.mContentView = (TextView) dialog.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_content", "id"));
        dialog.mCloseView = (ImageView) dialog.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_close", "id"));
        dialog.mLeftButton = (Button) dialog.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_btn_left", "id"));
        dialog.mRightButton = (Button) dialog.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_dialog_btn_right", "id"));
        dialog.setOnKeyListener(new NoticeBackKeyListener(dialog));
        dialog.mCloseView.setOnClickListener(new NoticeDismissClickListener(dialog));
        dialog.mLeftButton.setOnClickListener(new NoticeUrlActionClickListener(dialog));
        dialog.mRightButton.setOnClickListener(new NoticeAction400ClickListener(dialog));
        // refresh() runs last because it needs the views found above and the listener stored
        // earlier.
        dialog.refresh();
    }

    /**
     * Shows the params on the Builder notice: "title", "content" (HTML; its links go to
     * onUrlClick), "actionCount" buttons (1 the left one, 2 both) with "leftAction" as the left
     * word. Without actions the close icon shows instead.
     */
    public void refresh() {
        // Null params show an empty title and content, no buttons and the close icon.
        HashMap<String, Object> params = mParams != null ? mParams : new HashMap<String, Object>();
        mTitleView.setText(params.containsKey("title") ? (String) params.get("title") : "");
        mContentView.setText(Html.fromHtml(params.containsKey("content") ? (String) params.get("content") : ""));
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Links are rewritten only when a listener is set; otherwise the original URLSpans and
        // their default open-in-browser click stay.
        if (mNoticeClickListener != null && mContentView.getText() instanceof Spannable) {
            Spannable text = (Spannable) mContentView.getText();
            // A copy of the text is edited while the spans come from the original; the start and
            // end offsets still match because both texts hold the same characters.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                style.removeSpan(span);
                style.setSpan(new ClickLinkSpan(span.getURL(), mNoticeClickListener), text.getSpanStart(span),
                        text.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mContentView.setText(style);
        }
        // actionCount must be an Integer. With 0 or no key only the close icon shows, 1 shows the
        // left button, and 2 or more shows both buttons. A negative value hides every button and
        // the close icon.
        int actionCount = params.containsKey("actionCount") ? (Integer) params.get("actionCount") : 0;
        mLeftButton.setVisibility(actionCount >= 1 ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(actionCount >= 2 ? View.VISIBLE : View.GONE);
        mCloseView.setVisibility(actionCount == 0 ? View.VISIBLE : View.GONE);
        // Without "leftAction" the left button keeps the layout's text.
        if (params.containsKey("leftAction")) {
            mLeftButton.setText((String) params.get("leftAction"));
        }
    }

    public void setImageClickListener(View.OnClickListener listener) {
        mImageView.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * The setters may be called in any order; build() prepares and returns the one dialog created
     * in the constructor.
     */
    public static class Builder {
        private NoticeDialog dialog;

        public Builder(Context context) {
            dialog = new NoticeDialog(context, null);
            NoticeDialog.setContext(dialog, context);
        }

        public void setPosition(int position) {
            NoticeDialog.setPosition(dialog, position);
        }

        public void setParams(HashMap<String, Object> params) {
            NoticeDialog.setParams(dialog, params);
        }

        public void setClickListener(OnNoticeClickListener noticeClickListener) {
            NoticeDialog.setNoticeClickListener(dialog, noticeClickListener);
        }

        public NoticeDialog build() {
            NoticeDialog.prepare(dialog);
            return dialog;
        }
    }

    /**
     * onItemClick serves the buttons with an area code, and onUrlClick serves links inside the
     * content text.
     */
    public interface OnNoticeClickListener {
        /**
         * type: 点击区域代码（100、200、300、400）
         * urlType: 参数中 url_type 的值
         */
        void onItemClick(View view, int position, int type, String url, int urlType);

        void onUrlClick(View widget, String url);
    }


    /**
     * Replaces a content URLSpan, keeping its url and the listener that was set when refresh()
     * ran.
     */
    public class ClickLinkSpan extends ClickableSpan {
        String url;
        OnNoticeClickListener callback;

        public ClickLinkSpan(String url, OnNoticeClickListener callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            callback.onUrlClick(widget, url);
        }
    }

}
