/*
 * Opens MainActivity's popups and reads what they show through Host.popup() and Robolectric
 * shadows. setUp runs Host.prepare and builds a fresh activity for each test. The tests cover the
 * parents' code, whose digits are read back from the background drawables of the code popup. They
 * also cover the feedback form and its server request, the gold popup opened through the
 * activity's handler, and the settings menu's voice buttons.
 */
package com.dalvetro.mytalkingjimmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetro.mytalkingjimmy.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * The drawables are listed in digit order, so a drawable's index in this list is its digit;
     * any other drawable gives -1.
     */
    static final List<Integer> DIGITS = Arrays.asList(R.drawable.wording_0_en, R.drawable.wording_1_en,
            R.drawable.wording_2_en, R.drawable.wording_3_en, R.drawable.wording_4_en, R.drawable.wording_5_en);
    static final int[] SHOWN = {R.id.pop_adult_ShowNO1, R.id.pop_adult_ShowNO2, R.id.pop_adult_ShowNO3};
    /**
     * BUTTONS[d] enters the digit d.
     */
    static final int[] BUTTONS = {R.id.pop_adult_btn0, R.id.pop_adult_btn1, R.id.pop_adult_btn2,
            R.id.pop_adult_btn3, R.id.pop_adult_btn4, R.id.pop_adult_btn5};

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    View inPopup(int id) {
        return Host.popup().getContentView().findViewById(id);
    }

    /** Opens the parents' code popup and returns the code it shows. */
    int[] openParentsCode() {
        activity.findViewById(R.id.btn_adult).performClick();
        // Opening the code popup pauses the loop: recording is not allowed, and nothing is
        // listening or playing back.
        assertFalse(Settings.isCanRec || Settings.play || Settings.playingBack);
        int[] code = new int[3];
        for (int i = 0; i < 3; i++) {
            // The resource behind each shown background reveals which digit image, and so which
            // digit, is displayed.
            code[i] = DIGITS.indexOf(shadowOf(inPopup(SHOWN[i]).getBackground()).getCreatedFromResId());
            assertTrue(code[i] >= 0);
        }
        return code;
    }

    @Test
    public void theParentsCodeOpensOnlyForTheShownDigits() throws Exception {
        int[] code = openParentsCode();
        // (code[0] + 1) % 6 is always a wrong first digit; for example, 5 becomes 0.
        inPopup(BUTTONS[(code[0] + 1) % 6]).performClick();
        inPopup(R.id.pop_adult_inputNO_del).performClick();
        // Delete removes the one digit entered so far, leaving the field empty.
        assertEquals("", ((TextView) inPopup(R.id.pop_adult_inputNO)).getText().toString());
        // A wrong first digit and two right ones: the popup stays open after two digits and closes
        // at the third, but the code is not accepted.
        inPopup(BUTTONS[(code[0] + 1) % 6]).performClick();
        inPopup(BUTTONS[code[1]]).performClick();
        assertTrue(Host.popup().isShowing());
        inPopup(BUTTONS[code[2]]).performClick();
        assertFalse(Host.popup().isShowing());
        assertFalse(Settings.isAudlt);
        // Closing starts listening and breathing again.
        assertTrue(Host.runUntil(2000, () -> Settings.isCanRec && Settings.play && Settings.waitingForVoice));

        code = openParentsCode();
        // Delete on an empty field must leave entry working, as the correct code that follows
        // shows.
        inPopup(R.id.pop_adult_inputNO_del).performClick();
        for (int digit : code) {
            inPopup(BUTTONS[digit]).performClick();
        }
        assertFalse(Host.popup().isShowing());
        assertTrue(Settings.isAudlt);
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndTheGoldPopupClosesByItself() throws Exception {
        activity.findViewById(R.id.btn_comment).performClick();
        // With an empty comment, done does nothing and the popup stays open.
        inPopup(R.id.pop_done).performClick();
        assertTrue(Host.popup().isShowing());
        ((EditText) inPopup(R.id.et_comments)).setText("Jimmy sings well");
        inPopup(R.id.pop_done).performClick();
        assertFalse(Host.popup().isShowing());
        // The comment reaches the server asynchronously, so the test waits before checking its
        // text.
        assertTrue(Host.runUntil(3000, () -> !GameServer.received("1004").isEmpty()));
        assertEquals("Jimmy sings well", GameServer.received("1004").get(0).getString("comment"));
        activity.findViewById(R.id.btn_comment).performClick();
        inPopup(R.id.pop_close).performClick();
        assertFalse(Host.popup().isShowing());

        // CHANGEICON makes the handler show the gold popup with the current coin count, here the
        // first run's 200.
        activity.handler.sendEmptyMessage(Settings.CHANGEICON);
        Host.run(100);
        assertEquals("金币数量:200", ((TextView) inPopup(R.id.pop_tv_gold_num)).getText().toString());
        assertTrue(Host.popup().isShowing());
        // The popup has to dismiss itself within 3 seconds without any click.
        assertTrue(Host.runUntil(3000, () -> !Host.popup().isShowing()));
        activity.handler.sendEmptyMessage(Settings.CHANGEICON);
        Host.run(100);
        inPopup(R.id.pop_gold_close).performClick();
        assertFalse(Host.popup().isShowing());
        Host.run(2100); // its own timer's dismiss does nothing more
    }

    @Test
    public void eachSettingsMenuButtonSetsItsVoice() {
        activity.findViewById(R.id.btn_menu).performClick();
        int[] buttons = {R.id.menu_rb1, R.id.menu_rb2, R.id.menu_rb3, R.id.menu_rb4, R.id.menu_rb5, R.id.menu_rb6};
        // Each row is {Tempo, Pitch, Rate} for one button; for example, the sixth button gives
        // tempo 20, pitch 9 and rate -30, and checkRBnum counts the buttons from 1.
        float[][] voices = {{-17, 8, 0}, {0, -3, 0}, {0, 8, 0}, {0, -6, 0}, {0, 9, 6}, {20, 9, -30}};
        for (int i = 0; i < buttons.length; i++) {
            inPopup(buttons[i]).performClick();
            assertEquals(i + 1, Settings.checkRBnum);
            assertEquals(voices[i][0], Settings.Tempo, 0);
            assertEquals((int) voices[i][1], Settings.Pitch);
            assertEquals(voices[i][2], Settings.Rate, 0);
        }
        inPopup(R.id.menu_close).performClick();
        assertFalse(Host.popup().isShowing());
    }
}
