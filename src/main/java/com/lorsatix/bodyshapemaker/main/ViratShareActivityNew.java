/*
 * Shows the finished picture whose location arrives in the "uri" intent extra, and offers sharing,
 * rating and navigation from that screen. onCreate sets up an interstitial ad and starts loading
 * it, binds the views and shows the picture. Unless the "hasRated" preference is already true, it
 * also opens a star-rating dialog. The share handler and the last "no" answer of the rate-button
 * dialogs show the ad, but only once it has loaded. The rating dialog's stars and its first button
 * write "hasRated" to the same private preferences file, so the dialog is not offered again in
 * later instances; the back and home handlers notify the StartApp SDK when leaving.
 */
package com.lorsatix.bodyshapemaker.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorsatix.bodyshapemaker.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class ViratShareActivityNew extends Activity {
    ImageView virat_back_arrow;
    TextView virat_headertext;
    Button virat_home;
    RelativeLayout virat_rel;
    RelativeLayout virat_allrel;

    /**
     * Copy of the "hasRated" preference taken once in onCreate; the rating dialog's handlers write
     * the preference but never update this field.
     */
    private boolean virat_hasRated = false;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that holds the "hasRated" flag.
     */
    private static final String MyPREFERENCES = "BodyShapeEditorPref";


    Button virat_share, virat_rate;
    ImageView virat_image;
    TextView virat_path_text;
    /**
     * Built and loaded once in onCreate, then shown from shareImage and from the second rate
     * dialog's "no" answer.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so the title is removed and
        // fullscreen is applied ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virat_activity_sharenew);
        mInterstitialAd = new InterstitialAd(ViratShareActivityNew.this);
        // Prefers the unit id held in ViratDevActivity.AD_IDS_CONSTANT; a null or empty value
        // falls back to the interstitial_ad_unit_id string resource.
        if (ViratDevActivity.AD_IDS_CONSTANT.AD_MOB_INTRESTITIAL_AD_PUB_ID_1 != null && ViratDevActivity.AD_IDS_CONSTANT.AD_MOB_INTRESTITIAL_AD_PUB_ID_1.length() != 0) {
            mInterstitialAd.setAdUnitId(ViratDevActivity.AD_IDS_CONSTANT.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
        } else {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }
        // The unit id has to be set before a load starts, so the request follows the branch above.
        requestNewInterstitial();
        virat_rel = (RelativeLayout) findViewById(R.id.rel);
        virat_allrel = (RelativeLayout) findViewById(R.id.allrel);
        virat_image = (ImageView) findViewById(R.id.image);
        virat_path_text = (TextView) findViewById(R.id.path_text);
        virat_path_text.setVisibility(View.GONE);
        virat_home = (Button) findViewById(R.id.home);
        virat_share = (Button) findViewById(R.id.share);
        virat_rate = (Button) findViewById(R.id.rate);
        virat_headertext = (TextView) findViewById(R.id.heading);
        virat_back_arrow = (ImageView) findViewById(R.id.back_arrow);
        // The caller must put the picture's location under "uri"; shareImage later turns this same
        // value into a file path.
        virat_phototUri = Uri.parse(getIntent().getStringExtra("uri"));
        virat_image.setImageURI(virat_phototUri);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        virat_hasRated = sharedpreferences.getBoolean("hasRated", false);
        // The dialog opens each time this activity is created until one of the rating paths stores
        // "hasRated" as true.
        if (!virat_hasRated) {
            showRateUsDailog();
        }
        virat_back_arrow.setOnClickListener(new btnBackArrowPressed());
        virat_home.setOnClickListener(new btnHomePressed());
        virat_share.setOnClickListener(new btnSharePressed());
        virat_rate.setOnClickListener(new btnRatePressed());
    }

    /**
     * Declared after onCreate but always assigned there, before any click handler can run.
     */
    private Uri virat_phototUri = null;

    private void shareImage(String virat_name) {
        Intent virat_intent = new Intent(Intent.ACTION_SEND);
        File virat_file = new File(virat_phototUri.getPath());
        virat_intent.setType("image/*");
        virat_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // The text reads sharetext, a space, app_name, ". ", then sharetext1 joined directly to
        // the store link with no separator added.
        virat_intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        virat_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(virat_file));
        if (!"".equals(virat_name)) {
            virat_intent.setPackage(virat_name);
        }
        startActivity(Intent.createChooser(virat_intent, getResources().getString(R.string.share_via)));
        // This runs right after the chooser is launched, only when an ad has loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    class btnSharePressed implements View.OnClickListener {
        @Override
        public void onClick(View virat_v) {
            shareImage("");
        }
    }

    class btnHomePressed implements View.OnClickListener {
        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View virat_v) {
            // SINGLE_TOP with CLEAR_TOP brings an existing OptionActivity in the task to the front
            // and removes the activities above it, instead of stacking a new copy.
            Intent virat_intent = new Intent(getApplicationContext(), OptionActivity.class);
            virat_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            virat_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(virat_intent);
            finish();
            // Passes this activity to the StartApp SDK after leaving; the back arrow makes the
            // same call before leaving.
            StartAppAd.onBackPressed(ViratShareActivityNew.this);
        }
    }

    class btnBackArrowPressed implements View.OnClickListener {
        public void onClick(View virat_v) {
            StartAppAd.onBackPressed(ViratShareActivityNew.this);
            onBackPressed();
            finish();
        }
    }

    /**
     * Opens a chain of two dialogs: "yes" opens the store page, "no" asks about sending
     * suggestions, where "yes" composes an email and "no" shows the interstitial.
     */
    class btnRatePressed implements View.OnClickListener {
        @Override
        public void onClick(View virat_v) {
            AlertDialog virat_builder = new AlertDialog.Builder(ViratShareActivityNew.this).create();
            virat_builder.setTitle(getResources().getString(R.string.rate_us));
            virat_builder.setIcon(R.mipmap.ic_launcher);
            virat_builder.setMessage(getResources().getString(R.string.rate_msg));
            // setButton and setButton2 attach the positive and negative buttons respectively.
            virat_builder.setButton(getResources().getString(R.string.yes1), new alertYesPressed());
            virat_builder.setButton2(getResources().getString(R.string.no1), new alertNoPressed());
            virat_builder.show();
        }

        class alertYesPressed implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface virat_di, int virat_which) {
                // Same store link for this package as in the share text.
                String virat_str = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent virat_intent = new Intent(Intent.ACTION_VIEW);
                virat_intent.setData(Uri.parse(virat_str));
                startActivity(virat_intent);
                virat_di.cancel();
            }
        }

        class alertNoPressed implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface virat_di, int virat_which) {
                // Replaces the rating question with the suggestion question; the first dialog is
                // cancelled after the second is shown.
                AlertDialog virat_builder = new AlertDialog.Builder(ViratShareActivityNew.this).create();
                virat_builder.setMessage(getResources().getString(R.string.sugg_msg));
                virat_builder.setButton(getResources().getString(R.string.yes1), new alertYes1Pressed());
                virat_builder.setButton2(getResources().getString(R.string.no1), new alertNo1Pressed());
                virat_builder.show();
                virat_di.cancel();
            }

            class alertYes1Pressed implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface virat_di, int virat_which) {
                    // ACTION_SENDTO with bare "mailto:" data limits the handlers to email apps,
                    // while recipient, subject and body travel in extras.
                    Intent virat_intent = new Intent(android.content.Intent.ACTION_SENDTO);
                    virat_intent.setData(Uri.parse("mailto:"));
                    String[] virat_to = {"feedback@mail.example"};
                    virat_intent.putExtra(Intent.EXTRA_EMAIL, virat_to);
                    virat_intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    virat_intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.email_msg));
                    try {
                        startActivity(virat_intent);
                    } catch (android.content.ActivityNotFoundException virat_ex) {
                        Toast.makeText(ViratShareActivityNew.this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                    }
                    virat_di.cancel();
                }
            }

            class alertNo1Pressed implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface virat_di, int which) {
                    // Shows the ad only when one has loaded, then closes the dialog.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    virat_di.cancel();
                }
            }
        }
    }

    /**
     * Builds a default request and starts loading in the background; the show calls check isLoaded
     * because loading may still be running or may have failed.
     */
    private void requestNewInterstitial() {
        AdRequest virat_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(virat_adRequest);
    }

    /**
     * Opens a custom dialog with five stars and two buttons. It is not cancelable, so only these
     * controls close it. Stars one to three lead to the plain thank-you path, while four and five
     * also open the store. Each star fills itself and the stars before it, and then runs its path
     * after 400 ms so that the filled stars are seen before the dialog closes.
     */
    private void showRateUsDailog() {
        final Dialog finalDialog = new Dialog(ViratShareActivityNew.this);
        // The dialog window's title has to be removed before its content is set.
        finalDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.rating_dialog);
        finalDialog.setCancelable(false);
        ImageButton star1 = (ImageButton) finalDialog.findViewById(R.id.star1);
        ImageButton star2 = (ImageButton) finalDialog.findViewById(R.id.star2);
        ImageButton star3 = (ImageButton) finalDialog.findViewById(R.id.star3);
        ImageButton star4 = (ImageButton) finalDialog.findViewById(R.id.star4);
        ImageButton star5 = (ImageButton) finalDialog.findViewById(R.id.star5);
        // Path for one to three stars: thanks the user, stores "hasRated" and closes the dialog
        // without opening the store.
        final Runnable runnable = new Runnable() {
            public void run() {
                Toast.makeText(ViratShareActivityNew.this, getResources().getString(R.string.thank_toast), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("hasRated", true);
                // commit writes synchronously, so the flag is on disk before the dialog is
                // dismissed.
                editor.commit();
                finalDialog.dismiss();
            }
        };
        // High ratings additionally open the store listing
        final Runnable runnable1 = new Runnable() {
            public void run() {
                Toast.makeText(ViratShareActivityNew.this, getResources().getString(R.string.thank_toast), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("hasRated", true);
                editor.commit();
                String str = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent virat_intent = new Intent(Intent.ACTION_VIEW);
                virat_intent.setData(Uri.parse(str));
                startActivity(virat_intent);
                finalDialog.dismiss();
            }
        };

        star1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View virat_v) {
                star1.setBackgroundResource(R.drawable.ic_star);
                // A no-argument Handler uses the looper of the thread it is created on, here the
                // main thread of the click listener. Each tap schedules its own run, so tapping
                // star 2 fills stars 1 and 2 and runs the thank-you path 400 ms later.
                new Handler().postDelayed(runnable, 400);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View virat_v) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                new Handler().postDelayed(runnable, 400);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View virat_v) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                new Handler().postDelayed(runnable, 400);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View virat_v) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star);
                // Star four switches to the path that also opens the store listing.
                new Handler().postDelayed(runnable1, 400);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View virat_v) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star);
                star5.setBackgroundResource(R.drawable.ic_star);
                new Handler().postDelayed(runnable1, 400);
            }
        });

        // Stores "hasRated" without a toast, so onCreate will not open the dialog again.
        finalDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View virat_v) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("hasRated", true);
                editor.commit();
                finalDialog.dismiss();
            }
        });

        // Closes the dialog without storing anything, so it reappears the next time this activity
        // is created.
        finalDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View virat_view) {
                finalDialog.dismiss();

            }
        });

        // The animation style is set on the window attributes before show, so its enter and exit
        // animations apply to this dialog.
        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        finalDialog.show();
    }
}
