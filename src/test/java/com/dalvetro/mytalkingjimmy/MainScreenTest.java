/*
 * Starts MainActivity under Robolectric against Host's prepared card, microphone, media player and
 * GameServer. setUp runs Host.prepare, which wipes sdcard/ and sets the device id to "device-1".
 * The work runs on real threads and on the main looper, so the checks poll with Host.runUntil
 * instead of asserting at once. The tests cover the launcher's startup and controls, the saved
 * voice, and the coin plan's first run, daily bonus and recovery from a short coin file.
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetro.mytalkingjimmy.utils.CoinManager;
import com.dalvetro.mytalkingjimmy.utils.Settings;
import com.dalvetro.mytalkingjimmy.utils.TimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * These are the expected colours at the centre of the breath frame and the right-leg frame,
     * which Host.near compares within 24 per channel.
     */
    static final int BREATH = 0x42A5F5, RIGHT_LEG = 0x66BB6A;

    Context context;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theLauncherStartsJimmyAndEachControlDoesItsJob() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.runUntil(5000, () -> Host.near(Host.centre(activity.jimmy.getDrawable()), BREATH)));
        // With no coin file, the first start gives 200 coins, and the file holds them as one
        // 4-byte big-endian int.
        assertEquals(200, Settings.coinNum);
        assertEquals(200, ByteBuffer.wrap(Files.readAllBytes(new File(Settings.coinPath).toPath())).getInt());
        // Requests reach the server asynchronously, so the test waits for the first kind before
        // reading its deviceId.
        assertTrue(Host.runUntil(5000, () -> !GameServer.received("1010").isEmpty()));
        assertEquals("device-1", GameServer.received("1010").get(0).getString("deviceId"));
        assertFalse(GameServer.received("1002").isEmpty());

        final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The listener is registered before the click so the action's player is captured, and the
        // list is copy-on-write because the callback may come from another thread.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity.findViewById(R.id.right_leg).performClick();
        assertTrue(Host.runUntil(3000, () -> Host.near(Host.centre(activity.jimmy.getDrawable()), RIGHT_LEG)));
        // The action's sound player is released once its sound is over.
        assertTrue(Host.runUntil(3000, () -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.END));
        assertFalse(Settings.isMPplay);

        activity.findViewById(R.id.btn_rosh).performClick();
        // Robolectric records the started intent instead of launching, so the target class is read
        // from it.
        assertEquals(RoshamboActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The array holds pairs: a button, then a view id that must exist in the popup that button
        // opens.
        int[] popups = {R.id.btn_menu, R.id.menu_close, R.id.btn_comment, R.id.pop_done, R.id.btn_adult, R.id.pop_adult_btn0};
        for (int i = 0; i < popups.length; i += 2) {
            activity.findViewById(popups[i]).performClick();
            assertTrue(Host.popup().isShowing());
            assertNotNull(Host.popup().getContentView().findViewById(popups[i + 1]));
            Host.popup().dismiss();
        }

        // The voice menu: the fourth item is the woman's voice, saved and restored at the next start.
        ViewGroup menu = activity.menu;
        // Child 0 is the main image, and tapping it shows the items before child 4, the item at
        // index 3, is tapped.
        menu.getChildAt(0).performClick();
        menu.getChildAt(4).performClick();
        assertEquals(8, Settings.Pitch);
        // The live values are overwritten, so the next assertions can prove that a new activity
        // restores the saved voice: Pitch 8, Tempo 0 and Rate 0.
        Settings.Pitch = 6;
        Settings.Tempo = 0.5f;
        Settings.Rate = 9f;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(8, Settings.Pitch);
        assertEquals(0f, Settings.Tempo, 0);
        assertEquals(0f, Settings.Rate, 0);
    }

    @Test
    public void theDailyBonusAddsTwentyOnceADayWithTheGoldPopup() throws Exception {
        new File(Settings.recordingPath).mkdirs();
        new CoinManager().createCoinFile(150);
        // A saveYmd value other than today's makes the coin plan grant the bonus, so the 150 coins
        // in the file become 170.
        context.getSharedPreferences("yymmdd", 0).edit().putString("saveYmd", "2000011").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(170, Settings.coinNum);
        // The gold popup is raised by the daily thread, so its label is polled until it ends with
        // the new count.
        assertTrue(Host.runUntil(4000, () -> Host.popup() != null
                && ((TextView) Host.popup().getContentView().findViewById(R.id.pop_tv_gold_num)).getText().toString().endsWith(":170")));

        // A second plan on the same day adds nothing and does not raise the popup flag.
        Settings.isShowDayPop = false;
        new CoinManager().coinPlan(context);
        assertEquals(170, Settings.coinNum);
        assertFalse(Settings.isShowDayPop);
        assertFalse(new TimeManager().isAddCoin(context));
    }

    @Test
    public void theFirstRunGetsNoBonusAndABrokenCoinFileStartsAgainAt200() throws Exception {
        new File(Settings.recordingPath).mkdirs();
        // Without a coin file, the plan starts at 200 and grants no bonus on that first run.
        new File(Settings.coinPath).delete();
        new CoinManager().coinPlan(context);
        assertEquals(200, Settings.coinNum);
        assertFalse(new TimeManager().isAddCoin(context));

        // Two bytes cannot hold the 4-byte count, so the plan resets it to 200 and rewrites a full
        // 4-byte file.
        Files.write(new File(Settings.coinPath).toPath(), new byte[] {1, 2});
        new CoinManager().coinPlan(context);
        assertEquals(200, Settings.coinNum);
        assertEquals(4, new File(Settings.coinPath).length());
    }
}
