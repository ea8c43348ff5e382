/*
 * Lists numbered policy entries, each with a body text, from parallel titles and answers lists,
 * with titles fixing the row count. A tap on a row is forwarded to the listener with that row's
 * position. Bodies longer than 150 characters are shortened and rendered through HTML with a "View
 * More" hint.
 */
package com.mellaLin.conferanceData.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.OnViewClickListener;

import java.util.ArrayList;
import java.util.Random;

public class InsurancePolicyAdapter extends RecyclerView.Adapter
{

    private Context context;
    private Random random = new Random();
    ArrayList<String> titles = null, answers = null, extras = null;
    OnViewClickListener clickListener;

    public InsurancePolicyAdapter(Context context, ArrayList<String> questions, ArrayList<String> answers, ArrayList<String> extras, OnViewClickListener clickListener)
    {
        // The constructor parameter named questions is stored as titles.
        this.titles = questions;
        this.answers = answers;
        this.extras = extras;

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
        bindViewHolder((InsurancePolicyViewHolder) holder, position);
    }

    public InsurancePolicyViewHolder newViewHolder(ViewGroup parent, final int viewType)
    {

        View v = LayoutInflater.from(context).inflate(R.layout.item_insurance_policy, parent, false);
        final InsurancePolicyViewHolder holder = new InsurancePolicyViewHolder(v);
        // The position is read at click time, so a recycled row reports the index it currently
        // shows.
        v.setOnClickListener(view -> clickListener.onItemClick(view, holder.getPosition()));
        return holder;
    }

    public void bindViewHolder(InsurancePolicyViewHolder holder, int i)
    {

        // Numbering is 1-based: position 0 shows "1. " before its title.
        holder.titleText.setText((i + 1) + ". " + titles.get(i).toString());
        // For a 200-character answer, characters 0–149 are kept, then "..." and an underlined
        // "View More" in a yellow font tag are added. The whole string passes through
        // Html.fromHtml, so markup inside the kept part is interpreted too. Answers of exactly 150
        // characters or fewer are set unchanged as plain text.
        if (answers.get(i).toString().length() > 150)
        {
            holder.answerText.setText(Html.fromHtml(answers.get(i).toString().substring(0, 150) + "..." + "<font color='yellow'> <u>View More</u></font>"));
        }
        else
        {
            holder.answerText.setText("" + answers.get(i).toString());
        }


        Logger.logDebug("msg", "CashbackCoinOfferAdapter title- " + titles.get(i).toString());

    }

    @Override
    public int getItemCount()
    {
        return titles.size();
    }

    public static class InsurancePolicyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView answerText;
        public LinearLayout walletLayout;

        public InsurancePolicyViewHolder(View v)
        {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tvTitle);
            answerText = (TextView) v.findViewById(R.id.tvAnawer);
            walletLayout = (LinearLayout) v.findViewById(R.id.wallet_layout);
        }
    }
}
