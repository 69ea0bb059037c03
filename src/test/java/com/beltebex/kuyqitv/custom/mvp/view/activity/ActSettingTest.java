/*
 * Tests the language settings activity. It starts with the ar option checked. Picking zh opens an
 * AlertDialog: cancel restores the saved choice, and confirm ends the process and starts ActSplash
 * in a new, cleared task. The test then resets KuyqiConstants.USER_LANGUAGE and calls init to show
 * that zh was stored. tab reads a tab's label, and confirmAndCatchTheExit wraps the confirm in
 * Screens.expectExit so the app's exit does not end the run.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.libmvp.config.KuyqiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;


/** The language page saves the chosen language and restarts the app in it. */
@RunWith(RobolectricTestRunner.class)
public class ActSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aConfirmedLanguageIsSavedAndTheAppRestartsInIt() {
        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        // Position 0 is the language tab; its label is the one expected while ar is the saved
        // language.
        assertEquals("تىل", tab(setting, 0));
        RadioButton ar = (RadioButton) setting.findViewById(R.id.id_language_ar);
        RadioButton zh = (RadioButton) setting.findViewById(R.id.id_language_zh);
        assertTrue(ar.isChecked());

        // cancelled: the saved language is checked again, with no second question
        zh.performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal and the re-check of ar run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ar.isChecked());
        // The latest dialog is still the cancelled one and is no longer showing, so checking ar
        // again opened no new question.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        zh.performClick();
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question text comes from str_switch_language_zh, naming the language just picked.
        assertEquals(setting.getString(R.string.str_switch_language_zh),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        confirmAndCatchTheExit(question);
        // ShadowProcess records that the app killed its own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActSplash.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the splash begins a fresh task and the old one is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // the new process loads the saved language
        KuyqiConstants.USER_LANGUAGE = "ar";
        KuyqiConstants.init(app);
        assertEquals("zh", KuyqiConstants.USER_LANGUAGE);
        ActSplash splash = Robolectric.buildActivity(ActSplash.class, restart).setup().get();
        // After the restart intent the splash goes on to start another screen.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        // A new settings page now shows the zh label and checks zh.
        assertEquals("语言设置", tab(setting, 0));
        assertTrue(((RadioButton) setting.findViewById(R.id.id_language_zh)).isChecked());
    }

    @Test
    public void theSettingsComeBackAfterARecreation() {
        // recreate() destroys and rebuilds the activity; the label and the checked button must be
        // the same as before.
        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().recreate().get();
        assertEquals("تىل", tab(setting, 0));
        assertTrue(((RadioButton) setting.findViewById(R.id.id_language_ar)).isChecked());
    }

    /**
     * Returns the text of the id_setting_item inside the tab child at position.
     */
    private static String tab(ActSetting setting, int position) {
        LinearLayout tabs = (LinearLayout) setting.findViewById(R.id.id_setting_tab);
        return ((TextView) tabs.getChildAt(position).findViewById(R.id.id_setting_item)).getText().toString();
    }

    /** Confirms; the app then ends its process, which here stops at System.exit. */
    private static void confirmAndCatchTheExit(AlertDialog question) {
        Screens.expectExit(() -> {
            question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }
}
