/*
 * Checks what the SDK posts to the server for data reports and run logs. ApmEventReporter events
 * must carry the game and channel ids, device ids, the logged-in user and the role data of
 * SdkTestBase.role(). RunLogManager keeps entries in a cache: twelve entries send nothing, the
 * thirteenth sends the first twelve in one request, and a second request later carries the rest.
 * Entries logged from four threads at once must all reach the server. The run-log tests clear the
 * cache first, since the SDK already logged while it was started in setUp.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.base.util.log.RunLogManager;
import cn.draritro.gamesdk.fuse.util.ApmEventReporter;
import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ReportJobTest extends SdkTestBase {
    // J24
    @Test
    public void apmEventCarriesGameDeviceUserAndRole() throws Exception {
        init();
        login();
        // Clears the records so awaitReport finds this event and not one from init or login.
        server.received().clear();
        // Passes opt type 2, privacy version v3 and the role from role(), each checked below.
        ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_ROLE_LEVEL, 2, "v3", role());
        JSONObject e = awaitReport("sdk_role_level", null);
        assertEquals("1001", e.getString("game_id"));
        assertEquals("2001", e.getString("package_id"));
        assertEquals("1", e.getString("from_id"));
        // channel and platform_version carry the channelName and channelVersion that setUp puts
        // into Config.
        assertEquals("example", e.getString("channel"));
        assertEquals("1.0", e.getString("platform_version"));
        assertEquals("10.4.4", e.getString("version"));
        assertEquals(CommonParamMap.get("device_uuid"), e.getString("device_uuid"));
        assertEquals(CommonParamMap.get("utma"), e.getString("utma"));
        assertEquals(app.getPackageName(), e.getString("app_pkg"));
        String userId = CommonBackLoginInfo.getInstance().userId;
        assertTrue(userId != null && !userId.isEmpty());
        assertEquals(userId, e.getString("user_id"));
        assertEquals(CommonBackLoginInfo.getInstance().guid, e.getString("guid"));
        assertEquals("2", e.getString("opt_type"));
        assertEquals("v3", e.getString("user_privacy_version"));
        // The role fields are joined into one string so a failure shows all of them at once.
        assertEquals("r1 hero 12 3 100 s1 server one", e.getString("role_id") + " " + e.getString("role_name") + " "
                + e.getString("role_level") + " " + e.getString("vip_level") + " " + e.getString("balance") + " "
                + e.getString("server_id") + " " + e.getString("server_name"));

        // the privacy event is built without the context; no opt type, no role
        ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_PRIVACY);
        JSONObject p = awaitReport("sdk_privacy", null);
        // getString throws on a missing key, so the three keys are present, and the empty joined
        // string shows each of them is empty.
        assertEquals("", p.getString("app_pkg") + p.getString("opt_type") + p.getString("role_id"));
        assertEquals(userId, p.getString("user_id"));
    }

    private List<GameServer.Received> runLogs() {
        return server.received("data/runlog/sdk_process_log_text");
    }

    /**
     * Each run-log request body is a JSON object whose log_json field is a string holding the
     * array of entries.
     */
    private static JSONArray logs(GameServer.Received r) throws Exception {
        return new JSONArray(new JSONObject(r.body).getString("log_json"));
    }

    // J25
    @Test
    public void runLogSendsBatchesOfTwelveThenWorkerDrainsTheRest() throws Exception {
        // the SDK started with the application only (attachBaseContext2, initApplication2)
        RunLogManager.INSTANCE.getRunLogJsonCaches().clear();
        // Twelve entries fill the cache without a send, which settle gives 600 ms to show.
        for (int i = 1; i <= 12; i++) {
            RunLogManager.putLogSdk("demo", LogMode.INIT, "step" + i, "label");
        }
        settle();
        assertTrue(runLogs().isEmpty());

        // The thirteenth entry, in PAY mode, starts the first send.
        RunLogManager.putLogSdk("demo", LogMode.PAY, "step13", "pay");
        await(() -> runLogs().size() == 1);
        JSONArray first = logs(runLogs().get(0));
        assertEquals(12, first.length());
        // Entries keep their order; content joins the tag and the step with -->, and mode is the
        // lower-case mode name.
        assertEquals("demo-->step1 init label", first.getJSONObject(0).getString("content") + " "
                + first.getJSONObject(0).getString("mode") + " " + first.getJSONObject(0).getString("request_label"));
        assertEquals("demo-->step12", first.getJSONObject(11).getString("content"));

        // The second request, sent without any further logging, holds only the thirteenth entry.
        await(() -> runLogs().size() == 2);
        JSONArray rest = logs(runLogs().get(1));
        assertEquals(1, rest.length());
        assertEquals("demo-->step13 pay", rest.getJSONObject(0).getString("content") + " " + rest.getJSONObject(0).getString("mode"));
    }

    @Test
    public void runLogLosesNoEntryLoggedFromSeveralThreads() throws Exception {
        RunLogManager.INSTANCE.getRunLogJsonCaches().clear();
        // Four threads of 600 entries each give the 2400 entries that must all arrive.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 600; i++) {
                    RunLogManager.putLogSdk("demo", LogMode.INIT, "step" + i, "label");
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // Sums the entries over every run-log request, however they were batched; BooleanSupplier
        // cannot throw checked exceptions, so a parse failure is wrapped.
        await(() -> {
            int sent = 0;
            for (GameServer.Received r : runLogs()) {
                try {
                    sent += logs(r).length();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return sent == 2400;
        });
    }
}
