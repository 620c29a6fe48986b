/*
 * Shows a bookmark screen that, in the code here, only displays a sign-in prompt toast together
 * with a native ad and a banner ad. The toast, the close wiring and both ad loads all start from
 * onCreate. Leaving the screen, by back or by tapping the bookmark text view, shows an
 * interstitial ad first and finishes the activity only in the ad's close callback.
 */
package com.example.addonsforminecraft;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class BookMark_Activity extends AppCompatActivity {

    private TextView close;

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark_);

        // The toast appears on every creation of this screen; no sign-in state is checked anywhere
        // in this class.
        Toast.makeText(this,"Please sign in first to use Bookmark",Toast.LENGTH_SHORT).show();
        Close();
        TemplateViewAds();
        AdsBanneradmob();

    }

    /**
     * finish() runs from the ad's close callback, so the ad shows over this screen.
     */
    @Override
    public void onBackPressed() {
        AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }
    private void AdsBanneradmob() {
        // Initialization uses an empty completion listener, and the banner request below is sent
        // right away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView_bookmark);
        AdRequest adRequest = new AdRequest
                .Builder().build();
        adView.loadAd(adRequest);
    }

    private void TemplateViewAds() {
                // This uses the same native ad unit string resource as Ads_Activity. Each loaded
                // ad is placed in the my_template2 view with the default style.
                AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_id_test))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = findViewById(R.id.my_template2);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void Close() {
        // A TextView serves as the close control here, and a tap on it follows the same
        // interstitial-then-finish path as back.
        close=findViewById(R.id.tv_bookmark);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }
        });
    }


}
