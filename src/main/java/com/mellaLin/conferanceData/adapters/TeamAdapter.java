/*
 * Shows team members as rows of username, mobile number and block status, read from parallel lists
 * by position. ids fixes the row count, and a null ids yields zero rows. Each bind also logs the
 * row's id at debug level.
 */
package com.mellaLin.conferanceData.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

/**
 * Seven parallel lists, with ids deciding the row count. Usernames, mobileNumbers and blockStatuses
 * must each be at least as long as ids.
 */
public class TeamAdapter extends RecyclerView.Adapter
{

    private Context context;
    private Random random = new Random();
    /**
     * The lists are held by reference, so caller changes appear on the next bind or count.
     */
    ArrayList<String> ids = null, mobileNumbers = null, usernames = null, blockStatuses = null, userCounts = null, totalUserCounts = null, allTotalUsers = null;

    public TeamAdapter(Context context, ArrayList<String> ids, ArrayList<String> mobileNumbers, ArrayList<String> usernames, ArrayList<String> blockStatuses, ArrayList<String> userCounts, ArrayList<String> totalUserCounts, ArrayList<String> allTotalUsers)
    {
        this.ids = ids;
        this.mobileNumbers = mobileNumbers;
        this.usernames = usernames;
        this.blockStatuses = blockStatuses;
        this.userCounts = userCounts;
        this.totalUserCounts = totalUserCounts;
        this.allTotalUsers = allTotalUsers;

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
        bindViewHolder((TeamViewHolder) holder, position);
    }

    public TeamViewHolder newViewHolder(ViewGroup parent, final int viewType)
    {

        // Inflation uses the stored context, not the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_team, parent, false);
        return new TeamViewHolder(v);
    }

    public void bindViewHolder(TeamViewHolder holder, int i)
    {
        holder.titleText.setText("" + usernames.get(i).toString());
        holder.mobileNumberText.setText("" + mobileNumbers.get(i).toString());
        // answerText displays the block status string exactly as supplied.
        holder.answerText.setText("" + blockStatuses.get(i).toString());

        Logger.logDebug("msg", "CashbackCoinOfferAdapter item.getId()- " + ids.get(i).toString());

    }

    @Override
    public int getItemCount()
    {
        // RecyclerView may call getItemCount many times during layout. While ids is null, the "NO
        // Data Found" toast is therefore shown on each such call, not just once.
        int returnSize = 0;
        if (ids == null)
        {
            AppUtils.showToast(context, "NO Data Found");
            returnSize = 0;
        }
        else
        {
            returnSize = ids.size();
        }
        return returnSize;
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView mobileNumberText;
        public TextView answerText;
        public LinearLayout walletLayout;

        public TeamViewHolder(View v)
        {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tvTitle);
            mobileNumberText = (TextView) v.findViewById(R.id.tvMobileNumber);
            answerText = (TextView) v.findViewById(R.id.tvAnawer);
            walletLayout = (LinearLayout) v.findViewById(R.id.wallet_layout);
        }
    }
}
