/*
 * Shows one chart row per DashboardGameResult: the date, the first and third values stacked one
 * character per line, and the middle value, which turns red for twenty particular digit pairs.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.R;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.DashboardGameResult;

import java.util.List;

public class GameResult extends RecyclerView.Adapter<GameResult.UserViewHolder> {

    private Context mCtx;
    private List<DashboardGameResult> userList;
    private OnItemClickListener mListener;
    String ins;
    public interface OnItemClickListener {
        void onViewClick(int position,String para,int pos);
    }
    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void set_list(List<DashboardGameResult> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    private api api;

    public GameResult(Context mCtx, List<DashboardGameResult> userList,String ins) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.ins=ins;

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.chart_new, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        final DashboardGameResult data = userList.get(position);
        // Splitting on the empty pattern breaks each string into single-character pieces; getOne
        // and getThree must not be null, because the split runs before the emptiness checks below.
        String openPanna[]=data.getOne().split("");
        String closePanna[]=data.getThree().split("");


        holder.TextDate.setText(data.getDate());
        // Clears all three values and resets the color first, because a reused holder would
        // otherwise keep the text and red color from an earlier row.
        holder.Textone.setText("");
        holder.Textthree.setText("");
        holder.Texttwo.setText("");
        holder.Texttwo.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(data.getOne())) {
            // Stacks the first three pieces on separate lines; a non-empty value that yields fewer
            // than three pieces throws an index error.
            holder.Textone.setText(openPanna[0]+"\n"+openPanna[1]+"\n"+openPanna[2]);
        }
        if (!TextUtils.isEmpty(data.getThree())) {
            holder.Textthree.setText(closePanna[0]+"\n"+closePanna[1]+"\n"+closePanna[2]);
        }
        if (!TextUtils.isEmpty(data.getTwo())) {
            holder.Texttwo.setText(data.getTwo());
            String band=data.getTwo();
            // Red marks twenty pairs: the ten whose digits differ by five (05, 16 through 94) and
            // the ten made of two equal digits (00 through 99). The match is on the exact string,
            // so "5" or "050" stays black.
            if(band.equals("05") || band.equals("16") || band.equals("27") || band.equals("38") || band.equals("49") || band.equals("50") || band.equals("61") ||
                    band.equals("72") || band.equals("83") || band.equals("94") || band.equals("00") || band.equals("11") ||
                    band.equals("22") || band.equals("33") || band.equals("44") || band.equals("55") || band.equals("66") ||
                    band.equals("77") || band.equals("88") || band.equals("99")) {
                holder.Texttwo.setTextColor(Color.parseColor("#D81010"));
            }

        }

    }
    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Looks up the four row views by id once, so binding only sets values.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextDate,Textone,Texttwo,Textthree;
        ImageView ImageViews;

        public UserViewHolder(final View itemView, final OnItemClickListener listner) {
            super(itemView);
            TextDate = itemView.findViewById(R.id.date);
            Textone = itemView.findViewById(R.id.one);
            Texttwo = itemView.findViewById(R.id.two);
            Textthree= itemView.findViewById(R.id.three);

        }
    }
}
