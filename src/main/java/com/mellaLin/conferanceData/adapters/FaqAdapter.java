/*
 * Lists question-and-answer pairs from parallel lists, with questions fixing the row count. Each
 * bind sets the title and the answer, makes web addresses in the answer clickable and colours them
 * with R.color.yellow, then logs the question at debug level. Rows have no click handling.
 */
package com.mellaLin.conferanceData.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class FaqAdapter extends RecyclerView.Adapter
{

    private Context context;
    private Random random = new Random();
    /**
     * answers must hold at least questions.size() entries, or bindViewHolder throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> questions = null, answers = null, extras = null;

    public FaqAdapter(Context context, ArrayList<String> questions, ArrayList<String> answers, ArrayList<String> extras)
    {
        this.questions = questions;
        this.answers = answers;
        this.extras = extras;

        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((FaqViewHolder) holder, position);
    }

    public FaqViewHolder newViewHolder(ViewGroup parent, final int viewType)
    {

        // Inflation uses the adapter's stored context rather than the parent's, so styling comes
        // from the context passed to the constructor.
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_faq_details, parent, false);
        return new FaqViewHolder(v);
    }

    public void bindViewHolder(FaqViewHolder holder, int i)
    {
        holder.titleText.setText("" + questions.get(i).toString());
        // The trailing newline leaves a blank line under each answer. Linkify scans the text
        // already in the view, so it must run after setText; setting the text afterwards would
        // drop the links.
        holder.answerText.setText(answers.get(i).toString() + "\n");
        Linkify.addLinks(holder.answerText, Linkify.WEB_URLS);
        holder.answerText.setLinkTextColor(ContextCompat.getColor(context, R.color.yellow));

        Logger.logDebug("msg", "CashbackCoinOfferAdapter title- " + questions.get(i).toString());
    }

    @Override
    public int getItemCount()
    {
        return questions.size();
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView answerText;
        public LinearLayout walletLayout;

        public FaqViewHolder(View v)
        {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tvTitle);
            answerText = (TextView) v.findViewById(R.id.tvAnawer);
            walletLayout = (LinearLayout) v.findViewById(R.id.wallet_layout);
        }
    }
}
