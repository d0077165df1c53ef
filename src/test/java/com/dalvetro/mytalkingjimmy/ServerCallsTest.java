/*
 * Tests the app's calls to GameServer. The tests read the requests GameServer records and set its
 * answers (version, sing, result, url) through static fields. Each test uses an AlbermActivity as
 * the context and sets Settings.userId. tearDown restores the default answers and starts the
 * server again, because one test stops it. The file also checks the URL escaping in
 * Settings.change and the reports made by the ad listeners.
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvetro.mytalkingjimmy.utils.ADs;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.WebAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        GameServer.requests.clear();
        activity = Robolectric.buildActivity(AlbermActivity.class).setup().get();
        // Calls that take no user id are expected to send this one, as the checks for 1013 to 1016
        // show.
        Settings.userId = "device-1";
    }

    @After
    public void tearDown() throws Exception {
        // Resets the answers the other tests expect and restarts the server, which
        // aRefusedComment... stops.
        GameServer.version = "2.9";
        GameServer.sing = "1";
        GameServer.result = "1";
        GameServer.start();
    }

    /** Waits for the request with this code and checks that it holds just these keys and values. */
    void arrived(final String code, String... fields) throws Exception {
        // The request must hold exactly one key beyond the given pairs. For example,
        // arrived("1002", "userId", "user-1", "version", "2.9") passes four strings and so expects
        // 4 / 2 + 1 = 3 keys.
        assertTrue(code, Host.runUntil(3000, () -> !GameServer.received(code).isEmpty()));
        JSONObject request = GameServer.received(code).get(0);
        assertEquals(request.toString(), fields.length / 2 + 1, request.length());
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(code, fields[i + 1], request.getString(fields[i]));
        }
    }

    /** Logs in and waits for the answer. */
    void login() throws Exception {
        // Counting the requests beforehand makes the wait end on this login's request and not on
        // an earlier one. The extra 100 ms gives the answer time to be handled before the caller
        // checks what it changed.
        int before = GameServer.requests.size();
        new WebAccess().Login(activity, "user-1", "imei-1");
        assertTrue(Host.runUntil(3000, () -> GameServer.requests.size() > before));
        Host.run(100);
    }

    @Test
    public void eachCallArrivesWithItsFields() throws Exception {
        WebAccess web = new WebAccess();
        web.Login(activity, "user-1", "imei-1");
        web.versions(activity, "user-1");
        web.comment(activity, "user-1", "nice cat");
        web.watchAd("user-1", "piano");
        web.clickAd("user-1", "magic");
        web.rspUpload(activity, "1", "2");
        web.uploadShare(activity, "wx");
        web.uploadVideoRecord();
        web.uploadMikiRecord();
        arrived("1010", "deviceId", "imei-1", "userId", "user-1");
        arrived("1002", "userId", "user-1", "version", "2.9");
        arrived("1004", "userId", "user-1", "comment", "nice cat");
        arrived("1007", "userId", "user-1", "adCode", "piano");
        arrived("1008", "userId", "user-1", "adCode", "magic");
        arrived("1013", "userId", "device-1", "userRsp", "1", "jimmyRsp", "2");
        arrived("1014", "userId", "device-1", "shareType", "wx");
        arrived("1015", "userId", "device-1");
        arrived("1016", "userId", "device-1");
        Host.run(200);
        // None of these answers may produce a toast, unlike the refused comment below.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theUpdateDialogShowsOnlyForANewerVersionWithResultOne() throws Exception {
        // With the answers that tearDown restores, no update dialog appears. A newer version 3.0
        // with result "0" shows none either.
        login();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        GameServer.version = "3.0";
        GameServer.result = "0";
        login();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        GameServer.result = "1";
        GameServer.url = "http://127.0.0.1/jimmy.apk";
        login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Accepting the dialog starts a view intent with the url from the answer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(50);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1/jimmy.apk", update.getDataString());
    }

    @Test
    public void canSingFollowsOneAndZeroOnly() throws Exception {
        // Only "1" makes canSing true. "0" makes it false, and an unknown value such as "maybe"
        // must not set it.
        GameServer.sing = "0";
        login();
        assertFalse(Settings.canSing);
        GameServer.sing = "maybe";
        login();
        assertFalse(Settings.canSing);
        GameServer.sing = "1";
        login();
        assertTrue(Settings.canSing);
    }

    @Test
    public void aRefusedCommentShowsTheServersWordsAndNoServerChangesNothing() throws Exception {
        // A comment of only blanks is refused, and the toast shows the text the server sent back.
        new WebAccess().comment(activity, "user-1", "   ");
        assertTrue(Host.runUntil(3000, () -> ShadowToast.getLatestToast() != null));
        assertEquals("The comment is empty", ShadowToast.getTextOfLatestToast());

        // With the server stopped, answers that would clear canSing and show the update dialog
        // must have no effect.
        GameServer.stop();
        GameServer.version = "3.0";
        GameServer.sing = "0";
        Settings.canSing = true;
        new WebAccess().Login(activity, "user-1", "imei-1");
        Host.run(1500);
        assertTrue(Settings.canSing);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void changeEscapesWhatAUrlMayNotHoldAndDropsThePort() {
        // Worked case: ":8080" is removed, '{' becomes %7B, '"' becomes %22 and the space becomes
        // %20, while ':' and '/' are kept.
        assertEquals("http://127.0.0.1/interface/interface.php?param=%7B%22comment%22:%22a%20b%22%7D",
                Settings.change("http://127.0.0.1:8080/interface/interface.php?param={\"comment\":\"a b\"}"));
    }

    @Test
    public void theAdsLoadAndReportTheirSection() throws Exception {
        ADs.newAD(activity);
        ADs.getAD("device-1");
        // In the InterstitialAd of this build, isLoaded is true once loadAd was called, so only
        // the test and flower ads are requested by these calls.
        assertTrue(Settings.adTest.isLoaded() && Settings.adFlower.isLoaded());
        assertFalse(Settings.adDance.isLoaded() || Settings.adSing.isLoaded());
        // Opening the dance ad reports 1007 and leaving the app reports 1008, both with the
        // section "dance". Closing the ad requests it again.
        Settings.adDance.getAdListener().onAdOpened();
        Settings.adDance.getAdListener().onAdLeftApplication();
        arrived("1007", "userId", "device-1", "adCode", "dance");
        arrived("1008", "userId", "device-1", "adCode", "dance");
        Settings.adDance.getAdListener().onAdClosed();
        assertTrue(Settings.adDance.isLoaded());
    }
}
