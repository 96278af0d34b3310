/*
 * Start screen that lets the user capture a photo, pick one from the gallery or open saved photos,
 * and that also handles the exit dialog, runtime permissions and a one-time launcher shortcut. A
 * picked or captured image goes into the static bitmap field, which CanvasView2 reads, before
 * ViratMainActivity is started. Each button action is gated by a counter in the bodyShapeEditor
 * preferences. When manageAd leaves countVar at 0, a click shows a loaded interstitial instead,
 * records the wanted action in isCallFor, and gAdListner performs that action when the ad closes.
 */
package com.lorsatix.bodyshapemaker.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorsatix.bodyshapemaker.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class OptionActivity extends Activity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * camera results from gallery results.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    float virat_screenHeight;
    float virat_screenWidth;
    File virat_captureFile;
    boolean virat_isAppInstalled = false;
    SharedPreferences virat_appPreferences;
    /**
     * Static so that other screens can read the image this activity loaded; CanvasView2 reads it
     * in its constructor.
     */
    static Bitmap bitmap;
    /**
     * Screen size published for other screens; onCreate reduces height by
     * ViratConstant.dpToPx(this, 120).
     */
    public static int width;
    public static int height;
    /**
     * Counter value read by the last manageAd call; 0 means the next button action is preceded by
     * an ad.
     */
    public int countVar;
    InterstitialAd mInterstitialAd;
    /**
     * Pending action for the ad close handler: 1 is camera, 2 is gallery, 3 is saved photos, and 4
     * is a back press, which runs no action.
     */
    public int isCallFor;

    /**
     * Set once a permission result leaves any of the three permissions missing; from then on the
     * dialog also shows a settings button.
     */
    private boolean virat_isOpenFisrtTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.virat_activity_option);
        // The capture file outlives a recreation while the camera app is in front.
        virat_captureFile = savedInstanceState == null ? null : (File) savedInstanceState.getSerializable("virat_captureFile");

        // initialise interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // A non-empty unit id from ViratDevActivity takes precedence; otherwise the id from
        // resources is used.
        if (ViratDevActivity.AD_IDS_CONSTANT.AD_MOB_INTRESTITIAL_AD_PUB_ID_1 != null && ViratDevActivity.AD_IDS_CONSTANT.AD_MOB_INTRESTITIAL_AD_PUB_ID_1.length() != 0) {
            mInterstitialAd.setAdUnitId(ViratDevActivity.AD_IDS_CONSTANT.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
        } else {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }
        mInterstitialAd.setAdListener(new gAdListner());
        // The first interstitial is requested here; manageAd may request another if the stored
        // counter is 0.
        requestNewInterstitial();
        manageAd();

        // ask for the camera and storage permissions
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            virat_permissionDialog();
        }

        virat_appPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The shortcut is broadcast only on the first launch, and the flag is stored right after
        // it so later launches skip it.
        virat_isAppInstalled = virat_appPreferences.getBoolean("virat_isAppInstalled", false);
        if (!virat_isAppInstalled) {
            virat_createShortCut();
            SharedPreferences.Editor editor = virat_appPreferences.edit();
            editor.putBoolean("virat_isAppInstalled", true);
            editor.apply();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        virat_screenWidth = metrics.widthPixels;
        virat_screenHeight = metrics.heightPixels;


        //width and height of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        height = height - ViratConstant.dpToPx(this,120);
        findViewById(R.id.layCam).setOnClickListener(new virat_btnCamPressed());
        findViewById(R.id.layGal).setOnClickListener(new virat_btnGallryPressed());
        findViewById(R.id.lay_photos).setOnClickListener(new virat_btnLayPhotosPressed());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("virat_captureFile", virat_captureFile);
    }

    public void virat_createShortCut() {
        // The launcher's install-shortcut broadcast, with duplicate set to false, adds an icon
        // that opens ViratMainActivity directly.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                R.mipmap.ic_launcher);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(getApplicationContext(),ViratMainActivity.class));
        sendBroadcast(shortcutintent);
    }

    // load the picked or captured image and open the editor
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so the user stays on this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE_FROM_GALLERY) {

                try {
                    // Any failure here, including a null data intent, is printed and the editor is
                    // not started.
                    Uri selectedImageUri2 = data.getData();
                    // Both helper calls receive the full display size before ViratMainActivity is
                    // started to read the static bitmap.
                    bitmap = ViratConstant.getBitmapFromUri(this, selectedImageUri2,virat_screenWidth,virat_screenHeight);
                    bitmap = ViratConstant.resizeBitmap(bitmap,(int) virat_screenWidth,(int) virat_screenHeight);
                    startActivity(new Intent(OptionActivity.this, ViratMainActivity.class));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                try {
                    // Decodes from the same path that was passed to the camera as its output file.
                    bitmap= ViratConstant.getBitmapFromUri(this,Uri.fromFile(virat_captureFile),
                            virat_screenWidth,virat_screenHeight) ;
                    bitmap = ViratConstant.resizeBitmap(bitmap,(int) virat_screenWidth,(int) virat_screenHeight);
                    startActivity(new Intent(OptionActivity.this, ViratMainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    // exit Dialog on back Button Pressed
    @Override
    public void onBackPressed() {
        // Marks the back press so that closing the ad runs no pending action; the exit dialog
        // below is shown whether or not the ad is.
        isCallFor = 4;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this,android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(ViratConstant.getSpannableString(
                        this, Typeface.DEFAULT,R.string.exit_title))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(ViratConstant.getSpannableString(
                        this, Typeface.DEFAULT,R.string.exit_warning))
                .setNegativeButton(ViratConstant.getSpannableString(
                        this, Typeface.DEFAULT,R.string.exit1), new virat_alertDilogExit())
                .setPositiveButton(ViratConstant.getSpannableString(
                        this, Typeface.DEFAULT,R.string.rate_now), new virat_alertMethod())
                .create();

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        alertDialog.show();
    }

    // permission dialog; after a denial it also offers the app settings
    public void virat_permissionDialog() {
        final Dialog dialog;
        dialog = new Dialog(OptionActivity.this,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setTitle(getResources().getString(R.string.permission));
        // Not cancelable, so the dialog closes only through its ok or settings button.
        dialog.setCancelable(false);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Request code 100 is the one handled in onRequestPermissionsResult; the NewApi
                // suppression relies on every caller showing this dialog only on API 23 and above.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
                dialog.dismiss();

            }
        });

        // Only after a result has left a permission missing does the dialog add a button that
        // opens this app's system settings page.
        if (virat_isOpenFisrtTime) {
            Button settingButton = (Button) dialog.findViewById(R.id.settings);
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsArr, int[] grantResultsArr) {
        switch (requestCode) {
            case 100:
                // Only the first result, for camera, picks the branch, and both branches recheck
                // all three permissions. For example, camera granted but write storage denied
                // takes the first branch and reopens the dialog with the settings button.
                if (grantResultsArr.length > 0 && grantResultsArr[0] == PackageManager.PERMISSION_GRANTED) {
                    // Runtime permissions do not exist below API 23, so nothing is rechecked
                    // there.
                    if (Build.VERSION.SDK_INT < 23)
                        return;
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        virat_isOpenFisrtTime=true;
                        virat_permissionDialog();

                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED)) {
                        virat_isOpenFisrtTime = true;
                        virat_permissionDialog();
                    }
                }
                break;
        }
    }

    class virat_alertDilogExit implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            OptionActivity.this.finish();
        }
    }

    class virat_alertMethod implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the store listing for this package through a generic view intent, then closes
            // the dialog and shows a thank-you toast.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            OptionActivity.this.startActivity(i);
            dialog.cancel();
            Toast.makeText(OptionActivity.this, getResources().getString(R.string.thank_toast), Toast.LENGTH_SHORT).show();
        }
    }

    // opening camera
    class virat_btnCamPressed implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            isCallFor = 1;
            // If this is an ad turn and an interstitial is loaded, the return defers the capture
            // and the manageAd call to onAdClosed, so the counter advances once per action. If no
            // ad is loaded, the StartApp ad is shown and the capture proceeds.
            if (countVar == 0) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }
                StartAppAd.showAd(OptionActivity.this);
            }
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Each capture targets temp.jpg at the external storage root, replacing any earlier
            // capture.
            virat_captureFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(virat_captureFile));
            startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
            manageAd();

        }
    }

    // opening gallery
    class virat_btnGallryPressed implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isCallFor = 2;
            // Same ad gating as the camera button, with isCallFor 2 so that onAdClosed opens the
            // picker.
            if (countVar == 0) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }
                StartAppAd.showAd(OptionActivity.this);
            }
            Intent intent = new Intent();
            // Accepts any image type through a chooser; the picked Uri arrives in the result's
            // data intent.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.select_picture)), SELECT_PICTURE_FROM_GALLERY);
            manageAd();
        }
    }

    // opening layPhotos
    class virat_btnLayPhotosPressed implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isCallFor = 3;
            // Same gating with isCallFor 3; the saved photos screen is started without waiting for
            // a result.
            if (countVar == 0) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return;
                }
                StartAppAd.showAd(OptionActivity.this);

            }
            startActivity(new Intent(OptionActivity.this, ViratSavedHistoryActivity.class));
            manageAd();
        }
    }

    ;

    class gAdListner extends AdListener {
        @Override
        public void onAdClosed() {
            // Repeats what the deferred button handler would have done; isCallFor 4 from the back
            // press starts nothing, but manageAd still runs.
            if (isCallFor == 1) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                virat_captureFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(virat_captureFile));
                startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
            } else if (isCallFor == 2) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.select_picture)), SELECT_PICTURE_FROM_GALLERY);
            } else if (isCallFor == 3) {
                startActivity(new Intent(OptionActivity.this, ViratSavedHistoryActivity.class));
            }
            manageAd();
        }

    }

    ;

    /**
     * Loads with a default request; the ad is shown later only if isLoaded reports it ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reads the stored counter (default 1) into countVar and stores the next value: 0 becomes 1
     * and also loads a fresh interstitial, while any positive value becomes 0. Traced from a fresh
     * install: onCreate reads 1 and stores 0. The first click finds countVar 1 and acts at once,
     * then reads 0, requests an ad and stores 1. The next click finds countVar 0 and shows that
     * ad.
     */
    public void manageAd() {
        SharedPreferences preferences = getSharedPreferences("bodyShapeEditor",MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        countVar = preferences.getInt("counter", 1);
        if (countVar == 0) {
            requestNewInterstitial();
            editor.putInt("counter", countVar + 1);
        } else if (countVar > 0)
            editor.putInt("counter", 0);
        else
            editor.putInt("counter", countVar + 1);
        // apply writes asynchronously, and countVar keeps the value that was read, not the one
        // stored.
        editor.apply();
    }

}
