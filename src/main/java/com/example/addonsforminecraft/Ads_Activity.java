/*
 * Shows a screen with two cards, a native ad and a banner ad. One card leads to MainActivity, and
 * an interstitial ad runs first. The other card closes the app's task. Back closes the task in the
 * same way. onCreate wires both cards before it starts the two ad loads.
 */
package com.example.addonsforminecraft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mods.addonstbndollar.R;

public class Ads_Activity extends AppCompatActivity {

private AdView adView;

    private CardView close,open;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_);
        Open();
        Close();
        AdsBanneradmob();
        NativeAds();

    }

    private void NativeAds() {
        // The native ad unit id comes from a string resource, and each loaded ad goes into the
        // template view with the default style.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_id_test))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = findViewById(R.id.my_template_item_ads);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void AdsBanneradmob() {
        // Initialization uses an empty completion listener, and the banner request is sent right
        // away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adViewads);
        AdRequest adRequest = new AdRequest
                .Builder().build();
        adView.loadAd(adRequest);
    }

    private void Close() {
        close=findViewById(R.id.cardview1);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
            }
        });
    }

    private void Open() {
            // The intent is built once and reused on every tap. MainActivity starts only from the
            // interstitial's close callback, and this screen stays open beneath it.
            final Intent intent = new Intent(this,MainActivity.class);
            open=findViewById(R.id.cardview2);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(intent);
                        }
                    });
                }
            });
    }

    public void onBackPressed(){
        // super finishes this activity, and finishAffinity then closes the activities below it in
        // the task as well, so back acts like the close card.
        super.onBackPressed();
        finishAffinity();
    }

}
