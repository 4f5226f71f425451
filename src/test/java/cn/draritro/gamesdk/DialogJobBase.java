package cn.draritro.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.share.AddictionManager;
import cn.draritro.gamesdk.fuse.share.FuseManager;
import gameserver.GameServer;

/** Dialog and event helpers shared by the charge, real-name, addiction and update tests. */
public abstract class DialogJobBase extends SdkTestBase {
    @After
    public void restore() throws Exception {
        AddictionManager.getInstance().stopOnlineStatistics();
        AddictionManager.setRealNameChecking(false);
        Field f = AddictionManager.class.getDeclaredField("confirmDialog");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** init2, waiting until both the channel and the fuse init succeeded. */
    protected void initDone() {
        init();
        await(() -> FuseManager.getInstance().isInitSuccess());
    }

    protected static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + ",\"data\":" + JSONObject.quote(data) + "}";
    }

    /** The latest dialog when it is a T and showing, else null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? (T) d : null;
    }

    protected static <T extends Dialog> T awaitDialog(Class<T> type) {
        await(() -> showing(type) != null);
        return showing(type);
    }

    /** The visible texts of a dialog, joined with "|". */
    protected static String text(Dialog d) {
        StringBuilder sb = new StringBuilder();
        for (TextView v : texts(d.getWindow().getDecorView(), new ArrayList<>())) {
            sb.append(v.getText()).append('|');
        }
        return sb.toString();
    }

    private static List<TextView> texts(View v, List<TextView> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (v instanceof TextView) {
            into.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The visible view of a dialog showing exactly this text, or null. */
    protected static TextView view(Dialog d, String text) {
        for (TextView v : texts(d.getWindow().getDecorView(), new ArrayList<>())) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        return null;
    }

    protected static void click(Dialog d, String text) {
        view(d, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected View field(Dialog d, String id) {
        return d.findViewById(K3ResUtils.getViewId(activity, id, "id"));
    }

    /** Fills in and submits the real-name form. */
    protected void submit(Dialog d, String name, String idNumber) {
        ((EditText) field(d, "kkk_fuse_et_real_name")).setText(name);
        ((EditText) field(d, "kkk_fuse_et_id_number")).setText(idNumber);
        field(d, "kkk_fuse_btn_submit").performClick();
    }

    /** Track events the server received with this event id. */
    protected static List<GameServer.Received> events(int id) {
        List<GameServer.Received> list = new ArrayList<>();
        for (GameServer.Received r : server.received("track/event")) {
            if (String.valueOf(id).equals(r.get("event_id"))) {
                list.add(r);
            }
        }
        return list;
    }
}
