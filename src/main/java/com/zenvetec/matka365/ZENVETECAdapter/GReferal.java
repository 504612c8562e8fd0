/*
 * Fills a RecyclerView with one card per DashboardGame, showing its name, result and two time
 * labels, and works out per row whether betting is open from the market status and the current
 * clock time. onBindViewHolder computes a state: "1" for running and "2" for closed; it stays
 * empty for a holiday or when the times fail to parse. The play-icon click handler captures that
 * state and either sends a message through OnItemClickListener or starts MMAPPSGGameStage or
 * jodibulk, depending on the para given to the constructor. The chart icon opens ZENVETECChart
 * with the row's chart list, and set_list swaps the backing list and redraws every row.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.MMAPPSGGameStage;
import com.zenvetec.matka365.jodibulk;
import com.zenvetec.matka365.R;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.DashboardGame;
import com.zenvetec.matka365.ZENVETECChart;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GReferal extends RecyclerView.Adapter<GReferal.UserViewHolder> {

    private Context mCtx;
    private List<DashboardGame> userList;
    /**
     * Receives the closed and holiday messages from play taps; it is read at tap time, so it must
     * be set before such a tap or the call fails on a null reference.
     */
    private OnItemClickListener mListener;
    public interface OnItemClickListener {
        void onViewClick(String msg);
    }
    /**
     * Keeps the caller's list by reference rather than copying it, then redraws every row.
     */
    public void set_list(List<DashboardGame> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    /**
     * Chooses the play target: "1" opens MMAPPSGGameStage and any other value opens jodibulk; it
     * must not be null once a tap reaches that check.
     */
    String para=null;
    private api api;

    public GReferal(Context mCtx, List<DashboardGame> userList,String para) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.para=para;

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.greferal, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        final DashboardGame data = userList.get(position);
        holder.TextName.setText(data.getGame_name());
        holder.TextResult.setText(data.getResult());
        holder.Texttime1.setText(data.getTime1());
        holder.Texttime2.setText(data.getTime2());
        // The pattern holds only hours and minutes, so every parsed Date falls on the same base
        // day and comparing them compares times of day only.
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
        String state = "";
        // Market status "0" marks a holiday; any other value goes on to the clock check.
        if (!data.getMarket_status().equals("0")) {
            try {
                Date opening = parser.parse(data.getOpen_time());
                Date closing = parser.parse(data.getClose_time());
                Calendar rig = Calendar.getInstance();
                String Hr_ = String.valueOf(rig.get(Calendar.HOUR_OF_DAY));
                String mn_ = String.valueOf(rig.get(Calendar.MINUTE));
                // Built without zero padding, so 9:05 becomes "9:5"; the lenient parser still
                // reads it as 09:05 on the same base day as opening and closing.
                String CurrentTime_ = Hr_ + ":" + mn_;
                Date userDate = parser.parse(CurrentTime_);
                // Both bounds are exclusive and precise to the minute: with opening 10:00 and
                // closing 12:00, 10:00 and 12:00 count as closed while 10:01 to 11:59 count as
                // running. A closing time earlier than the opening time is never running.
                if (userDate.after(opening) && userDate.before(closing)) {
                    state = "1";
                    holder.playy.setImageResource(R.drawable.logo);
                    holder.statuss.setText("Betting is Running Now");
                    holder.statuss.setTextColor(Color.parseColor("#008000"));
                    holder.TextStatus.setText(data.getMarket_status());
                    holder.TextStatus.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    state = "2";
                    holder.TextStatus.setText("Market Close");
                    holder.TextStatus.setTextColor(Color.parseColor("#BD2014"));
                    holder.statuss.setText("Betting is Closed Now");
                    holder.playy.setImageResource(R.drawable.stopicon);
                    holder.statuss.setTextColor(Color.parseColor("#FF0000"));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The play image is not set here, so a holiday row keeps whatever image its view
            // already had.
            holder.statuss.setText("Today is Holiday");
            holder.statuss.setTextColor(Color.parseColor("#2196F3"));
            holder.TextStatus.setText("Today is Holiday");
            holder.TextStatus.setTextColor(Color.parseColor("#2196F3"));
        }
        holder.TextChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ZENVETECChart.class);
                intent.putExtra("ins", "0");
                // The cast requires getChart to return a Serializable list, or the tap throws a
                // ClassCastException.
                intent.putExtra("list", (Serializable) data.getChart());
                intent.putExtra("gamename", data.getGame_name());
                // NEW_TASK lets startActivity work even when mCtx is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });
        // Copies state into a final local so the click handler sees the value computed for this
        // bind.
        final String finalState = state;
        holder.playy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holiday check is repeated at tap time on the same row object; state "2"
                // stops here, while "1" or an empty state goes on to launch.
                if (!data.getMarket_status().equals("0")) {
                    if(finalState.equals("2")){
                        mListener.onViewClick("Betting is Closed For Today");
                        return;
                    }

                    if(para.equals("1")){
                        Intent intent = new Intent(mCtx, MMAPPSGGameStage.class);
                        intent.putExtra("gamename", data.getGame_name());
                        intent.putExtra("opentime", data.getOpen_time());
                        intent.putExtra("closetime", data.getClose_time());
                        // Only this branch forwards para to the next screen.
                        intent.putExtra("para",para);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent);
                    }else {
                    Intent intent = new Intent(mCtx, jodibulk.class);
                    intent.putExtra("game", "1");
                    intent.putExtra("gamename", data.getGame_name());
                    intent.putExtra("opentime", data.getOpen_time());
                    intent.putExtra("closetime", data.getClose_time());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("disabled", "enable");
                    intent.putExtra("maxtime", "");
                    intent.putExtra("gamenamehindi", "");
                    mCtx.startActivity(intent);
                }
                } else {
                    // A holiday tap both notifies the listener and shows a short toast.
                    mListener.onViewClick("Today is Holiday");
                    Toast.makeText(mCtx, "Market Off", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so a holder is never
     * reused for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Looks up each row view by id once, so later binds only set values.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextName,Texttime1,Texttime2,TextResult,TextStatus,mmmmm,statuss;
        ImageView TextChart,playy;
        LinearLayout ImageViews;
        CardView card;

        public UserViewHolder(final View itemView, final OnItemClickListener listner) {
            super(itemView);
            TextName = itemView.findViewById(R.id.gamename1);
            Texttime1 = itemView.findViewById(R.id.time1);
            Texttime2 = itemView.findViewById(R.id.time2);
            TextResult= itemView.findViewById(R.id.result);
            TextStatus= itemView.findViewById(R.id.availble);
            TextChart= itemView.findViewById(R.id.chart);
            card= itemView.findViewById(R.id.card);
            playy = itemView.findViewById(R.id.imggg);
            statuss = itemView.findViewById(R.id.statuss);

        }
    }
}
