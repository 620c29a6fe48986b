/*
 * Adapter for the main screen's addon list, mixing addon rows with native ad rows. The row kind at
 * each position comes from the viewTypes array the activity builds, while the content comes from
 * addonList at the same position. Addon rows show title, rating, download count, first download
 * title, tested version and first image. Tapping one stores the addon in
 * MainActivity.selectedAddon and opens DetailActivity after an interstitial closes. Ad rows
 * request a native ad on every bind and place it in the row's template view.
 */
package com.example.addonsforminecraft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mods.addonstbndollar.R;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Addon> addonList;
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;
    int[] viewTypes;
    private TemplateView template;
    /**
     * Both references are kept as given: the activity's viewTypes array is shared, and a null
     * addonList yields an empty list.
     */
    public RVAdapter(List<Addon> addonList, int[] viewTypes) {
        this.addonList = addonList;
        this.viewTypes = viewTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem, viewGroup, false));
        } else if (viewType == NATIVE_AD) {
            return new NativeExpressAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_template_small, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Rows whose addon has no downloads are cleared, with no click, so a recycled row keeps
            // nothing of its last addon. Bound rows also need at least one image, since
            // images.get(0) is read.
            if (addonList.size() > 0 && addonList.get(position).downloads.size() > 0) {
                holder1.tittle.setText(addonList.get(position).getTitle());
                // %.1f rounds to one decimal, so 4.25 shows as 4.3, with the decimal separator of
                // the default locale.
                holder1.rate.setText(String.format("%.1f", addonList.get(position).getRate()));
                holder1.dowload.setText(String.valueOf(addonList.get(position).getDowload()));
                holder1.type.setText(addonList.get(position).downloads.get(0).title);
                holder1.version.setText("#App version: " + addonList.get(position).mcversion.tested);
                // Glide loads the first image URL into this view, replacing any earlier request
                // for it.
                Glide.with(holder1.image.getContext()).load(addonList.get(position).images.get(0).url).into(holder1.image);
                holder1.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The addon goes into a static field before details open, since the intent
                        // carries only an empty bundle.
                        MainActivity.selectedAddon = addonList.get(position);
                        byBuundle(holder.itemView.getContext());
                    }
                });
            } else {
                holder1.tittle.setText(null);
                holder1.rate.setText(null);
                holder1.dowload.setText(null);
                holder1.type.setText(null);
                holder1.version.setText(null);
                Glide.with(holder1.image.getContext()).clear(holder1.image);
                holder1.linearLayout.setOnClickListener(null);
            }
        } else if (holder.getItemViewType() == NATIVE_AD) {
            // A new AdLoader and request are made on each bind, so a row scrolled back into view
            // fetches another ad; the unit ID comes from the native_id_test string resource.
            AdLoader.Builder builder = new AdLoader.Builder(holder
                    .itemView.getContext(),
                    holder.itemView.getContext()
                            .getString(R.string.native_id_test));
            AdLoader adLoader = builder.forUnifiedNativeAd(
                            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                // OnUnifiedNativeAdLoadedListener implementation.
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // The template is looked up when the ad arrives; the field
                                    // keeps only the most recent one, and the ad is placed only if
                                    // the row has that view.
                                    template = holder.itemView.findViewById(R.id.my_template);

                                    if (template != null) {
                                        template.setStyles(styles);
                                        template.setNativeAd(unifiedNativeAd);
                                    }
                                }

                            })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    public void byBuundle(Context context) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The bundle is empty; the addon itself travels only in MainActivity.selectedAddon, set by
        // the click just before.
        intent.putExtra("bundle", new Bundle());

        // The activity starts from onAdClosed, so the detail screen opens only once AdsHelp
        // reports the ad closed.
        AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
            @Override
            public void onAdClosed() {
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which the delayed adapter in MainActivity relies on
        // when a reply had no body.
        if (addonList == null) return 0;
        else return addonList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Precondition: position is below viewTypes.length, which is 100 from MainActivity and
        // matches its request limit.
        return viewTypes[position];
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tittle;
        private TextView version;
        private TextView type;
        private TextView dowload;
        private TextView rate;
        private ImageView image;
        private LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tittle = itemView.findViewById(R.id.tvname1);
            version = itemView.findViewById(R.id.tv_version);
            type = itemView.findViewById(R.id.tv_type);
            image = itemView.findViewById(R.id.img);
            dowload = itemView.findViewById(R.id.dowload);
            rate = itemView.findViewById(R.id.rate);
            linearLayout = itemView.findViewById(R.id.itemId);
        }
    }

    /**
     * Holds no views of its own; the template view is found from itemView when an ad loads.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
