/*
 * Splash screen that initializes AdsHelp, waits 6000 ms on a Handler, then shows an interstitial
 * and opens MainActivity from the ad's close callback.
 */
package com.example.addonsforminecraft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.mods.addonstbndollar.R;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can drop the delayed run that StartMan1 posts.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // init runs before StartMan1, so AdsHelp is set up before showInterstitialAd is called.
        AdsHelp.getInstance().init(this);

        StartMan1();

    }

    /**
     * After 6000 ms an interstitial is shown, and MainActivity starts only once that ad closes.
     * Leaving the splash before then cancels both.
     */
    private void StartMan1() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        handler.postDelayed(new Runnable() {
            public void run() {
                AdsHelp.getInstance().showInterstitialAd( new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                });
            }
        }, 6000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
