/*
 * Lists passbook entries, one row per entry, showing the remark, the date and time, the previous
 * amount, the transaction amount and the current amount. Rows are read from the list given at
 * construction or through set_list, which redraws all rows. The transaction amount gets a sign and
 * a colour from the entry's type and status.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.R;
import com.zenvetec.matka365.model.PaymentResponseData;

import java.util.List;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.UserViewHolder> {

    private final Context mCtx;
    private List<PaymentResponseData> userList;

    public PassbookAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }
    /**
     * Replaces the list by reference and redraws every row.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.activity_mainpassbook, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        final PaymentResponseData data = userList.get(position);
        holder.TextRemark.setText(data.getRemark());
        holder.TextDate.setText(data.getDate()+" , "+data.getTime());
        holder.Textprevious.setText(data.getBamount());
        holder.Texttransaction.setText(data.getAmount());
        holder.Textcurrent.setText(data.getAamount());
        holder.Texttransaction.setText(data.getAmount());
        // With amount "50", type "received" shows "+ 50" in green. Any other non-empty type shows
        // "- 50" and leaves the colour as it was. An empty or null type keeps the unsigned "50".
        if (!TextUtils.isEmpty(data.getType())) {
            if(data.getType().equals("received")){
                holder.Texttransaction.setText("+ "+data.getAmount());
                holder.Texttransaction.setTextColor(Color.parseColor("#4CAF50"));
            }else {
                holder.Texttransaction.setText("- "+data.getAmount());
            }
        }
        // This runs after the green colour is set, so a pending entry with a non-empty type shows
        // its amount in amber instead.
        if (!TextUtils.isEmpty(data.getType())) {
            if(data.getStatus().equals("pending")){
                holder.Texttransaction.setTextColor(Color.parseColor("#CC9A05"));
            }
        }


    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type gives every row its own type, so RecyclerView never
     * reuses one row's holder for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextRemark,TextDate,Textprevious,Texttransaction,Textcurrent;

        public UserViewHolder(final View itemView) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remarkk);
            TextDate= itemView.findViewById(R.id.datetime);
            Textprevious= itemView.findViewById(R.id.previousamt);
            Texttransaction= itemView.findViewById(R.id.transactionamt);
            Textcurrent= itemView.findViewById(R.id.currentamt);
        }
    }
}
