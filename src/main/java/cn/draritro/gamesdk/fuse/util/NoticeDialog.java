package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.draritro.component.tools.network.image.K3LoadNetworkImg;
import cn.draritro.component.tools.view.K3ResUtils;

import java.util.HashMap;

/**
 * A notice dialog showing one network image. In landscape it switches to the landscape layout and
 * landUrl.
 */
public class NoticeDialog extends Dialog {
    private ImageView mCloseView;
    private ImageView mImageView;

    public NoticeDialog(final Context context, String normalUrl, String landUrl) {
        super(context);
        // An empty BitmapDrawable replaces the default window background.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // This must run before setContentView; Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside tap closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view;
        // Both constants equal 1, so this matches a portrait configuration. Any other orientation
        // gets the landscape layout and landUrl.
        if (context.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(context).inflate(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad", "layout"), null);
        } else {
            view = LayoutInflater.from(context).inflate(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_land", "layout"), null);
            normalUrl = landUrl;
        }
        mCloseView = (ImageView) view.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_close", "id"));
        mImageView = (ImageView) view.findViewById(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_img", "id"));
        // Image load errors are swallowed, and the dialog still shows with an empty image.
        try {
            K3LoadNetworkImg.loadingImage(context, mImageView, normalUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(view);
    }

    public void setImageClickListener(View.OnClickListener listener) {
        mImageView.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * Sets position, params and listener on the dialog, then build() calls prepare before
     * returning it.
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
     * Only the 300 click that reads params passes a url and urlType. Every other click passes null
     * and 0.
     */
    public interface OnNoticeClickListener {
        /**
         * type: 点击区域代码（100、200、300、400）
         * urlType: 参数中 url_type 的值
         */
        void onItemClick(View view, int position, int type, String mUrl, int urlType);

        void onUrlClick(View widget, String url);
    }


    /**
     * Forwards a tap to onUrlClick with this span's url. The callback must be non-null.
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
