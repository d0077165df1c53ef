/*
 * Tests of the rock-paper-scissors screen: a winning throw with its frames, sounds, coins and
 * server report; a throw made after the screen is paused; how the odds in Settings decide each
 * outcome; low-coin grants and ads; and the four-digit coin display. Before a throw, a test sets
 * the win, lose and draw odds through odds(), and it clears GameServer.requests when it reads the
 * report. Coin changes are checked both in Settings.coinNum and in the coin file through
 * coinFile().
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalvetro.mytalkingjimmy.bean.Motion;
import com.dalvetro.mytalkingjimmy.json.action;
import com.dalvetro.mytalkingjimmy.json.getJson;
import com.dalvetro.mytalkingjimmy.utils.CoinManager;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RoshamboTest {
    /**
     * Host.near compares this value with what Host.centre reads from the background drawable after
     * Jimmy's throw in the first test.
     */
    static final int SCISSOR = 0x26C6DA;

    Context context;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
        VunglePub.getInstance().setAdPlayable(false);
    }

    /**
     * Reads the first four bytes of the coin file as a big-endian int, so a test can check that a
     * change reached the file and not only Settings.coinNum.
     */
    int coinFile() throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(new File(Settings.coinPath).toPath())).getInt();
    }

    /**
     * Each call in these tests puts one chance at 100 and the others at 0, which forces the
     * outcome of the next throw.
     */
    void odds(int win, int lost, int balance) {
        Settings.rspWin = win;
        Settings.rspLost = lost;
        Settings.rspBalance = balance;
    }

    @Test
    public void aWinningThrowPlaysItsFramesAndWinsTenCoins() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_rosh).performClick();
        // The roshambo screen is built from the intent that the main screen's button started, so
        // the test follows the real way in.
        final RoshamboActivity rosh = Robolectric.buildActivity(RoshamboActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        odds(100, 0, 0);
        final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Records the shadow of every MediaPlayer created from here on, so the test can count the
        // players the throw opens and wait until each one reaches END.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Cleared so that the 1013 request read below can only come from this throw.
        GameServer.requests.clear();
        rosh.findViewById(R.id.rosh_rock).performClick();
        // Jimmy throws scissors, decoded through Dec.
        assertTrue(Host.runUntil(3000, () -> Host.near(Host.centre(rosh.roshBackground.getDrawable()), SCISSOR)));
        assertTrue(Host.runUntil(3000, () -> Settings.coinNum == 210));
        assertEquals(210, coinFile());
        assertEquals(View.VISIBLE, rosh.rlAdd.getVisibility());
        assertTrue(Host.runUntil(3000, () -> !GameServer.received("1013").isEmpty()));
        // The user's rock is sent as "1" and Jimmy's scissors as "0".
        assertEquals("1", GameServer.received("1013").get(0).getString("userRsp"));
        assertEquals("0", GameServer.received("1013").get(0).getString("jimmyRsp"));
        // rlAdd, visible right after the win, must become invisible again without another click.
        assertTrue(Host.runUntil(3000, () -> rosh.rlAdd.getVisibility() == View.INVISIBLE));
        // The intro's and the result's sounds play at once; each player is released when it ends.
        assertEquals(2, players.size());
        assertTrue(Host.runUntil(3000, () -> players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END)));
        assertFalse(Settings.isMPplay);
    }

    @Test
    public void soundsDueAfterThePauseStartNoPlayerAndNothingFails() throws Exception {
        final List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that no handler catches, on any thread, are collected here and do not end the
        // run, so a crash in a delayed step after pause shows up in failures. The handler that was
        // set before is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            ActivityController<RoshamboActivity> controller = Robolectric.buildActivity(RoshamboActivity.class).setup();
            controller.pause();
            odds(0, 0, 100);
            controller.get().doActions(controller.get(), "rock");
            // Gives the throw's delayed steps time to come due while the activity is paused. No
            // player may be created, so mp must still be null.
            Host.run(1500);
            assertEquals(List.of(), failures);
            assertEquals(null, controller.get().mp);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void eachThrowWinsLosesOrDrawsByTheOdds() {
        String[] gestures = {"scissor", "rock", "paper"};
        // Jimmy's throw for the user's scissor, rock and paper when the user wins, loses or draws.
        String[][] jimmy = {{"paper", "rock", "scissor"}, {"scissor", "paper", "rock"}, {"rock", "scissor", "paper"}};
        int[][] odds = {{100, 0, 0}, {0, 100, 0}, {0, 0, 100}};
        int[] coins = {10, -10, 0};
        String[] reaction = {"rsplost", "rspwin", null};
        // Worked case: g = 1 (rock) with odds row 1 {0, 100, 0} expects the pictures rspready,
        // paper and rspwin and a coin change of -10. With row 2, a draw, no third picture is
        // expected.
        for (int g = 0; g < 3; g++) {
            for (int o = 0; o < 3; o++) {
                odds(odds[o][0], odds[o][1], odds[o][2]);
                // Building and parsing the gesture's motion list also leaves the throw's coin
                // change in Settings.rspCoin, which is checked below.
                ArrayList<Motion> motions = new action().parseJson2(new getJson().getRSPJson(context, gestures[g]));
                List<String> pictures = new ArrayList<>();
                for (Motion motion : motions) {
                    pictures.add(motion.getPictureName());
                }
                List<String> expected = new ArrayList<>(List.of("rspready", jimmy[g][o]));
                if (reaction[o] != null) {
                    expected.add(reaction[o]);
                }
                // The message holds the gesture and the odds row, so a failure names which of the
                // nine cases broke.
                assertEquals(gestures[g] + " " + o, expected, pictures);
                assertEquals(coins[o], Settings.rspCoin);
            }
        }
    }

    @Test
    public void lowCoinsPlayAnAdOrGiveTwentyAtOnce() throws Exception {
        new File(Settings.recordingPath).mkdirs();
        ActivityController<RoshamboActivity> controller = Robolectric.buildActivity(RoshamboActivity.class).setup();
        RoshamboActivity rosh = controller.get();
        // With 5 coins and no ad playable (setUp turns ads off), a throw grants 20 at once: 5 + 20
        // = 25, both in memory and in the file, and a popup shows.
        Settings.coinNum = 5;
        rosh.findViewById(R.id.rosh_paper).performClick();
        assertEquals(25, Settings.coinNum);
        assertEquals(25, coinFile());
        assertTrue(Host.popup().isShowing());

        // No ad and some coins left: the ad-coin button gives nothing; at 0 it gives 20.
        Settings.coinNum = 3;
        rosh.findViewById(R.id.rosh_ADCoin).performClick();
        assertEquals(3, Settings.coinNum);
        Settings.coinNum = 0;
        rosh.findViewById(R.id.rosh_ADCoin).performClick();
        assertEquals(20, Settings.coinNum);

        // With an ad, a low-coin throw plays it; the completed view pays 20 on return.
        VunglePub.getInstance().setAdPlayable(true);
        // Gives the ad's availability time to reach the screen, which then shows animationCoin.
        Host.run(50);
        assertEquals(View.VISIBLE, rosh.animationCoin.getVisibility());
        Settings.coinNum = 4;
        rosh.findViewById(R.id.rosh_scissor).performClick();
        // With an ad playable, the count stays at 4. Pausing and resuming then counts as a
        // completed view and pays 20, so the count becomes 24 and isbacetoAd is cleared.
        assertEquals(4, Settings.coinNum);
        controller.pause().resume();
        assertEquals(24, Settings.coinNum);
        assertEquals(24, coinFile());
        assertFalse(Settings.isbacetoAd);
        // With an ad playable, this button also plays one and pays 20 on return: 24 + 20 = 44.
        rosh.findViewById(R.id.rosh_ADCoin).performClick();
        controller.pause().resume();
        assertEquals(44, Settings.coinNum);
        // Each gold popup closes by itself.
        assertTrue(Host.runUntil(3000, () -> !Host.popup().isShowing()));
        Host.run(500);
    }

    @Test
    public void theCoinCountShowsUpToFourDigitsAndNinesPastThem() {
        RoshamboActivity rosh = Robolectric.buildActivity(RoshamboActivity.class).setup().get();
        ImageView[] slots = {rosh.cn1, rosh.cn2, rosh.cn3, rosh.cn4};
        int[] big = {R.drawable.big0, R.drawable.big1, R.drawable.big2, R.drawable.big3, R.drawable.big4,
                R.drawable.big5, R.drawable.big6, R.drawable.big7, R.drawable.big8, R.drawable.big9};
        int[] counts = {7, 42, 357, 1234, 12345};
        // One string per count, where a space means a hidden slot. 12345 has five digits and is
        // expected to show as 9999.
        String[] shown = {"   7", "  42", " 357", "1234", "9999"};
        for (int c = 0; c < counts.length; c++) {
            rosh.SetCN(counts[c]);
            for (int s = 0; s < 4; s++) {
                char digit = shown[c].charAt(s);
                assertEquals(counts[c] + " slot " + s, digit == ' ' ? View.GONE : View.VISIBLE, slots[s].getVisibility());
                if (digit != ' ') {
                    // digit - '0' turns the character into an index into big; for example, '3'
                    // picks big3.
                    assertEquals(big[digit - '0'], shadowOf(slots[s].getBackground()).getCreatedFromResId());
                }
            }
        }
    }
}
