/*
 * Lists an addon's download options, one row per Addon.Downloads entry, labelling each with its
 * title and a size rounded down. Row taps are forwarded to the Urldowload callback, which is
 * DetailActivity. Fallback titles are written back into the shared list, so other readers see them
 * after binding.
 */
package com.example.addonsforminecraft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mods.addonstbndollar.R;

import java.util.List;

public class Dowload_detail_Adapter extends RecyclerView.Adapter<Dowload_detail_Adapter.ViewHoder> {
    List<Addon.Downloads> downloads;
    private Urldowload urldowload;

    public Dowload_detail_Adapter(List<Addon.Downloads> downloads, Urldowload urldowload) {
        this.downloads = downloads;
        this.urldowload = urldowload;
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dowload_detail, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoder holder, final int position) {
        // Fallback names exist only for the first two rows; a null title at position 2 or later
        // stays null.
        if (downloads.get(position).title == null) {
            if (position == 0) {
                downloads.get(position).title = "McPack";
            }
            if (position == 1) {
                downloads.get(position).title = "McWorld";
            }
        }
        // Integer division, largest unit first: 3,500,000 bytes shows "3MB", 5,000 bytes shows
        // "4KB", and under 1024 bytes only the title shows.
        if (downloads.get(position).length / 1048576 > 0) {
            holder.textView.setText(downloads.get(position).title + "(" + downloads.get(position).length / 1048576 + "MB)");
        } else if (downloads.get(position).length / 1024 > 0) {
            holder.textView.setText(downloads.get(position).title + "(" + downloads.get(position).length / 1024 + "KB)");
        } else {
            holder.textView.setText(downloads.get(position).title);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time, while the URL and the possibly filled-in title
                // are read when the row is tapped.
                urldowload.onClickitem(downloads.get(position).originUrl, downloads.get(position).title);
            }
        });
        // Reset on every bind so a recycled holder that last showed row 1 or 2 does not keep that
        // drawable; rows 1 and 2 then override it.
        holder.linearLayout.setBackgroundResource(R.color.download_color);
        if (position == 1) {
            holder.linearLayout.setBackgroundResource(R.drawable.download2_color);
        }
        if (position == 2) {
            holder.linearLayout.setBackgroundResource(R.drawable.download3_color);
        }

    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        public TextView textView;
        public LinearLayout linearLayout;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_dowload_detail);
            linearLayout = itemView.findViewById(R.id.install_detail);
        }
    }
}
