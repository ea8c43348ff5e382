/*
 * Displays offers in a RecyclerView from five parallel string lists indexed by row position, with
 * titles fixing the row count. Rows are inflated from item_cashback_coin_offer, and a tap on a row
 * is forwarded to the supplied listener with that row's position. Binding fills four text views,
 * loads the logo image with Glide from the matching logos entry, and picks a currency icon by
 * comparing the title.
 */
package com.mellaLin.conferanceData.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.OnViewClickListener;

import java.util.ArrayList;

public class CoinOfferAdapter extends RecyclerView.Adapter
{

    private final Context context;
    /**
     * The lists are kept by reference, so caller changes show up on the next bind. coins, charges,
     * finalAmounts and logos must each hold at least titles.size() entries, or bindViewHolder
     * throws IndexOutOfBoundsException.
     */
    ArrayList<String> titles = null, coins = null, charges = null, finalAmounts = null, logos = null;
    OnViewClickListener clickListener;

    public CoinOfferAdapter(Context context, ArrayList<String> titles, ArrayList<String> coins, ArrayList<String> charges, ArrayList<String> finalAmounts, ArrayList<String> logos, OnViewClickListener clickListener)
    {
        this.titles = titles;
        this.coins = coins;
        this.charges = charges;
        this.finalAmounts = finalAmounts;
        this.logos = logos;

        this.context = context;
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
        // The cast holds because onCreateViewHolder only ever returns CoinOfferViewHolder.
        bindViewHolder((CoinOfferViewHolder) holder, position);
    }

    public CoinOfferViewHolder newViewHolder(ViewGroup parent, final int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cashback_coin_offer, parent, false);
        CoinOfferViewHolder holder = new CoinOfferViewHolder(v);
        v.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The position is read from the holder when the click happens, not captured at
                // creation. A recycled row therefore reports the index it currently shows.
                clickListener.onItemClick(v, holder.getPosition());
            }
        });
        return holder;
    }

    public void bindViewHolder(CoinOfferViewHolder holder, int i)
    {

        holder.paymentNameText.setText(titles.get(i));
        holder.coinText.setText("Coin - " + coins.get(i));

        holder.chargeText.setText(charges.get(i));
        holder.finalAmountText.setText("Amount - " + finalAmounts.get(i));

        // Glide loads asynchronously into logoImage. When a recycled holder is bound again, the
        // new load for the same view replaces the earlier request.
        Glide.with(context).load(logos.get(i)).into(holder.logoImage);


        // The title is upper-cased and trimmed, so " paytm " matches the first branch and "PAYPAL"
        // the second. Any other title, such as "UPI", reaches the else branch, which sets the same
        // rupee icon as Paytm.
        if (titles.get(i).toUpperCase().trim().equals("Paytm".toUpperCase()))
        {

            holder.payTypeImage.setImageResource(R.drawable.ic_rupee);
        }
        else if (titles.get(i).toUpperCase().trim().equals("Paypal".toUpperCase()))
        {


            holder.payTypeImage.setImageResource(R.drawable.ic_doller);
        }
        else
        {

            holder.payTypeImage.setImageResource(R.drawable.ic_rupee);
        }

    }

    @Override
    public int getItemCount()
    {
        // titles alone decides the row count; a null titles list throws here.
        return titles.size();
    }

    public static class CoinOfferViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Although private, these fields are readable by the enclosing adapter because the holder
         * is a nested class.
         */
        private TextView paymentNameText, coinText, chargeText, finalAmountText;

        private ImageView logoImage, payTypeImage;

        private CoinOfferViewHolder(View itemView)
        {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.ivLogo);
            paymentNameText = (TextView) itemView.findViewById(R.id.tvPaymentName);
            // coinText is bound to tvTotalAmount; the bind code relies on this mapping.
            coinText = (TextView) itemView.findViewById(R.id.tvTotalAmount);
            chargeText = (TextView) itemView.findViewById(R.id.tvCharge);
            finalAmountText = (TextView) itemView.findViewById(R.id.tvFinalAmount);
            payTypeImage = (ImageView) itemView.findViewById(R.id.ivPayMoneytype);
        }
    }

}
