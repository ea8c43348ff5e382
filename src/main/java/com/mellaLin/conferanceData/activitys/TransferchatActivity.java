/*
 * Shows one transfer request as a chat-style exchange, taking all its data from Intent extras. The
 * question line is built from the amount and account id, the answer comes from the "answer" extra,
 * and both timestamps show the request date. A banner ad loads when online; otherwise the
 * no-internet dialog opens and the details are still filled in.
 */
package com.mellaLin.conferanceData.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;

public class TransferchatActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from the Intent extras transaction_id, amount, account_id, request_date,
     * status and answer.
     */
    String transactionId, amount, accountId, requestDate, status, answer;

    TextView questionView, questionDateView, answerView, answerDateView, statusView;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferchat);

        if (AppUtils.isNetworkConnected(TransferchatActivity.this)) {
            // ADMob Code
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView_View);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            mAdView.loadAd(adRequestBuilder.build());
            adContainer.addView(mAdView);

            // ADMob Code End
        } else {
            AppUtils.showNoInternetDialog(TransferchatActivity.this);
        }


        Intent i = getIntent();
        transactionId = i.getStringExtra("transaction_id");
        amount = i.getStringExtra("amount");
        accountId = i.getStringExtra("account_id");
        requestDate = i.getStringExtra("request_date");
        status = i.getStringExtra("status");
        answer = i.getStringExtra("answer");


        questionView = (TextView) findViewById(R.id.txt_ques);
        questionDateView = (TextView) findViewById(R.id.txt_ques_date);
        answerView = (TextView) findViewById(R.id.txt_answer);
        answerDateView = (TextView) findViewById(R.id.txt_answer_date);
        statusView = (TextView) findViewById(R.id.txt_status_footer);

        // With amount "500" and account id "9876" this reads "Your amount is 500 and Mobile is
        // 9876".
        questionView.setText("Your amount is " + amount + " and Mobile is " + accountId);
        questionDateView.setText(requestDate);
        answerView.setText(answer);
        answerDateView.setText(requestDate);

        // Status is compared case-insensitively with "Pending", so "pending" or "PENDING" shows
        // the orange pending footer and any other value shows the green solved footer.
        if (!status.toUpperCase().equals("Pending".toUpperCase())) {
            statusView.setTextColor(Color.GREEN);
            statusView.setText("Your Query Is Solved...!!!");
        } else {
            statusView.setTextColor(Color.parseColor("#e67e22"));
            statusView.setText("Your Query Is Pending...!!!");
        }


    }
}
