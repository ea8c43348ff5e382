/*
 * Shows a drawer menu from paired arrays of labels and drawable resource ids, one row per label. A
 * tap on a row is reported to the listener together with that row's position.
 */
package com.mellaLin.conferanceData.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.OnViewClickListener;

public class DrawerAdapter extends RecyclerView.Adapter
{
    private String[] labels;
    /**
     * icons must hold at least labels.length entries; entry i is the drawable shown beside label
     * i.
     */
    private int[] icons;
    OnViewClickListener clickListener;

    public DrawerAdapter(String[] labels, int[] icons, OnViewClickListener clickListener)
    {
        this.labels = labels;
        this.icons = icons;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((DrawerViewHolder) holder, position);
    }

    public DrawerViewHolder newViewHolder(ViewGroup parent, final int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
        final DrawerViewHolder holder = new DrawerViewHolder(v, viewType);
        // The position is read at click time, so it reflects the row the holder currently shows.
        v.setOnClickListener(view -> clickListener.onItemClick(view, holder.getPosition()));
        return holder;
    }

    public void bindViewHolder(DrawerViewHolder holder, int i)
    {
        holder.nameText.setText(labels[i]);
        holder.iconImage.setImageResource(icons[i]);
    }

    @Override
    public int getItemCount()
    {
        return labels.length;
    }

    /**
     * Returning the position as the view type gives every row its own type. RecyclerView then
     * never reuses a holder made for one position at another position, so each row keeps its own
     * holder.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public static class DrawerViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        ImageView iconImage;

        public DrawerViewHolder(View v, int viewType)
        {
            super(v);
            nameText = (TextView) v.findViewById(R.id.tvDrawerName);
            iconImage = (ImageView) v.findViewById(R.id.ivDrawerIcon);
        }
    }
}
