/*
 * Shows the addon's screenshots in a list, loading each Images.url with Glide. Tapping an image
 * shows an interstitial and, once it closes, starts a fresh DetailActivity. The intent carries no
 * extras, so that screen shows whatever MainActivity.selectedAddon holds at that moment.
 */
package com.example.addonsforminecraft;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mods.addonstbndollar.R;

import java.util.List;

public class Img_Detail_Adapter extends RecyclerView.Adapter<Img_Detail_Adapter.ViewHodor> {
    private List<Addon.Images> images;

    public Img_Detail_Adapter(List<Addon.Images> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHodor onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_detail, parent, false);
        return new ViewHodor(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodor hodor, int position) {
        Glide.with(hodor.imageView.getContext())
                .load(images.get(position).url)
                .into(hodor.imageView);
        hodor.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(v.getContext(), DetailActivity.class);
                // Starts the new detail screen without a transition animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AdsHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // Uses the context of the tapped view, captured by the callback, to start
                        // the activity after the ad closes.
                        v.getContext().startActivity(intent);
                    }
                });
            }

        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHodor extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHodor(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img_detail);

        }
    }
}
