/*
 * Tests the share screen opened with a file uri in the extra named uri. The tests cover sharing
 * through a chooser, the rating prompt shown on opening and its stored answer, home and back, and
 * the rate-us dialog chain. That chain leads to the store, a mail app or a suggestion question.
 * The answer is kept as hasRated in the BodyShapeEditorPref preferences, which stay across
 * activities within a test, so the order of steps matters. No photo is written to the cache path,
 * because only uris are compared.
 */
package com.lorsatix.bodyshapemaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.lorsatix.bodyshapemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViratShareActivityNewTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.lorsatix.bodyshapemaker";
    private final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");

    private ViratShareActivityNew open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViratShareActivityNew.class)
                .putExtra("uri", Uri.fromFile(photo).toString());
        return Robolectric.buildActivity(ViratShareActivityNew.class, intent).setup().get();
    }

    /**
     * Reads the flag the prompt stores, and gives false when nothing has been stored yet.
     */
    private static boolean hasRated() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BodyShapeEditorPref", Context.MODE_PRIVATE)
                .getBoolean("hasRated", false);
    }

    /**
     * Idles the main looper after the click, so any work the click posted has run before the
     * assertions.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareSendsTheFileWithTheShareText() {
        ViratShareActivityNew activity = open();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the ending is checked, so the share text may have any words before the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void ratingPromptStoresItsAnswer() {
        open();
        // button2 closes the prompt without storing an answer, so the next open shows the prompt
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertFalse(hasRated());

        ViratShareActivityNew activity = open();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.star3).performClick();
        // 400 ms of idle time lets any delayed work after the star tap run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(hasRated());
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Three stars store the answer, close the prompt and thank the user without opening the
        // store.
        assertEquals(activity.getString(R.string.thank_toast), ShadowToast.getTextOfLatestToast());

        // Clearing the preferences brings the prompt back for the four-star case.
        RuntimeEnvironment.getApplication().getSharedPreferences("BodyShapeEditorPref", Context.MODE_PRIVATE).edit().clear().commit();
        activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.star4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(hasRated());
        // Four stars store the answer and open the store page.
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        Dialog last = ShadowDialog.getLatestDialog();
        open();
        // hasRated is now stored, so opening again shows no new dialog and the latest one is still
        // the earlier prompt.
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void skipStoresTheAnswerWithoutARating() {
        ViratShareActivityNew activity = open();
        // button1 stores the answer with no star and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(hasRated());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeClearsTheScreensAboveAndBackCloses() {
        ViratShareActivityNew activity = open();
        activity.findViewById(R.id.home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to OptionActivity and drops the screens above it, and the share screen
        // also finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        activity = open();
        activity.findViewById(R.id.back_arrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreOrAsksForASuggestion() {
        ViratShareActivityNew activity = open();
        activity.findViewById(R.id.rate).performClick();
        // Positive on the first rate dialog goes straight to the store.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.rate).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // With checkActivities on, starting an intent that no known activity takes fails. The mail
        // branch therefore depends on the activity registered next.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // a mail app takes mailto: uris as mail apps do
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        // Positive on the suggestion question sends a mailto: intent with the feedback address in
        // EXTRA_EMAIL.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With the mail app removed, nothing takes the mailto intent, so the screen shows the
        // email error toast.
        shadowOf(activity.getPackageManager()).removeActivity(mailApp);
        activity.findViewById(R.id.rate).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rate).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        AlertDialog suggestion = ShadowAlertDialog.getLatestAlertDialog();
        click(suggestion, AlertDialog.BUTTON_NEGATIVE);
        // no ad has loaded, so a second no only closes the question
        assertFalse(suggestion.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
