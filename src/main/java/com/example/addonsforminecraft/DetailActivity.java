/*
 * Shows one addon, read from the static MainActivity.selectedAddon, as a detail screen and lets
 * the user download and install its files. onCreate wires everything in a fixed order: header
 * views, then an image list through Img_Detail_Adapter, then a download list through
 * Dowload_detail_Adapter. The download adapter calls back into onClickitem, because this class
 * implements Urldowload. A download tap goes through an interstitial ad, a confirm dialog, a
 * PRDownloader transfer into the public Downloads folder shown in a progress dialog, and finally
 * an install intent built by installMod2. Storage permission is requested on open and again before
 * each download, and banner and native ads load alongside.
 */
package com.example.addonsforminecraft;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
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

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class DetailActivity extends AppCompatActivity implements Urldowload {
    private RecyclerView rv_title_detail, rv_img_detail;
    private Img_Detail_Adapter img_detail_adapter;
    private Dowload_detail_Adapter dowload_detail_adapter;
    private Button rating,sharedetail;
    private ImageView cannel,imageView;
    private TextView nam_detai, tv_rate, tvdownload, tvnames, tv_type, tv_text, appversion, repuiversion, tesedsion;
    private AdView adView;
    private Addon addon;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult only reacts to
     * results carrying this value.
     */
    static final int code = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must run before ItiemActivity, Imgdetail and DowloadDeatil, which all dereference addon;
        // a null selection makes them throw NullPointerException.
        addon = MainActivity.selectedAddon;
        SetdatabyBundle();
        // Asks for write permission as soon as the screen opens; the answer arrives later in
        // onRequestPermissionsResult, while onCreate carries on.
        Xinquyen();
        Sharedateil();
        CloseActivity();
        Rateing();
        ItiemActivity();
        Imgdetail();
        DowloadDeatil();

        //Ads
        TemplateViewAds();
        AdsBanneradmob();
    }

    @Override
    public void onBackPressed() {
        // finish runs from the ad-close callback, so the screen stays open until AdsHelp invokes
        // onAdClosed.
        AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

    }

    private void AdsBanneradmob() {
        // The initialization listener is empty and the banner request below is issued at once,
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView_detail);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called by Dowload_detail_Adapter when a row is tapped, with that row's originUrl and title;
     * the confirm dialog appears only after the interstitial closes.
     */
    @Override
    public void onClickitem(String url, String title) {
        AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
            @Override
            public void onAdClosed() {
                downloadskin(url, title);
            }
        });
    }

    private void downloadskin(String url, String title) {
        // The permission request is asynchronous, so the confirm dialog below is shown whatever
        // the user answers.
        Xinquyen();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage("Do you want to download it?");
        builder
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String filepath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS;
                        // The file name is the last "/" segment of the URL, kept as is:
                        // ".../files/pack.mcpack" gives "pack.mcpack", and a query such as
                        // "b.mcaddon?x=1" stays part of the name.
                        String[] filename_split = url.split("/");
                        final String filename = filename_split[filename_split.length - 1];

                        // Not cancelable, so it only closes from the complete or error callback
                        // below.
                        final ProgressDialog progressDialog = new ProgressDialog(DetailActivity.this);
                        progressDialog.setTitle(title);
                        progressDialog.setMessage("Please wait to downloading... 0%");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.show();


                        PRDownloader.download(url, filepath, filename)
                                .build()
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        progressDialog.setMessage("Please wait to downloading... ");
                                        // Whole-number percent from long division: 512 of 2048
                                        // bytes gives 51200 / 2048 = 25.
                                        progressDialog.setProgress(Math.round((100 * progress.currentBytes) / progress.totalBytes));
                                        // Replaces the default "n/max" counter with sizes, for
                                        // example "512 B/2.0 KB".
                                        progressDialog.setProgressNumberFormat(humanReadableByteCountBin(progress.currentBytes) + "/" + humanReadableByteCountBin(progress.totalBytes));
                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        Toast.makeText(DetailActivity.this, "Download successfully", Toast.LENGTH_SHORT).show();
                                        progressDialog.cancel();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle(title);
                                        builder.setMessage("It downloaded in path:" + filepath + File.separator + filename + "\n \nDo you want to install it?");
                                        builder
                                                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Same path as shown in the message, since
                                                        // File.separator is "/" on Android.
                                                        installMod2(DetailActivity.this, filepath + "/" + filename);
                                                    }
                                                });
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {
                                        progressDialog.cancel();
                                        Toast.makeText(DetailActivity.this, "Download error", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void DowloadDeatil() {
        rv_title_detail = findViewById(R.id.rv_dowload_detail);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_title_detail.setLayoutManager(layoutManager);
        rv_title_detail.hasFixedSize();
        // Passes this activity as the Urldowload callback; the adapter may write fallback titles
        // into addon.downloads while binding.
        dowload_detail_adapter = new Dowload_detail_Adapter(addon.downloads, this);
        rv_title_detail.setAdapter(dowload_detail_adapter);
    }

    private void Imgdetail() {
        rv_img_detail = findViewById(R.id.rv_img_detail);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_img_detail.setLayoutManager(layoutManager);
        rv_img_detail.hasFixedSize();
        img_detail_adapter = new Img_Detail_Adapter(addon.images);
        rv_img_detail.setAdapter(img_detail_adapter);
    }

    private void ItiemActivity() {
        nam_detai = findViewById(R.id.nam_detail);
        tv_rate = findViewById(R.id.tv_likee);
        tvdownload = findViewById(R.id.tv_download);
        tvnames = findViewById(R.id.tv_name_detail);
        imageView = findViewById(R.id.img_detail);
        tv_type = findViewById(R.id.tv_type);
        tv_text = findViewById(R.id.tv_text);
        appversion = findViewById(R.id.tv_version_item1);
        repuiversion = findViewById(R.id.tv_version_item2);
        tesedsion = findViewById(R.id.tv_version_item3);
        // The first image is the header picture, so addon.images must not be empty here.
        Glide.with(this)
                .load(addon.images.get(0).originUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        tvnames.setText(addon.getTitle());
        tv_text.setText(addon.getText());
        // Shows the title as stored; the adapter's "McPack"/"McWorld" fallback is applied only
        // later, when rows bind.
        tv_type.setText(addon.downloads.get(0).title);
        tvdownload.setText(String.valueOf(addon.stat.download.count));
        // One decimal place, rounded half up: an average of 4.25 shows as "4.3", with the default
        // locale's decimal mark.
        tv_rate.setText(String.format("%.1f", addon.stat.rate.avg));
        nam_detai.setText(addon.getTitle());
        appversion.setText("#App Version: " + addon.mcversion.tested);
        repuiversion.setText("#Repuired Version: " + addon.mcversion.tested);
        tesedsion.setText("#Tested Version: " + addon.mcversion.tested);

    }

    private void SetdatabyBundle() {
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("bundle");
    }

    private void TemplateViewAds() {
        // One native ad request fills both template views with the same ad once it loads.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_id_test))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template2 = findViewById(R.id.my_template2);
                        TemplateView template1 = findViewById(R.id.my_template1);
                        template2.setStyles(styles);
                        template2.setNativeAd(unifiedNativeAd);
                        template1.setStyles(styles);
                        template1.setNativeAd(unifiedNativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void Rateing() {

        // Opens a dialog with the ratingapp layout; OK sends an ACTION_VIEW intent to this app's
        // store page, and NOT NOW only dismisses it.
        rating = findViewById(R.id.rateing);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
                builder.setTitle("Rate this app");
                View view = LayoutInflater.from(DetailActivity.this).inflate(R.layout.ratingapp, null);
                builder.setView(view);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mods.addonstbndollar"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    private void CloseActivity() {
        // Behaves like the back button: the screen closes only after the interstitial closes.
        cannel = findViewById(R.id.cannel);
        cannel.setOnClickListener(new View.OnClickListener() {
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


    //Mở tệp đã tải về
    public void openDownloadedFile(Context context, String mcpackpath) {
        try {
            File file = new File(mcpackpath);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            String mimetype = context.getContentResolver().getType(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mimetype);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //Cài đặt gói mcpack, mcworld, mcaddon
    private void installMod2(Context context, String mcpackfilepath) {
        Intent intent = null;
        File file = new File(mcpackfilepath);
        // Computed before the version check, so getUriForFile runs on every API level, even where
        // the old branch uses a file URI instead.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        // Text after the last dot: "/x/pack.mcpack" gives "mcpack", and with no dot lastIndexOf
        // returns -1, so the whole path is used.
        String extension = mcpackfilepath.substring(mcpackfilepath.lastIndexOf(".") + 1) ;
        // Below Android N a plain file URI with an "application/<extension>" type works. From N
        // on, exposing file URIs to other apps throws, so the content URI with a read grant is
        // used and the receiver infers the type.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/" + extension);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            // A missing handler for the file is logged and shown as a toast instead of crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            Toast.makeText(context, anfe.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // định dạng số byte thành chuỗi dễ đọc (KB, MB, ...)
    public static String humanReadableByteCountBin(long bytes) {
        // Math.abs(Long.MIN_VALUE) overflows to a negative value, so that one input is mapped to
        // Long.MAX_VALUE.
        long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        if (absB < 1024) {
            // Below 1024 the raw signed count is printed, for example "-5 B" or "900 B".
            return bytes + " B";
        }
        long value = absB;
        // Starts on K, because any value reaching here is at least 1 KiB.
        CharacterIterator ci = new StringCharacterIterator("KMGTPE");
        // Each step divides value by 1024 and moves one unit along "KMGTPE", stopping once absB is
        // no longer above the shifted bound or after E.
        for (int i = 40; i >= 0 && absB > 1152865209611504844L >> i; i -= 10) {
            value >>= 10;
            ci.next();
        }
        // Restores the sign that was dropped for the size comparison.
        value *= Long.signum(bytes);
        // The last division is done in floating point to keep one decimal: with no loop step, 1536
        // gives 1536 / 1024.0 = 1.5 and unit K, so "1.5 KB".
        return String.format("%.1f %cB", (value / 1024.0), ci.current());
    }

    private void Sharedateil() {
        sharedetail = findViewById(R.id.share_detail);
        sharedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial has an empty close callback; the share sheet opens after a
                // fixed 2000 ms delay, whether or not the ad has closed.
                AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                    }
                });
                // The no-argument Handler posts to the current thread's looper, which is the main
                // thread in a click listener, so Shareap can start an activity.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Shareap();
                    }
                }, 2000);

            }

        });

    }
    private void Shareap() {
        Intent sharin = new Intent(Intent.ACTION_SEND);
        sharin.setType("text/plain");
        // Shares the app link from the urls_app string resource as plain text through a system
        // chooser.
        sharin.putExtra(Intent.EXTRA_TEXT, getString(R.string.urls_app));
        startActivity(Intent.createChooser(sharin,"Share App"));
    }

    private void Xinquyen() {
        // Asks only when the permission is not yet granted; the result comes back asynchronously
        // under request code code.
        if (ActivityCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == code) {
            // A grant takes no further action here; a denial or an empty result, as when the
            // request is interrupted, only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Can not download", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
