/*
 * Renders transfer records as rows showing mobile number, payment name, point amount, request date
 * and status. Each bind reads one TransferHistory model. It picks a currency icon from the model's
 * name and a colour for the status and date texts from its status.
 */
package com.mellaLin.conferanceData.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.model.TransferHistory;

import java.util.List;

public class TransferHistoryAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Held by reference; its size fixes the row count, and a null list throws in getItemCount.
	 */
	private List<TransferHistory> transactions;

	public static class TransferHistoryViewHolder extends RecyclerView.ViewHolder {

		protected TextView numberText;

		protected TextView queryDateText;

		protected TextView statusText;

		protected TextView amountText;
		protected TextView paymentNameText;

		protected ImageView moneyTypeImage;

		public TransferHistoryViewHolder(View itemView) {
			super(itemView);
			this.numberText = (TextView) itemView.findViewById(R.id.txt_number);
			this.queryDateText = (TextView) itemView.findViewById(R.id.txt_query_date_t);
			this.statusText = (TextView) itemView.findViewById(R.id.txt_status_t);
			this.amountText = (TextView) itemView.findViewById(R.id.txt_amount_t);
			this.paymentNameText = (TextView) itemView.findViewById(R.id.tvPaymentName);
			this.moneyTypeImage = (ImageView) itemView.findViewById(R.id.ivMoneyType);
		}
	}

	public TransferHistoryAdapter(Context context, List<TransferHistory> transactions) {
		this.transactions = transactions;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((TransferHistoryViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		return transactions.size();
	}

	/**
	 * Any exception during binding is caught and its stack trace printed. The row then keeps whatever the
	 * recycled holder already showed in the fields that were not yet set.
	 */
	public void bindViewHolder(TransferHistoryViewHolder holder, int position) {
		try {
			TransferHistory model = transactions.get(position);
			holder.numberText.setText(model.getMobileNumber());
			holder.paymentNameText.setText(model.getName());
			holder.amountText.setText(model.getPoint());
			holder.queryDateText.setText(model.getRequestDate());
			holder.statusText.setText(model.getStatus());

			// The name is trimmed and upper-cased before comparing, so only a PayPal name gives
			// the dollar icon. A null name throws NullPointerException, which the catch below
			// absorbs, leaving the icon and colours as they were.
			if (model.getName().toUpperCase().trim().equals("Paytm".toUpperCase())) {

				holder.moneyTypeImage.setImageResource(R.drawable.ic_rupee);
			} else if (model.getName().toUpperCase().trim().equals("Paypal".toUpperCase())) {


				holder.moneyTypeImage.setImageResource(R.drawable.ic_doller);
			} else {

				holder.moneyTypeImage.setImageResource(R.drawable.ic_rupee);
			}

			// The status colours both the status and date texts. "pending" gives orange #e67e22,
			// "reject" gives red #e74c3c, and anything else, such as "Approved", gives green
			// #27ae60. Every branch sets a colour, so a recycled row keeps an old colour only if
			// an exception stops the bind first.
			if (model.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
				holder.statusText.setTextColor(Color.parseColor("#e67e22"));
				holder.queryDateText.setTextColor(Color.parseColor("#e67e22"));
			} else if (model.getStatus().toUpperCase().trim().equals("Reject".toUpperCase())) {
				holder.statusText.setTextColor(Color.parseColor("#e74c3c"));
				holder.queryDateText.setTextColor(Color.parseColor("#e74c3c"));
			} else {
				holder.statusText.setTextColor(Color.parseColor("#27ae60"));
				holder.queryDateText.setTextColor(Color.parseColor("#27ae60"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TransferHistoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_history, parent, false);

		// The animation is loaded and started once per inflated view, so it plays when a holder is
		// created, not on every bind. Rows reused while scrolling appear without it.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_from_top);

		v.startAnimation(animation);

		return new TransferHistoryViewHolder(v);
	}

}
