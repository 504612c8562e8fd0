/*
 * Shows wallet payment history as rows in a RecyclerView. Each PaymentResponseData in the list
 * fills one wallet_data row with its remark, its date and time, and a signed amount. Calling
 * set_list swaps in a new list and redraws every row.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.R;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.PaymentResponseData;

import java.util.List;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.UserViewHolder> {

    private Context mCtx;
    /**
     * Replaced as a whole by set_list, and getItemCount reads its size, so it must not be null.
     */
    private List<PaymentResponseData> userList;
    private api api;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onViewClick(int id, String data, int user);
    }
    public WalletHistoryAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }
    /**
     * Only the reference is swapped, and notifyDataSetChanged then rebinds every visible row.
     */
    public void set_list(List<PaymentResponseData> list) {
        this.userList = list;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.wallet_data, viewGroup, false);

        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder userViewHolder, int i) {
        PaymentResponseData data = userList.get(i);
        userViewHolder.TextRemark.setText(data.getRemark());
        // The text reads as the date, then " , ", then the time.
        userViewHolder.TextDate.setText(data.getDate() +" , "+ data.getTime());

        // With a null or empty type, the amount text and colour are left as they were.
        if (!TextUtils.isEmpty(data.getType())) {
            // Only the exact, case-sensitive "received" gets a plus sign and green colour. Any
            // other type gets a minus sign, and its colour is not set here.
            if (data.getType().equals("received")) {
                userViewHolder.TextAmount.setText("+ " + data.getAmount());
                userViewHolder.TextAmount.setTextColor(Color.parseColor("#349738"));
            } else{
                userViewHolder.TextAmount.setText("- " + data.getAmount());
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Looks up the three TextViews once, so binding does no repeated findViewById calls.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark,TextDate,TextAmount;

        public UserViewHolder(@NonNull View itemView,OnItemClickListener listner) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            TextAmount = itemView.findViewById(R.id.amount);
        }
    }

}
