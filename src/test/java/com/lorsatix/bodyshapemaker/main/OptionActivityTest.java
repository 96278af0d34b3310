/*
 * Robolectric tests that start OptionActivity from its launcher intent. They cover the three
 * choice views and a single shortcut broadcast, the permission dialog and its settings fallback,
 * and the camera and gallery paths that fill OptionActivity.bitmap and open ViratMainActivity.
 * They also cover the every-other-tap ad turn and the exit dialog. Native graphics mode makes real
 * PNG encoding and decoding possible, which the image helper and the fitted-shape check need.
 * OptionActivity.bitmap is static and outlives a test, so the camera test clears it first.
 */
package com.lorsatix.bodyshapemaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.lorsatix.bodyshapemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionActivityTest {

    /**
     * First checks that the launcher intent for the package resolves to OptionActivity. It then
     * runs the activity through setup with that same intent.
     */
    private ActivityController<OptionActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorsatix.bodyshapemaker");
        assertEquals(OptionActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(OptionActivity.class, launcher).setup();
    }

    private OptionActivity start() {
        return launch().get();
    }

    /**
     * Counts broadcasts with the install-shortcut action across the whole application. It
     * therefore sees broadcasts from every activity started so far in the test, not just the
     * latest one.
     */
    private static int shortcutBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes a 40 x 20 PNG into the cache dir. This gives the decode and fit paths a real image
     * with a 2:1 shape.
     */
    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void startShowsChoicesAndSendsShortcutOnce() {
        OptionActivity activity = start();
        assertTrue(activity.findViewById(R.id.layCam).isShown());
        assertTrue(activity.findViewById(R.id.layGal).isShown());
        assertTrue(activity.findViewById(R.id.lay_photos).isShown());
        assertEquals(1, shortcutBroadcasts());
        start();
        // After a second start the count is still one, so a repeated launch must not send another
        // shortcut.
        assertEquals(1, shortcutBroadcasts());
    }

    @Test
    public void permissionDialogAsksThenOffersSettings() {
        OptionActivity activity = start();
        // The permission dialog is already open after setup. Its settings button stays hidden
        // until a request has been denied.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.settings).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        // Tapping ok requests three permissions with code 100. The denial below must use that same
        // code to reach the handler.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // A denial for code 100 brings up a new dialog. Its settings button opens the app details
        // page, addressed by a package: uri.
        activity.onRequestPermissionsResult(100, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lorsatix.bodyshapemaker", settings.getDataString());
    }

    /**
     * Stands for the device's media provider, which Android asks to scan the file:// output of a
     * capture intent from an app that targets SDK 23; it answers with the file's own uri.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * The path in arg comes back under EXTRA_STREAM, which is the shape of answer the media
         * scan call is read for.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPhotoOpensEditor() throws Exception {
        // MediaProvider is registered under MediaStore.AUTHORITY before the launch, so it is in
        // place when the capture result is handled.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<OptionActivity> controller = launch();
        // Cleared so that the assertNotNull below can only pass if this capture set it.
        OptionActivity.bitmap = null;
        controller.get().findViewById(R.id.layCam).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        // the system recreates the screen while the camera app is in front
        OptionActivity activity = controller.recreate().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("temp.jpg", output.getLastPathSegment());
        // A real PNG is moved to exactly the output path, as a camera app would write it there.
        image("capture.png").renameTo(new File(output.getPath()));

        // The data is null, so the activity has to find the photo at the output path it chose, not
        // in the result intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertNotNull(OptionActivity.bitmap);
        assertEquals(ViratMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPickOpensEditorOnlyForAnImage() throws Exception {
        OptionActivity activity = start();
        activity.findViewById(R.id.layGal).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The tap starts a chooser, so the ACTION_GET_CONTENT intent is unwrapped from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        File text = new File(activity.getCacheDir(), "notes.txt");
        new FileOutputStream(text).close();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // Neither the cancel nor the empty text file may open the editor. Null here means no
        // activity was started after either result.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("pick.png"))));
        // decoded, then fitted to the screen keeping the 2:1 shape
        assertEquals(2 * OptionActivity.bitmap.getHeight(), OptionActivity.bitmap.getWidth(), 1);
        assertEquals(ViratMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyOtherTapAsksForAnAdAndAClosedAdRerunsTheAction() {
        OptionActivity activity = start();
        activity.findViewById(R.id.lay_photos).performClick();
        assertEquals(ViratSavedHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the next tap is the ad's turn
        assertEquals(0, activity.countVar);

        // The second tap sets countVar to 1. No ad has loaded, so the action runs at once, and the
        // ad listener can still run it when an ad closes.
        activity.findViewById(R.id.lay_photos).performClick();
        // no ad has loaded, so the action runs at once
        assertEquals(1, activity.countVar);
        assertEquals(ViratSavedHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // an ad that closes runs the tapped action
        activity.mInterstitialAd.getAdListener().onAdClosed();
        assertEquals(ViratSavedHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exactly one more start came from onAdClosed, so the tapped action was not queued twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialog() {
        OptionActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Positive opens the store page and shows the thank-you toast. Idling the main looper lets
        // the dialog's click work finish before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.lorsatix.bodyshapemaker",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(activity.getString(R.string.thank_toast), ShadowToast.getTextOfLatestToast());

        // A second back press brings up a fresh dialog. Its negative button finishes the activity.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
