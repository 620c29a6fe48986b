/*
 * Shows a list of Listapp names as buttons and keeps at most one of them highlighted. A tap
 * reports the name to ItemOnclick, records the row in row_index and rebinds every row.
 * onBindViewHolder then picks the highlighted or the normal background by comparing each position
 * with row_index.
 */
package com.example.addonsforminecraft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mods.addonstbndollar.R;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListHoder> {
    private List<Listapp> listappList;
    /**
     * -1 matches no position, so every row starts with the normal background.
     */
    private int row_index = -1;
    private ItemOnclick itemOnclick;

    public ListAdapter(List<Listapp> listappList, ItemOnclick itemOnclick) {
        this.listappList = listappList;
        this.itemOnclick = itemOnclick;
    }

    @NonNull
    @Override
    public ListHoder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);

        return new ListHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHoder hoder, final int position) {
        hoder.tv_Name.setText(listappList.get(position).name);
        hoder.tv_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the selection is recorded, so it fires even for the row
                // that is already highlighted.
                itemOnclick.onClickItem(listappList.get(position).getName());
                row_index=position;
               // The full rebind is what clears the old highlight, because only rebinding compares
               // each row again with the new row_index.
               notifyDataSetChanged();
            }
        });
        // Both branches set a background, because a recycled holder may still carry the highlight
        // from another row.
        if(row_index == position){
            hoder.tv_Name.setBackgroundResource(R.drawable.onlick_chip);
        }else {
            hoder.tv_Name.setBackgroundResource(R.drawable.get_button);
        }

    }

    @Override
    public int getItemCount() {
        return listappList.size();
    }

    public static class ListHoder extends RecyclerView.ViewHolder {
        public Button tv_Name;

        public ListHoder(@NonNull View itemView) {
            super(itemView);
            tv_Name = itemView.findViewById(R.id.tv_name);

        }
    }
}
