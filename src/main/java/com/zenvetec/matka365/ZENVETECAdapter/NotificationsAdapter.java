/*
 * Shows a scrollable list of notifications, with each row rendering an entry's remark as HTML and
 * its date as plain text. The adapter keeps the list it was given, or the one passed later to
 * set_list, and reads it on every bind. Callers therefore replace the data through set_list so
 * that every row is redrawn. A click listener can be registered, and it is handed to each view
 * holder when that holder is created.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.R;
import com.zenvetec.matka365.model.PaymentResponseData;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.UserViewHolder> {

    private OnItemClickListener mListener;
    private Context mCtx;
    private List<PaymentResponseData> userList;

    public NotificationsAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }
    /**
     * Swaps in the new list by reference and tells RecyclerView that every row must be rebound
     * from it.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }
    /**
     * Only holders created after this call receive the listener, because onCreateViewHolder passes
     * the current value of mListener into each new holder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.notification_data, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        final PaymentResponseData data = userList.get(position);
        holder.TextRemark.setText(Html.fromHtml(data.getRemark()));
        holder.TextDate.setText(data.getDate());
    }
    @Override
    public int getItemCount() {
        return userList.size();
    }
    public interface OnItemClickListener {
        void onViewClick(int postion, String para, int pos);
    }
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextRemark,TextDate;

        public UserViewHolder(final View itemView, final OnItemClickListener listner) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate= itemView.findViewById(R.id.date);
        }
    }
}
