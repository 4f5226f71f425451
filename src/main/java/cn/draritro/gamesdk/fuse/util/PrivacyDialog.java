/*
 * A dialog that cannot be cancelled by back or outside taps, shows a page in a WebView and reports
 * the user's choice to a PrivacyListener. initView inflates the layout and sizes the window from
 * the activity's display and orientation. It wires the close icon, the know button and the right
 * button to dismiss and call onAgree. The left button opens a PrivacyDisagreeDialog whose yes and
 * no choices call onAgree or onRefuse. loadContentByType loads a bundled asset page for types 1
 * and 2 or a remote page with extra query parameters for type 3. setButtonVisible and
 * setTitleVisible choose which controls show, and the listener is read at click time, so
 * setListener may come after construction.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

public class PrivacyDialog extends Dialog {
    private Context context;
    private WebView webView;
    private LinearLayout confirmLayout;
    private Button knowButton;
    private LinearLayout titleTab;
    private TextView titleText;
    private View titleTabLine;

    /**
     * Built afresh on each left-button click and kept so the yes and no handlers and
     * ExitClickListener can reach it; it is null until then.
     */
    private PrivacyDisagreeDialog tipsDialog;
    /**
     * Read from metadata in initView; it selects the content background and whether type 3 adds
     * theme=dark.
     */
    private boolean maJiaFlag = false;

    /**
     * May be null; every dismiss path checks it before calling it.
     */
    PrivacyListener listener;

    /**
     * The context must be an Activity, because initView casts it to read the display.
     */
    public PrivacyDialog(Context context){
        super(context);
        this.initView(context);
    }

    /**
     * Shows the page at url (the privacy page from the privacy config) with the know button.
     */
    public PrivacyDialog(Activity activity, String url){
        this(activity);
        setButtonVisible(1);
        loadContentByType(3, url);
    }

    /**
     * Static accessors that let the listener classes in this package reach the dialog's private
     * state.
     */
    static Context getContext(PrivacyDialog dialog) {
        return dialog.context;
    }

    static Dialog getDialog(PrivacyDialog dialog) {
        return dialog;
    }

    static PrivacyDisagreeDialog getTipsDialog(PrivacyDialog dialog) {
        return dialog.tipsDialog;
    }

    public int getViewId(Context context, String layoutName, String type){
        return K3ResUtils.getViewId(context, layoutName, type);
    }

    private void initView(Context context) {
        this.context = context;
        maJiaFlag = MetaDataUtil.getMaJiaFlag(context);
        //设置弹框背景透明
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        //去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击弹框之外的部分弹框不消失
        this.setCanceledOnTouchOutside(false);
        //点击返回键弹框不会消失
        this.setCancelable(false);

        // Inflating with a null parent ignores the root's layout params, so the window attributes
        // set below decide the dialog's size.
        View contentView = LayoutInflater.from(context).inflate(getViewId(context, "kkk_fuse_yinsi_dialog", "layout"), null);
        this.setContentView(contentView);

        Window dialogWindow  = getWindow();
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        Configuration configuration = context.getResources().getConfiguration();
        // Portrait uses 7/8 of the display width and keeps the height. Landscape uses 5/8 of the
        // width and 4/5 of the height. Division happens first, so a 1080-wide portrait display
        // gives 1080/8*7 = 945, and a 1920x1080 landscape display gives 1200 wide by 864 high.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            p.width = d.getWidth() / 8 * 7;
        }else{
            p.height= d.getHeight() / 5 * 4;
            p.width = d.getWidth() / 8 * 5;
        }
        dialogWindow .setAttributes(p);

        this.webView = (WebView)findViewById(getViewId(context, "kkk_fuse_yinsi_wv", "id"));
        LinearLayout contentContainer = (LinearLayout)findViewById(getViewId(context, "kkk_fuse_yinsi_container", "id"));
        ImageView header_close = (ImageView)findViewById(getViewId(context, "kkk_fuse_iv_header_close", "id"));
        this.confirmLayout = (LinearLayout)findViewById(getViewId(context, "kkk_fuse_ll_confirm", "id"));
        this.knowButton = (Button)findViewById(getViewId(context, "kkk_fuse_btn_i_know", "id"));
        Button leftButton = (Button) findViewById(getViewId(context, "kkk_fuse_dialog_btn_let", "id"));
        Button rightButton = (Button) findViewById(getViewId(context, "kkk_fuse_dialog_btn_right", "id"));
        this.titleTab = (LinearLayout) findViewById(getViewId(context, "kkk_fuse_title_tab", "id"));
        this.titleText = (TextView) findViewById(getViewId(context, "kkk_fuse_tv_title", "id"));
        this.titleTabLine = findViewById(getViewId(context, "kkk_fuse_title_tab_line", "id"));

        // maJiaFlag gives the content container a drawable background; otherwise it is
        // transparent.
        if (maJiaFlag){
            contentContainer.setBackgroundDrawable(context.getResources().getDrawable(getViewId(this.context, "kkk_fuse_dialog_bg_bottom_white", "drawable")));
        } else {
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // Both a transparent colour and zero alpha are applied, so the WebView draws no background
        // of its own over the dialog's.
        this.webView.getBackground().setAlpha(0);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is needed by the loaded pages and by the KKKSDK interface registered for type
        // 3.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);

        // The close icon counts as agreeing, like the know and right buttons; only the disagree
        // dialog's no choice leads to onRefuse.
        header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the listener runs with the dialog already
                // closed.
                PrivacyDialog.this.dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        this.knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss
                PrivacyDialog.this.dismiss();

                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        // Each click overwrites tipsDialog with a new dialog; both of its choices close it and
        // this dialog before notifying the listener.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog = new PrivacyDisagreeDialog(PrivacyDialog.this.context);
                tipsDialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();
                        PrivacyDialog.this.dismiss();
                        if (listener != null) {
                            listener.onAgree();
                        }
                    }
                });
                tipsDialog.setNoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();
                        PrivacyDialog.this.dismiss();
                        if (listener != null) {
                            listener.onRefuse();
                        }
                    }
                });
                tipsDialog.show();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog.this.dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

    }

    public void loadContentByType(int type, String url){
        // Any type other than 1, 2 or 3 loads nothing. Types 1 and 2 show bundled asset pages on a
        // white background.
        if(type == 1){
            K3Logger.d("加载本地适龄提示内容");
            this.webView.setBackgroundColor(Color.WHITE);
            this.webView.getSettings().setDefaultTextEncodingName("utf-8");
            this.webView.loadUrl("file:///android_asset/age.html");//调用loadUrl方法为WebView加入链接
            // Links followed from the age page stay in this WebView through PrivacyWebViewClient.
            this.webView.setWebViewClient(new PrivacyWebViewClient(this));
        } else if(type == 2){
            K3Logger.d("加载本地防沉迷提示内容");
            this.webView.setBackgroundColor(Color.WHITE);
            this.webView.getSettings().setDefaultTextEncodingName("utf-8");
            this.webView.loadUrl("file:///android_asset/addiction.html");//调用loadUrl方法为WebView加入链接
            // Links followed from the addiction page are loaded into the same WebView.
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } else if(type == 3){
            // Type 3 needs a URL; a null one is only logged and leaves the WebView without
            // content.
            if (url == null) {
                K3Logger.e("yinsi dialog setContentViewType url is null");
                return;
            }
            // A URL with no ? gets ?a=1 so every later parameter can start with &. For example,
            // base X becomes X?a=1&theme=dark&os=1 when maJiaFlag is false and both metadata lists
            // are empty.
            if (!url.contains("?")){
                url = url + "?a=1";
            }
            if (!maJiaFlag) {
                url = url + "&theme=dark";
            }
            String authList = MetaDataUtil.getPermissionList(context);
            if (!TextUtils.isEmpty(authList)){
                // The permission list and the SDK list are each appended only when non-empty.
                url = url + "&auth_key=" + authList;
            }
            String sdkList = MetaDataUtil.getSDKList(context);
            if (!TextUtils.isEmpty(sdkList)){
                url = url + "&sdk_key=" + sdkList;
            }
            url = url + "&os=1";

            final YinSiJavaScript bridge = new YinSiJavaScript(context);
            // The origin is parsed from the final URL with its query, but only its scheme and host
            // are compared later.
            final Uri bridgeOrigin = Uri.parse(url);
            // The KKKSDK interface is registered before the first load, so the initial page can
            // reach it.
            this.webView.addJavascriptInterface(bridge, "KKKSDK");

            K3Logger.d("webview url : "+url);
            this.webView.loadUrl(url);
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // On each link navigation, the bridge is attached when the target shares the
                    // first page's scheme and host and removed otherwise. A WebView applies
                    // interface changes on the next page load, which view.loadUrl starts right
                    // after.
                    if (isSameOrigin(url, bridgeOrigin)) {
                        view.addJavascriptInterface(bridge, "KKKSDK");
                    } else {
                        view.removeJavascriptInterface("KKKSDK");
                    }
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        }
    }

    /**
     * Compares only scheme and host, ignoring case, so pages with different ports or paths still
     * count as the same origin. A null url, or an origin lacking scheme or host, gives false.
     */
    private static boolean isSameOrigin(String url, Uri origin) {
        if (url == null || origin.getHost() == null || origin.getScheme() == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        return origin.getScheme().equalsIgnoreCase(target.getScheme())
                && origin.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * A missing title view or an empty title leaves the current text in place.
     */
    public void setTitle(String title){
        if (this.titleText != null && !TextUtils.isEmpty(title)){
            this.titleText.setText(title);
        }
    }

    /**
     * All three title views are hidden first. Mode 1 then shows the plain title and mode 2 shows
     * the tab and its line; any other mode leaves all three hidden.
     */
    public void setTitleVisible(int showMode){
        this.titleTab.setVisibility(View.GONE);
        this.titleText.setVisibility(View.GONE);
        this.titleTabLine.setVisibility(View.GONE);
        switch (showMode){
            case 1:
                this.titleText.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.titleTab.setVisibility(View.VISIBLE);
                this.titleTabLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Mode 1 shows only the know button and mode 2 only the confirm layout; any other mode hides
     * both.
     */
    public void setButtonVisible(int showMode){
        this.knowButton.setVisibility(View.GONE);
        this.confirmLayout.setVisibility(View.GONE);
        switch (showMode){
            case 1:
                this.knowButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.confirmLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setListener(PrivacyListener listener){
        this.listener = listener;
    }

    /**
     * Agree is result 0 and refuse result 2; implementers may take either form.
     */
    public static interface PrivacyListener{
        public default void onAgree() { onResult(0, ""); }
        public default void onRefuse() { onResult(2, ""); }
        /**
         * onResult does nothing by default, so an implementer that overrides neither form ignores
         * the outcome.
         */
        public default void onResult(int resultCode, String msg) { }
    }
}
