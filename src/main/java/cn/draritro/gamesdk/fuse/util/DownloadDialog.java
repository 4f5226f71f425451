/*
 * Shows an update prompt built from an UpdateInfo, reports download progress and speed in it, and
 * also holds a pending-order store used by the order callbacks. The caller drives the dialog
 * through its states. initView picks one or two buttons from the update type. showDownloading, or
 * setType(2), reveals the progress area and disables the right button. showFinished turns that
 * button into an install action. The setters touch views that initView assigns, so they need a
 * non-null UpdateInfo at construction. The static order helpers keep each order's JSON in
 * SharedPreferences by id and post it to the order URL. They resend after a delay on a nonzero
 * code and drop the entry on success.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.db.bean.OrderBean;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.entity.UpdateInfo;
import cn.draritro.gamesdk.fuse.http.CommonSdkHttp;
import cn.draritro.gamesdk.fuse.http.HostFuse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDialog extends Dialog {

    /**
     * Divider between the two buttons; it is hidden whenever only the right button shows.
     */
    private View vfuse_dialog_line;

    private Button vfuse_dialog_btn_left;

    private Button vfuse_dialog_btn_right;

    private SeekBar vfuse_seekbar;

    private TextView vfuse_tv_downspeed;

    /**
     * Source of the title, the HTML content, the browser URL and the update type; when it is null,
     * initView leaves every view field unset.
     */
    private UpdateInfo updateInfo;

    private RelativeLayout vfuse_rl_down;

    private Context context;

    /**
     * Row holding the open-in-browser link, which is visible only in the downloading state.
     */
    private LinearLayout vfuse_ll_do_to_web;

    public DownloadDialog(Context context, UpdateInfo info) {
        super(context);
        this.context = context;
        this.updateInfo = info;
        //点击弹框之外的部分是否可以消失
        this.setCanceledOnTouchOutside(true);
        //设置弹框背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView runs after requestWindowFeature because a window feature can only be requested
        // before setContentView, which initView calls.
        initView(context);
    }

    /**
     * Resolves a view id by resource name at runtime through K3ResUtils with the stored context,
     * so views are found by name rather than through generated constants.
     */
    private int findResId(String resName){
        return K3ResUtils.getViewId(this.context, resName, "id");
    }

    private void initView(Context context) {
        // With no update info, nothing is inflated and all view fields stay null; the setters
        // below dereference them, so callers must pass info.
        if (this.updateInfo == null) return;
        //点击返回键弹框不消失
        this.setCancelable(false);
        //设置弹框内容
        this.setContentView(K3ResUtils.getViewId(context, "kkk_fuse_down_seekbar", "layout"));
        TextView vfuse_dialog_title = (TextView) findViewById(findResId("kkk_fuse_dialog_title"));
        TextView vfuse_dialog_content = (TextView) findViewById(findResId("kkk_fuse_dialog_content"));
        vfuse_dialog_title.setText(this.updateInfo.getTitle());

        // Html.fromHtml parses the content as HTML and toString keeps only its plain text; trim
        // drops leading and trailing whitespace such as the newlines left by block tags.
        String content = Html.fromHtml(this.updateInfo.getContent()).toString().trim();
        vfuse_dialog_content.setText(content);
        vfuse_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        this.vfuse_tv_downspeed = (TextView) findViewById(findResId("kkk_fuse_tv_downspeed"));
        TextView vfuse_tv_do_to_web = (TextView) findViewById(findResId("kkk_fuse_tv_do_to_web"));
        vfuse_tv_do_to_web.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vfuse_tv_do_to_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a context, info or a non-empty URL the click does nothing; otherwise the
                // URL goes to whatever app handles ACTION_VIEW for it.
                if (DownloadDialog.this.context == null || updateInfo == null || TextUtils.isEmpty(updateInfo.getUrl())) {
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context
                    // is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(updateInfo.getUrl()));
                    DownloadDialog.this.context.startActivity(intent);
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DownloadDialog.this.context, "打开浏览器失败", Toast.LENGTH_LONG).show();
                }

            }
        });
        this.vfuse_seekbar = (SeekBar) findViewById(findResId("kkk_fuse_seekbar"));
        // The listener consumes every touch event, so the user cannot drag the bar and only
        // setProgress moves it.
        this.vfuse_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.vfuse_dialog_btn_left = (Button) findViewById(findResId("kkk_fuse_dialog_btn_left"));
        this.vfuse_dialog_btn_right = (Button) findViewById(findResId("kkk_fuse_dialog_btn_right"));
        this.vfuse_rl_down = (RelativeLayout)findViewById(findResId("kkk_fuse_rl_down"));
        // The progress area and the browser link stay hidden until showDownloading.
        this.vfuse_rl_down.setVisibility(View.GONE);
        this.vfuse_dialog_line = findViewById(findResId("kkk_fuse_dialog_line"));
        this.vfuse_ll_do_to_web = (LinearLayout) findViewById(findResId("kkk_fuse_ll_do_to_web"));
        this.vfuse_ll_do_to_web.setVisibility(View.GONE);
        int updateType = this.updateInfo.getUpdateType();
        // Type 1 shows only the right button with no divider, so there is no way to defer. Types 2
        // and 3 show both buttons and the divider. Any other type keeps the layout's own
        // visibility and texts.
        switch (updateType) {
            case 1: // 强制更新
                this.vfuse_dialog_line.setVisibility(View.GONE);
                vfuse_dialog_btn_left.setVisibility(View.GONE);
                vfuse_dialog_btn_right.setVisibility(View.VISIBLE);
                vfuse_dialog_btn_right.setText("立即更新");
                break;
            case 2: // 非强制更新
            case 3:
                this.vfuse_dialog_line.setVisibility(View.VISIBLE);
                vfuse_dialog_btn_left.setVisibility(View.VISIBLE);
                vfuse_dialog_btn_right.setVisibility(View.VISIBLE);
                vfuse_dialog_btn_left.setText("稍后更新");
                vfuse_dialog_btn_right.setText("立即更新");
                break;
        }
    }

    /**
     * 设置右边按钮点击事件
     */
    public void setRightButtonListener(View.OnClickListener listener){
        // The button is null only when initView returned early for missing info.
        if (vfuse_dialog_btn_right != null) {
            vfuse_dialog_btn_right.setOnClickListener(listener);
        }
    }

    /**
     * Each call replaces the earlier listener; the left button is hidden for type 1 and in the
     * downloading state, so its listener cannot fire then.
     */
    public void setLeftButtonListener(View.OnClickListener listener){
        if (vfuse_dialog_btn_left != null) {
            vfuse_dialog_btn_left.setOnClickListener(listener);
        }
    }

    /**
     * Type 2 is the downloading state (see showDownloading); other types keep the current state.
     */
    public void setType(int type){
        if (type == 2) {
            showDownloading();
        }
    }

    public void setProgress(int progress){
        // SeekBar clamps values to its range, and that range comes from the inflated layout
        // because this class never sets it.
        this.vfuse_seekbar.setProgress(progress);
    }

    public void setSpeed(long speed){
        // Integer division truncates at each step, and a zero or negative speed falls through to
        // plain bytes. For example, 500 gives 500B/S. 300000 gives 292 KB, hence 292KB/S. 3000000
        // gives 2929 KB, hence 2 MB, so the MB branch prints 2929/1024.0, shown as 2.86MB/S.
        long kb_speed = speed / 1024;
        if (kb_speed > 0){
            long mb_speed = kb_speed / 1024;
            if (mb_speed > 0){
                // The MB figure divides the already truncated KB count as a float and shows two
                // decimals.
                this.vfuse_tv_downspeed.setText(String.format("下载速度：%.2fMB/S", kb_speed / 1024.0f));
            }else {
                this.vfuse_tv_downspeed.setText("下载速度：" + kb_speed + "KB/S");
            }
        } else {
            this.vfuse_tv_downspeed.setText("下载速度：" + speed + "B/S");
        }
    }

    /**
     * Replaces the speed line verbatim, for callers that format their own text.
     */
    public void setSpeedText(String speedText){
        this.vfuse_tv_downspeed.setText(speedText);
    }

    /**
     * This state hides the left button and divider and disables the right one, so the user has no
     * button action until showFinished re-enables it.
     */
    public void showDownloading(){
        this.vfuse_rl_down.setVisibility(View.VISIBLE);
        this.vfuse_ll_do_to_web.setVisibility(View.VISIBLE);
        this.vfuse_dialog_btn_left.setVisibility(View.GONE);
        this.vfuse_dialog_line.setVisibility(View.GONE);
        this.vfuse_dialog_btn_right.setText("下载中");
        this.vfuse_dialog_btn_right.setEnabled(false);
    }

    /**
     * Hides the browser link, the speed line and the bar, and relabels the right button for
     * installing.
     */
    public void showFinished(View.OnClickListener listener){
        this.vfuse_tv_downspeed.setText("下载完成");
        this.vfuse_dialog_btn_right.setText("安装");
        this.vfuse_ll_do_to_web.setVisibility(View.GONE);
        this.vfuse_tv_downspeed.setVisibility(View.GONE);
        this.vfuse_seekbar.setVisibility(View.GONE);

        // The given listener replaces any earlier right-button listener, such as one from
        // setRightButtonListener, and the button is re-enabled after showDownloading disabled it.
        this.vfuse_dialog_btn_right.setOnClickListener(listener);
        this.vfuse_dialog_btn_right.setEnabled(true);
    }

    /**
     * The install state whose button installs reporter's apkFile (defaultApk when that is null),
     * then opens fuse view 80005.
     */
    public void showFinished(ApmEventReporter reporter, File defaultApk){
        showFinished(new InstallApkClickListener(reporter, defaultApk));
    }

    // The pending-order store of OrderBalanceCallback and OrderRetryCallback (their logs call it
    // OrderManager): each order's data kept by id, sent to the server until it is taken.

    private static Handler orderHandler;

    /** The order data paid from the balance: the stored data with balance, pay_type and order_amount. */
    static JSONObject buildOrderData(OrderBean orderBean, int balance, int payType, int orderAmount) throws JSONException {
        // Reparsing the stored JSON text builds a new object, so orderBean.jsonData itself is left
        // as it was; put then adds or overwrites the three keys.
        JSONObject data = new JSONObject(orderBean.jsonData.toString());
        data.put("balance", balance);
        data.put("pay_type", payType);
        data.put("order_amount", orderAmount);
        return data;
    }

    /**
     * Orders live in the private preferences file kkk_fuse_orders of the SDK's current activity,
     * so FuseSdk must already hold an activity.
     */
    static SharedPreferences getDbHelper() {
        return FuseSdk.getInstance().getActivity().getSharedPreferences("kkk_fuse_orders", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new OrderDao per call; it holds nothing but the preferences it writes to.
     */
    static OrderDao getOrderDao(SharedPreferences db) {
        return new OrderDao(db);
    }

    /**
     * Posts the order's current JSON to the order URL; OrderRetryCallback then removes the stored
     * entry or schedules a resend via message 119.
     */
    static void notifyOrder(OrderBean orderBean) {
        CommonSdkHttp.post(FuseSdk.getInstance().getActivity(), HostFuse.BASIC_URL_ORDER, orderBean.jsonData,
                new OrderRetryCallback(orderBean), LogMode.PAY);
    }

    /** Message 119 (obj: the order) sends the order again. */
    static Handler getHandler() {
        // The handler is created lazily on first use and bound to the main looper, so resends run
        // on the main thread whichever thread asked for them.
        if (orderHandler == null) {
            orderHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Other message codes are ignored.
                    if (msg.what == 119) {
                        notifyOrder((OrderBean) msg.obj);
                    }
                }
            };
        }
        return orderHandler;
    }

    static void finishOrder(OrderBean orderBean) {
        // Removes the entry under the same string id that updateJsondata writes; apply writes to
        // disk in the background.
        getDbHelper().edit().remove(String.valueOf(orderBean.id)).apply();
    }

    /**
     * Thin writer over the orders preferences, with one string entry per order id holding its JSON
     * text.
     */
    static class OrderDao {
        final SharedPreferences db;

        OrderDao(SharedPreferences db) {
            this.db = db;
        }

        void updateJsondata(OrderBean orderBean) {
            // putString overwrites any earlier entry for the id, so the store holds the last
            // written JSON; apply commits it in the background.
            db.edit().putString(String.valueOf(orderBean.id), orderBean.jsonData.toString()).apply();
        }
    }
}
