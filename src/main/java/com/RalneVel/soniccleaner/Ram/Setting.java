/*
 * Settings screen with a banner ad and a toggle that controls the RAM notification. The ad view
 * becomes visible once an ad loads. Moving the toggle to unchecked marks notifications on.
 * Checking it marks them off, cancels notification id 1 and all others from the app, and disables
 * the toggle. Pressing back finishes the screen and ends the whole process.
 */
package com.RalneVel.soniccleaner.Ram;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Setting extends Activity
{
    ToggleButton tButton;
    /**
     * Mirrors the toggle inversely: true when unchecked, false when checked.
     */
    public boolean isnotify=false;
    private static final int APP_PERMISSION_REQUEST = 102;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        tButton= (ToggleButton)findViewById(R.id.toggleButton1);
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called; the view is shown only from onAdLoaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
            }
        });


        tButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In this screen the unchecked state means notifications on.
                if (!isChecked) {

                    isnotify = true;

                        new main();
                        Toast.makeText(getApplicationContext(), "ON ",Toast.LENGTH_SHORT).show();


                }

              else
                    {


                    isnotify = false;

                    Toast.makeText(getApplicationContext(), "OFF ",Toast.LENGTH_SHORT).show();
                    // Disabling the toggle stops it from being switched back on until the activity
                    // is created again.
                    tButton.setEnabled(false);
                    NotificationManager mNotificationManager;
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancel(1) removes the notification that BackgroundService posts; cancelAll
                    // then clears any other notifications this app has posted.
                    mNotificationManager.cancel(1);
                    mNotificationManager.cancelAll();

                    }
                 }
            });

    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // Exits the process after finishing, so no other activity of the app stays alive.
        System.exit(0);
    }

}
