package cn.draritro.gamesdk;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.draritro.component.tools.view.K3ResUtils;
import gameserver.GameServer;

/** Start-up tests: halt windows, dialogs, data reports. */
public abstract class InitJobBase extends SdkTestBase {

    /** A halt notice window from now+fromHours to now+toHours. */
    protected static String[] halt(int fromHours, int toHours, String content) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        return new String[]{f.format(new Date(now + fromHours * 3600_000L)), f.format(new Date(now + toHours * 3600_000L)), content};
    }

    protected static Dialog shown(Class<?> type) {
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, String id) {
        dialog.findViewById(K3ResUtils.getViewId(dialog.getContext(), id, "id")).performClick();
    }

    /** Waits for a data report of event pn with that opt_type. */
    protected static GameServer.Received report(String pn, String optType) {
        GameServer.Received[] found = new GameServer.Received[1];
        await(() -> {
            for (GameServer.Received r : server.received("data/domestic")) {
                if (r.body.contains("\"pn\":\"" + pn + "\"") && r.body.contains("\"opt_type\":\"" + optType + "\"")) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
