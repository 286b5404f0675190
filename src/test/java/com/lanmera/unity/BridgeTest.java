/*
 * Robolectric tests of the methods Unity calls on MainGameActivity. Each test builds the activity,
 * calls those methods and reads the result from recorded hooks, the decor view, started intents or
 * ShadowLog entries. Much of this work is posted to the main looper, so several tests assert once
 * before idle() and once after it. That is how they tell queued work from work done at once.
 * Static state (Helper's context, XUtil's level) is put back at the end of the tests that change
 * it.
 */
package com.lanmera.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.lanmera.unity.util.XUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /** MainGameActivity with its report hooks observed: each call as "hook(data) onMain". */
    public static class HookedActivity extends MainGameActivity {
        /**
         * Filled in call order; read only after the calling thread has been joined and the main
         * looper idled.
         */
        final List<String> hooks = new ArrayList<>();

        /**
         * The suffix records which looper ran the hook, so a hook posted to the main thread reads
         * " onMain" even when the request came from another thread.
         */
        private void record(String hook) {
            hooks.add(hook + (Looper.myLooper() == Looper.getMainLooper() ? " onMain" : " offMain"));
        }

        @Override
        protected void OnHandlerEnterGame(XGameInfo roleInfo) {
            record("enterGame(" + describe(roleInfo) + ")");
        }

        @Override
        protected void OnHandlerUpdateRoleInfoMessage(ESendGameInfo type, XGameInfo roleInfo) {
            record("updateRole(" + type + " " + describe(roleInfo) + ")");
        }

        @Override
        protected void OnHandlerLogoutMessage() {
            record("logout()");
        }

        @Override
        protected void OnHandlerRequestExitMessage() {
            record("exit()");
        }
    }

    /**
     * Joins all eighteen fields in request-parameter order, so one expected string checks that
     * each argument landed in its own field. Numbers go through string concatenation, and a null
     * String field prints as "null" via String.join.
     */
    static String describe(XGameInfo i) {
        return String.join(",", i.AccountID, i.RoleID, i.RoleName, "" + i.RoleLevel, i.RoleType, i.RoleGender,
                i.RoleTotalExp, i.VipLevel, "" + i.RealMoney, "" + i.GameMoney, i.RoleCreateTime, i.GuildID,
                i.GuildName, "" + i.GuildLevel, i.GuildCaptainID, i.GuildCaptainName, i.ServerID, i.ServerName);
    }

    /**
     * Prefixes each message with its numeric priority, so Log.DEBUG (3) with "debug" gives "3
     * debug"; the expected lists are built from the same Log constants.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    private static MainGameActivity start() {
        return Robolectric.buildActivity(MainGameActivity.class).setup().get();
    }

    @Test
    public void initHandshakeKeepsTheFirstNameAndUnityCallsNeedOne() {
        MainGameActivity activity = start();
        // Before any object name is set, a Unity call is expected to throw NullPointerException,
        // so the name must be set first.
        assertThrows(NullPointerException.class, () -> activity.callUnityFunc("MsgOnInitSuccess", "{}"));

        // Two names in a row: the test expects both messages to go to GameRoot, with the first
        // call sending MsgOnInitSuccess and the second MsgOnInitFailed.
        activity.setUnityGameObjectName("GameRoot");
        activity.setUnityGameObjectName("Other");

        assertEquals(Arrays.asList("GameRoot.MsgOnInitSuccess {}", "GameRoot.MsgOnInitFailed {}"), Unity.messages());
    }

    @Test
    public void roleAndSessionReportsReachTheirHooksOnTheMainThreadWithDataPacked() throws Exception {
        HookedActivity activity = Robolectric.buildActivity(HookedActivity.class).setup().get();
        // The calls come from a separate thread, as Unity makes them; join() ensures all five have
        // returned before the first assertion.
        Thread unity = new Thread(() -> {
            activity.requestEnterGame("acc", "rid", "Hero", 12, "mage", "f", "1200", "3", 60L, 600L, "2026-01-01",
                    "gid", "Guild", 2, "cap", "Captain", "s1", "Server 1");
            activity.requestUpdateRole(3, "acc", "rid", "Hero", 13, "mage", "f", "1300", "3", 61L, 601L,
                    "2026-01-01", "gid", "Guild", 2, "cap", "Captain", "s1", "Server 1");
            activity.requestUpdateRole(4, "acc", "rid", "Hero", 13, "mage", "f", "1300", "3", 61L, 601L,
                    "2026-01-01", "gid", "Guild", 2, "cap", "Captain", "s1", "Server 1");
            activity.requestLogout("{}");
            activity.requestExit("{}");
        });
        unity.start();
        unity.join();
        // Still empty: the requests only queued their hooks on the main looper.
        assertEquals(new ArrayList<String>(), activity.hooks);

        // Running the main looper now delivers the five queued hooks in call order.
        shadowOf(Looper.getMainLooper()).idle();

        // Both updateRole calls send the same level-13 data, so one string serves for both lines.
        String role = "acc,rid,Hero,13,mage,f,1300,3,61,601,2026-01-01,gid,Guild,2,cap,Captain,s1,Server 1";
        // Type 3 is expected to arrive as LevelUp and type 4 as null, while the role data is still
        // passed through unchanged.
        assertEquals(Arrays.asList(
                "enterGame(acc,rid,Hero,12,mage,f,1200,3,60,600,2026-01-01,gid,Guild,2,cap,Captain,s1,Server 1) onMain",
                "updateRole(LevelUp " + role + ") onMain",
                "updateRole(null " + role + ") onMain",
                "logout() onMain",
                "exit() onMain"), activity.hooks);
    }

    @Test
    public void immersiveModeSetsDecorViewFlagsOnceTheMainThreadRuns() {
        MainGameActivity activity = start();
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // The flags are applied only when the posted work runs, so the visibility still reads 0
        // until idle().
        activity.TurnImmersiveModeOn(flags);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void helperAnswersFromItsContextOnly() {
        MainGameActivity activity = start();
        // With a null context the getters are expected to return "" and InstallApk to start
        // nothing.
        Helper.SetContext(null);
        assertEquals("", Helper.GetPackageName());
        assertEquals("", Helper.GetVersionName());
        Helper.InstallApk("/sdcard/game.apk");
        assertNull(shadowOf(activity).getNextStartedActivity());

        Helper.SetContext(activity);
        assertEquals("com.lanmera.kdwanbxhc", Helper.GetPackageName());
        assertEquals("1.0", Helper.GetVersionName());
        assertTrue(Helper.GetTotalMemory() > 0);
        // With a context set, the path is expected to become a file URI in an ACTION_VIEW intent
        // with the APK MIME type.
        Helper.InstallApk("/sdcard/game.apk");

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("file:///sdcard/game.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // SetContext is static, so clearing it keeps this activity out of later tests.
        Helper.SetContext(null);
    }

    @Test
    public void pushInitLogsItsValues() {
        // The three values are expected in one DEBUG line under the XGameDebug tag, in the form "a
        // : … s : … c : …".
        XGPushHelp.getInstance().InitPush("access", "secret", "channel");

        assertTrue(logs("XGameDebug").contains(Log.DEBUG + " a : access s : secret c : channel"));
    }

    @Test
    public void logsAtEachLevelFromTheLevelSetAndXLogOnlyWhenOn() {
        XUtil util = new XUtil();
        XUtil.LogDebug("debug");
        XUtil.LogInfo("info");
        XUtil.LogWarning("warning");
        XUtil.LogError("error");
        // LogDebug and friends are static while SetLogLevel is called on an instance, so the level
        // is shared. After Warning, the test expects only the warning and error lines.
        util.SetLogLevel(XUtil.ELevelCode.Warning);
        XUtil.LogDebug("debug 2");
        XUtil.LogInfo("info 2");
        XUtil.LogWarning("warning 2");
        XUtil.LogError("error 2");
        // Resets the shared level to Debug so later tests log at every level.
        util.SetLogLevel(XUtil.ELevelCode.Debug);

        assertEquals(Arrays.asList(Log.DEBUG + " debug", Log.INFO + " info", Log.WARN + " warning",
                Log.ERROR + " error", Log.WARN + " warning 2", Log.ERROR + " error 2"), logs("XGaemUnity"));

        MainGameActivity activity = start();
        // XLog is expected to stay silent until SetLog(true) and then log at INFO under
        // XGameDebug.
        activity.XLog("hidden");
        activity.SetLog(true);
        activity.XLog("shown");
        List<String> bridgeLog = logs("XGameDebug");
        assertTrue(bridgeLog.contains(Log.INFO + " shown"));
        assertFalse(bridgeLog.contains(Log.INFO + " hidden"));
    }
}
