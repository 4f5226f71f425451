/*
 * Runs ExampleActivity end to end under Robolectric against a local GameServer. Each step calls
 * one activity method, and then until polls the main looper until the matching entry shows up in
 * game.callbacks or the server has recorded the request. The steps must run in this order: login
 * needs init, and the role reports and charge need the logged-in user.
 */
package cn.draritro.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.draritro.gamesdk.R;
import gameserver.GameServer;

/**
 * Runs the example game against the stand-in server under Robolectric and prints each step:
 * mvn -B test -Dtest=ExampleGameRun -Dsurefire.failIfNoSpecifiedTests=false
 * (the name does not end in Test, so a plain `mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleGameRun {

    private static final long TIMEOUT_MS = 20000;

    private ExampleActivity game;

    @Test
    public void run() throws Exception {
        // The port is read by settingsPort from the app's fuse_cfg.properties asset.
        GameServer server = new GameServer(GameServer.settingsPort("src/main/assets/fuse_cfg.properties")).start();
        try {
            // setup drives the activity through create, start and resume, so the SDK call in
            // onResume has already run.
            game = Robolectric.buildActivity(ExampleActivity.class).setup().get();

            step("beforeInit (privacy consent)");
            game.beforeInit();
            // agreePrivacy runs on every poll, so the privacy dialog is accepted whenever it
            // appears; only a beforeInit answer with code 0 ends the wait.
            until("beforeInit answered", () -> {
                agreePrivacy();
                return has("beforeInit 0");
            });

            step("init2");
            game.init();
            // the game hears init once, when both the channel and the fuse init have answered
            until("init answered", () -> has("initOnFinish"));

            step("login");
            game.login();
            until("loginOnFinish", () -> has("loginOnFinish"));
            System.out.println("  server got login: " + server.last("fuse/login"));
            System.out.println("  user JSON from the server: " + game.user);
            // user stays null unless a code-0 login parsed as JSON; the failure message lists
            // every callback received so far.
            assertNotNull("login failed: " + game.callbacks, game.user);

            step("roleCreate / roleLogin");
            game.roleCreate();
            game.roleLogin();
            // Waits for at least two fuse/role requests, one expected per call above.
            until("two role reports", () -> server.received("fuse/role").size() >= 2);
            for (GameServer.Received r : server.received("fuse/role")) {
                System.out.println("  server got role report type " + r.get("type") + ": role " + r.get("role_id") + " "
                        + r.get("role_name") + " level " + r.get("role_level") + " ctime " + r.get("role_ctime")
                        + " money " + r.get("user_money") + " vip " + r.get("vip_level") + " user " + r.get("user_id"));
            }

            step("charge");
            game.charge();
            until("chargeOnFinish", () -> has("chargeOnFinish"));
            GameServer.Received order = server.last("fuse/order");
            System.out.println("  server got order: amount " + order.get("amount") + " product " + order.get("product_id")
                    + " callback_info " + order.get("callback_info") + " uid " + order.get("uid"));
            System.out.println("  channel charged order " + game.channel.lastCharge.getOrderId() + ", ended unpaid");
            // lastCharge is the charge info ExampleChannel received, so this checks the order id
            // that was filled in before the channel was called.
            assertTrue(game.channel.lastCharge.getOrderId().startsWith("OD"));
            // This is a prefix match, so "chargeOnFinish -1" would also match codes such as -10 or
            // -100.
            assertTrue(has("chargeOnFinish " + ExampleChannel.PAY_NOT_PAID));

            step("executeExtendFunction");
            assertEquals(false, game.extendFunction());

            step("done; game callbacks in order:");
            for (String c : game.callbacks) {
                System.out.println("  " + c);
            }
        } finally {
            // Stops the server even when a step times out or an assertion fails.
            server.stop();
        }
    }

    /**
     * Matches by prefix over every entry received so far, regardless of order, so an answer from
     * an earlier step still counts.
     */
    private boolean has(String prefix) {
        return game.callbacks.stream().anyMatch(c -> c.startsWith(prefix));
    }

    /** Clicks "agree" on the privacy dialog when it shows. */
    private static void agreePrivacy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        View agree = dialog.findViewById(R.id.kkk_fuse_dialog_btn_right);
        if (agree != null && agree.isShown()) {
            System.out.println("  privacy dialog shown: clicking agree");
            agree.performClick();
        }
    }

    /** Idles the main looper (HTTP replies arrive there) until done, for at most TIMEOUT_MS. */
    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Advances the paused main looper's clock by 50 ms so queued callbacks run. The
            // condition is checked before the deadline, so a success found on the last round still
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The real sleep gives background threads time to post their results; at 50 ms per
            // round, the 20000 ms budget allows at most about 400 rounds.
            Thread.sleep(50);
        }
    }

    private static void step(String name) {
        System.out.println("== " + name);
    }
}
