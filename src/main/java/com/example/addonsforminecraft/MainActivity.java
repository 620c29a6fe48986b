/*
 * Runs the main screen: a horizontal row of tag chips, a navigation drawer with about, rating,
 * policy and contact entries, a banner ad, and a vertical list of addons fetched with Retrofit.
 * onCreate wires the views through Run, then builds the tag row, shows the progress bar, offers
 * the rating dialog once and loads the banner. A tag tap comes back through onClickItem, which
 * sets sort or query and calls Run again. That re-binds the views, and LoadNew fetches page 1 with
 * the new parameters. The reply replaces the list adapter with an RVAdapter that shares the
 * viewTypes array, which marks every sixth row as a native ad.
 */
package com.example.addonsforminecraft;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.mods.addonstbndollar.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ItemOnclick; ListAdapter is given this activity, and onClickItem reloads the addon
 * list for the tapped tag.
 */
public class MainActivity extends AppCompatActivity implements ItemOnclick {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView textView;
    private Toolbar toolbar;
    private RecyclerView rv_Listview;
    private List<Listapp> listappList;
    private ListAdapter listAdapter;
    private List<AdsApi> adsApiList;
    private ProgressBar loading;
    private AdView adView;
    private List<Addon> addonList;
    RVAdapter adapter;
    Call<List<Addon>> call;
    RecyclerView recyclerView;
    MenuAdapter Adapter;
    ArrayList<item_menu> arrayList;
    private Button search;
    private Button shareapp;
    /**
     * Set to 1 when either rating button is pressed and stored under key "y" in the "rating"
     * preferences; 0 there means the dialog has not been answered.
     */
    private int y;
    String selectedTag;
    int ITEM = 0;
    int NATIVE_AD = 1;
    String adhip = "ad";
    String query = "";
    /**
     * Static so another screen can read the addon tapped in RVAdapter, which writes it just before
     * opening DetailActivity; it holds only the last tap.
     */
    public static Addon selectedAddon;
    int limit = 100;
    int listSize = limit;
    /**
     * listSize equals limit (100), and this array is sized once from it when the activity is
     * created, so it covers exactly the rows one request can return; changing limit later would
     * not resize it.
     */
    final int[] viewTypes = new int[listSize];
    /**
     * Never changed here, so every load asks for page 1.
     */
    int page = 1;
    /**
     * Empty until a sort tag is tapped; a later query tag keeps whatever sort was set before it.
     */
    String sort = "";

    public static AdsApi selecAdsApi;
    private String TemplateView_id;
    private String interstitial_full_screen;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Run must come first: it looks up the drawer, toolbar and navigation views that the
        // handlers use, and starts the first load with empty query and sort.
        Run();
        Taplistitem();
        // Shown here and hidden only when LoadNew's call answers or fails without being cancelled.
        Loading();
        Rateingapp();
        AdsBanneradmob();
    }

    public void onBackPressed() {
        // Default back handling runs first, then Ads_Activity is opened without a transition
        // animation.
        super.onBackPressed();
        Intent intent = new Intent(this, Ads_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }


    private void Rateingapp() {
        // An absent key reads as 0, so a first launch shows the dialog, and any answer stored by
        // ratingApp suppresses it on later launches.
        SharedPreferences prefs = getSharedPreferences("rating", MODE_PRIVATE);
        if (prefs.getInt("y", 0) == 0) {
            ratingApp();
        }
    }


    private void Loading() {
        loading = findViewById(R.id.progress_bar_bottom);
        loading.setVisibility(View.VISIBLE);
    }

    public void getUIDs() {
        //using async to run the code in another thread
        AsyncTask.execute(new Runnable() {
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                    String advertId = null;

                    // idInfo may be null, leaving advertId null; any exception from the lookup is
                    // caught and dropped, so nothing is logged in that case.
                    if (idInfo != null){
                        advertId = idInfo.getId();
                    }
                    Log.e("UIDMY", advertId);

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Called from onCreate and again on every tag tap, so each tap re-finds the views, re-attaches
     * all listeners and starts a fresh load; Draerlayout must precede the toolbar and menu setup
     * because they read its fields.
     */
    public void Run() {
        Draerlayout();
        ActionToolBar();
        ActionToolBar();
        ActionMenu();
        Shareapp();
        Searchmanin();
        MenuOnClick();
        InitRecyclerViewAds();
    }


    @Override
    public void onClickItem(String tag) {
        // addonList is null before the first load is set up or after a reply with no body;
        // otherwise the list the current adapter shows is emptied before a new one is requested.
        if (addonList != null) {
            cleardata();
        }
        selectedTag = tag;
        // Worked example: tapping "top rated" sets sort to -stat.rate.avg and clears query;
        // tapping "car" next sets query to car and leaves sort unchanged, so the request asks for
        // car results ranked by rating.
        switch (tag){
            case "latest":
                sort = "-updatedAt";
                query = "";
                break;
            case "most downloaded":
                sort = "-stat.download.count";
                query = "";
                break;
            case "top rated":
                sort = "-stat.rate.avg";
                query = "";
                break;
            default: query = tag;
        }
        Run();
    }

    private void AdsBanneradmob(){
        // The init listener ignores its status, and the banner request below is made right away
        // without waiting for initialization to complete.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void cleardata() {
        // Precondition: addonList is non-null, which onClickItem checks before calling this.
        addonList.clear();
    }

    private void Taplistitem() {
        rv_Listview = findViewById(R.id.rv_Listview1);
        listappList = new ArrayList<Listapp>();
        listappList.add(new Listapp("among us"));
        listappList.add(new Listapp("skin"));
        listappList.add(new Listapp("top rated"));
        listappList.add(new Listapp("most downloaded"));
        listappList.add(new Listapp("mcworld"));
        listappList.add(new Listapp("mcpack"));
        listappList.add(new Listapp("3d"));
        listappList.add(new Listapp("addon"));
        listappList.add(new Listapp("house"));
        listappList.add(new Listapp("latest"));
        listappList.add(new Listapp("city"));
        listappList.add(new Listapp("lucky block"));
        listappList.add(new Listapp("car"));
        listappList.add(new Listapp("horror"));
        listappList.add(new Listapp("furniture"));
        listappList.add(new Listapp("mansion"));
        // The 16 tags are fixed; setHasFixedSize tells RecyclerView that its own size does not
        // change with the adapter's contents.
        rv_Listview.setHasFixedSize(true);

        listAdapter = new ListAdapter(listappList, MainActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rv_Listview.setLayoutManager(mLayoutManager);
        rv_Listview.setAdapter(listAdapter);

    }

    private void MenuOnClick() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id1 = item.getItemId();
                // The drawer closes before the chosen action runs; an ID outside the four cases
                // only closes it.
                drawerLayout.closeDrawer(GravityCompat.START);

                switch (id1) {
                    case R.id.nav_menu_about: {
                        setAboutAppDialog();
                        break;
                    }
                    case R.id.nav_menu_rateing: {
                        ratingApp();
                        break;
                    }
                    case R.id.nav_menu_policy: {
                        setPrivacyPolicy();
                        break;
                    }
                    case R.id.nav_menu_contact: {
                        Contact();
                        break;
                    }
                }
                // Returning false means NavigationView does not show the tapped item as selected.
                return false;
            }
        });
    }


    //For setting Ads add
    private void InitRecyclerViewAds() {
        // Worked example: with listSize 100, indexes 0, 6, 12 … 96 get NATIVE_AD (17 slots) and
        // the other 83 get ITEM. RVAdapter reads this array by addon index, so an ad row takes the
        // place of the addon at that index.
        for (int i = 0; i < listSize; i++) {
            if (i >= 0 && i % 6 == 0) {
                viewTypes[i] = NATIVE_AD;
            } else {
                viewTypes[i] = ITEM;
            }
        }


        LoadNew();

    }


    private void LoadNew() {

        // Looked up again on each call because Run repeats per tag tap; the layout manager is
        // replaced each time too.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();

        Apiinterface apiService = ApiClient.getClient().create(Apiinterface.class);
        // A newer load (a quick second tag tap) cancels the one still in flight, so that its reply
        // can't overwrite this one's.
        if (call != null) call.cancel();
        // query, page, limit and sort are read at this moment, so onClickItem must set them before
        // Run reaches this.
        call = apiService.getItemview(query, page, limit, sort);

        // A fresh empty list, so a tap arriving before the reply has something for cleardata to
        // clear; the reply replaces it.
        addonList = new ArrayList<Addon>();
        call.enqueue(new Callback<List<Addon>>() {
            @Override
            public void onResponse(Call<List<Addon>> call, Response<List<Addon>> response) {
                loading.setVisibility(View.INVISIBLE);
                // Retrofit gives a null body for a non-2xx reply, which takes the else branch.
                addonList = response.body();
                if (addonList != null)  {
                    adapter = new RVAdapter(addonList, viewTypes);
                    recyclerView.setAdapter(adapter);
                } else {
                    // After 5000 ms an adapter is built from whatever addonList holds then; if it
                    // is still null, RVAdapter reports zero rows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new RVAdapter(addonList, viewTypes);
                            recyclerView.setAdapter(adapter);
                        }
                    }, 5000);
                }
            }
            // A failed call leaves the previous adapter, or none, in place, and says so. Nothing
            // retries. A cancelled one gives way to the newer load.
            @Override
            public void onFailure(Call<List<Addon>> call, Throwable t) {
                if (call.isCanceled()) return;
                loading.setVisibility(View.INVISIBLE);
                Toast.makeText(MainActivity.this, "Load error", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void ratingApp() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Rate this app");

        final View customLayout = getLayoutInflater().inflate(R.layout.ratingapp, null);
        alertDialog.setView(customLayout);
        // Not cancelable, so the dialog can only be left through OK or NOT NOW, and both store y =
        // 1.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                y = 1;
                SharedPreferences prefs = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("y", y);
                // commit writes synchronously, so the stored 1 is in place before the check in
                // Rateingapp on the next launch.
                editor.commit();
                dialog.cancel();
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.mods.addonstbndollar"));
                startActivity(viewIntent);

            }
        });
        alertDialog.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                y = 1;
                SharedPreferences prefs = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("y", y);
                editor.commit();
            }
        });
        alertDialog.show();
    }

    private void setAboutAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_about_app, null);
        builder.setView(view);
        Button btn_about = view.findViewById(R.id.btn_about);
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL from the uri_privacy_policy string resource in whatever app
                // handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uri_privacy_policy))));
            }
        });

        //end setOnClickListener
        //show dialog
        builder.show();
    }

    private void setPrivacyPolicy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_privacy_policy, null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle("MCPE Addons" + "Privacy Policy");
        builder.setIcon(R.mipmap.policy);
        WebView webView = view.findViewById(R.id.webView);
        // The policy page loads from the PrivacyPolicy string resource into the dialog's WebView;
        // the dialog can only be left through AGREE.
        webView.loadUrl(getString(R.string.PrivacyPolicy));
        builder.setPositiveButton("AGREE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void Contact() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // EXTRA_EMAIL holds one empty string, so the To field starts blank and the address arrives
        // as CC.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_CC, new String[]{"contact@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " : Your subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");
        // Started inside try so a device with no handler shows a toast instead of crashing.
        try {
            startActivity(Intent.createChooser(intent, "Sample Dev : Send Email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }


    private void Searchmanin() {
        search = findViewById(R.id.Search_main);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Activity_Search.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The search screen starts only from onAdClosed, so whether and when it opens
                // depends on AdsHelp calling back.
                AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                });
            }
        });

    }

    private void ActionMenu() {

        arrayList = new ArrayList<>();
        // arrayList starts empty and nothing is added here, so this MenuAdapter holds no rows.
        Adapter = new MenuAdapter(MainActivity.this, R.layout.content_main, arrayList);

    }

    private void ActionToolBar() {
        // Precondition: Draerlayout has already set toolbar and drawerLayout, which this method
        // and its click listener use.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The home-as-up slot shows a menu icon, and tapping it opens the drawer from the start
        // edge.
        toolbar.setNavigationIcon(R.drawable.ic_baseline_menu_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    private void Draerlayout() {
        drawerLayout = findViewById(R.id.drawerlayout);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navigation);
        textView = findViewById(R.id.tv_navigation);
    }


    private void Shareapp() {
        shareapp = findViewById(R.id.share_main);
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad's close callback is empty; sharing does not wait for it and runs on a
                // fixed 2000 ms timer from the tap.
                AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // code after add is closed
                    }
                });


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Sharea();
                    }
                }, 2000);

            }
        });
    }

    private void Sharea() {


        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the urls_app string resource, offered to any app that accepts plain
        // text.
        String shareBody = getString(R.string.urls_app);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share App"));
    }


}
