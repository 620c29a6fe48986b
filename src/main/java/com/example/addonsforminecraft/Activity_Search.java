/*
 * Runs a search screen that fetches addon lists from a web API and shows them in a RecyclerView
 * with native-ad slots mixed in, plus a banner ad at the bottom. Nothing loads when the screen
 * opens. A request starts only when the Skins, Maps or All button is tapped or the keyboard's
 * search action fires. Each of these sets the shared query field and calls InitRecyclerViewAds.
 * That method rebuilds the viewTypes pattern and calls LoadNew, which sends the request and builds
 * a new RVAdapter from the response. Closing the screen, by back or by the cancel icon, goes
 * through an interstitial ad first.
 */
package com.example.addonsforminecraft;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mods.addonstbndollar.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Search extends AppCompatActivity {

    private ImageView cannal;
    private EditText edt_seach;
    private Button btn_All;
    private Button btn_Skins;
    private Button btn_Maps;
    private ProgressBar loading;
    private AdView adView;
    /**
     * ITEM and NATIVE_AD are the two values written into viewTypes, 0 for an addon row and 1 for a
     * native-ad slot; RVAdapter receives that array together with each list.
     */
    int ITEM = 0;
    int NATIVE_AD = 1;

    RecyclerView recyclerView;
    private List<Addon> addonList;
    RVAdapter adapter;
    /**
     * Holds the most recent request so LoadNew can cancel it before sending another.
     */
    Call<List<Addon>> listCall;
    private String adhip = "ad";
    /**
     * The three buttons and the search field all write this one field, and whichever wrote last is
     * sent. For example, typing "car" and then tapping Skins sends "skin", and pressing search
     * afterwards without editing still sends "skin". Before any edit or tap the value is "3d".
     */
    String query = "3d";
    int limit = 100;
    /**
     * listSize copies limit when the object is built, so viewTypes gets 100 entries; changing
     * limit or listSize later would not resize that array.
     */
    int listSize = limit;
    int page = 1;
    String sort = "-stat.download.count";

    // view type for each list position
    final int[] viewTypes = new int[listSize];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__search);
       loading=findViewById(R.id.progress_bar_bottom);
       loading.setVisibility(View.INVISIBLE);
       // No request is made here; the list stays empty until a category button or the keyboard
       // search action calls InitRecyclerViewAds.
       SeachSkins();
       SeachMaps();
       SeachAll();
       Seach_Name();
       Cannal();
       AdsBanneradmob();
    }

    /**
     * Back does not call super; the activity closes only when the interstitial's close callback
     * runs finish.
     */
    public void onBackPressed(){
        AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    private void AdsBanneradmob() {
        // Initialization runs with an empty completion listener, and the banner request below is
        // sent right away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest
                .Builder().build();
        adView.loadAd(adRequest);
    }

    private void Cannal() {
        cannal=findViewById(R.id.cannel);
        cannal.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Empties whichever list addonList points to at the moment; after a response, that is the list
     * the current adapter was built from.
     */
    private void cleardata() {
        addonList.clear();
    }

    private void Seach_Name() {
        edt_seach=findViewById(R.id.edt_search);
        // actionId is the ID of the button in the Keyboard
        edt_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a load. The query is already set,
                // because the text watcher updates it on every edit.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // performSearch only clears focus and hides the keyboard; the request itself
                    // starts in InitRecyclerViewAds below.
                    performSearch();
                    if(addonList != null) {
                        cleardata();
                    }
                    loading.setVisibility(View.INVISIBLE);
                    InitRecyclerViewAds();
                    return true;
                }
                return false;
            }
        });

        edt_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the text after every edit, so an emptied field sends "", the same query
                // the All button uses.
                query=editable.toString();
            }
        });
    }

    private void performSearch() {
            edt_seach.clearFocus();
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(edt_seach.getWindowToken(), 0);
    }

    private void SeachAll(){
        btn_All=findViewById(R.id.seach_all);

        btn_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addonList != null){
                    cleardata();
                }
                loading.setVisibility(View.INVISIBLE);
                // All sends an empty query rather than a category word.
                query="";
                InitRecyclerViewAds();
            }
        });

    }

    private void SeachMaps(){
        btn_Maps=findViewById(R.id.seach_maps);
        btn_Maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addonList != null){
                    cleardata();
                }
                loading.setVisibility(View.INVISIBLE);

                query="addon";
                InitRecyclerViewAds();

            }
        });
    }

    private void SeachSkins(){
        btn_Skins=findViewById(R.id.seach_skins);
        btn_Skins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addonList != null){
                    cleardata();
                }
                loading.setVisibility(View.INVISIBLE);
                query="skin";
                InitRecyclerViewAds();

            }
        });
    }

    private void InitRecyclerViewAds() {
        loading.setVisibility(View.VISIBLE);
        // Every sixth position, starting at 0, becomes an ad slot. With listSize 100, positions 0,
        // 6, 12 … 96 get NATIVE_AD, which is 17 slots, and the other 83 get ITEM. The pattern does
        // not depend on the response, so each load rebuilds it the same way.
        for (int i = 0; i < listSize; i++) {
            if (i >= 0 && i % 6 == 0) viewTypes[i] = NATIVE_AD;
            else viewTypes[i] = ITEM;
        }
        LoadNew();
    }

    private void LoadNew() {
        // The layout manager and the API interface are created again on every load.
        recyclerView=findViewById(R.id.rv_seach);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


        Apiinterface apiinterface=ApiClient.getClient().create(Apiinterface.class);

        // page is always 1 here, so every load returns only the first page for the current query
        // and sort.
        // A newer load cancels the one still in flight, so its reply can't replace this one's.
        if (listCall != null) listCall.cancel();
        listCall = apiinterface.getItemview(query,page,limit,sort);

        // The response body replaces this empty list in onResponse; until then it is the list
        // cleardata would empty.
        addonList = new ArrayList<>();


        listCall.enqueue(new Callback<List<Addon>>() {
            @Override
            public void onResponse(Call<List<Addon>> call, Response<List<Addon>> response) {
                loading.setVisibility(View.INVISIBLE);
                // Retrofit gives a null body when the HTTP status is not a success.
                addonList = response.body();

                if(addonList!=null){
                    adapter = new RVAdapter(addonList,viewTypes);
                    recyclerView.setAdapter(adapter);

                }else{
                    // With a null body the adapter is still built, 5000 ms later, from whatever
                    // addonList holds when the delay ends; a later load may have replaced it by
                    // then.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new RVAdapter(addonList,viewTypes);
                            recyclerView.setAdapter(adapter);
                        }
                    },5000);
                }
            }

            // A failed request leaves the list as it is. A cancelled one gives way to the newer load.
            @Override
            public void onFailure(Call<List<Addon>> call, Throwable t) {
                // Returning early also skips hiding the progress bar and the error toast, so the
                // newer call alone controls both.
                if (call.isCanceled()) return;
                loading.setVisibility(View.INVISIBLE);
                Toast.makeText(Activity_Search.this, "Load error", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
