/*
 * Binds each DashboardGame into a market row showing its name, result and two times, then uses the
 * market status and the current clock to decide whether betting is running, closed or off for a
 * holiday. The state worked out while binding is captured by the image's click handler, which
 * either reports a message through the OnItemClickListener or starts one of two screens, chosen by
 * the para value given to the constructor. The chart icon opens a chart screen with the row's
 * chart data. The listener must be registered before rows are created, because onCreateViewHolder
 * hands the current listener to each holder.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class SReferal extends RecyclerView.Adapter<SReferal.UserViewHolder> {

    private Context mCtx;
    private List<DashboardGame> userList;
    private api api;
    private OnItemClickListener mListener;
    /**
     * Screen selector used on click: "1" opens MMAPPSGGameStage, and any other value opens
     * jodibulk.
     */
    String para =null;

    /**
     * Receives a message for closed or holiday markets, used in place of opening a screen.
     */
    public interface OnItemClickListener {
        void onViewClick(String message);
    }

    public SReferal(Context mCtx, List<DashboardGame> userList,String para) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.para = para;
    }
    /**
     * Replaces the whole list and redraws every row, with no per-item diffing.
     */
    public void set_list(List<DashboardGame> list) {
        this.userList = list;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.sreferal, viewGroup, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder userViewHolder, int i) {
        DashboardGame data = userList.get(i);
        userViewHolder.TextName.setText(data.getGame_name());
        userViewHolder.TextResult.setText(data.getResult());
        userViewHolder.Texttime1.setText(data.getTime1());
        userViewHolder.Texttime2.setText(data.getTime2());

        // Stays "" if either market time fails to parse, and the click handler then treats the row
        // like a running market, since "" is not "2".
        String state ="";
        // The market times and the current time all go through this one pattern, so they land on
        // the same day and only hour and minute are compared.
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");

        // A status of "0" marks a holiday, and any other value means the market runs today.
        if (!data.getMarket_status().equals("0")) {
            try {
                Date opening = parser.parse(data.getOpen_time());
                Date closing = parser.parse(data.getClose_time());

                final Calendar rightNow = Calendar.getInstance();
                final String Hr = String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
                final String Mm = String.valueOf(rightNow.get(Calendar.MINUTE));

                // Hour and minute are not zero-padded, so 9:05 becomes "9:5", which this lenient
                // parser still reads as 09:05.
                Date userDate = parser.parse(Hr + ":" + Mm);

                // Both bounds are exclusive: with opening 10:00 and closing 12:00, 11:05 counts as
                // running but 10:00 and 12:00 count as closed. A close time earlier than the open
                // time never counts as running.
                if (userDate.after(opening) && userDate.before(closing)) {
                    state = "1";
                    userViewHolder.ImageViews.setImageResource(R.drawable.logo);
                    userViewHolder.statuss.setText("Betting is Running Now");
                    userViewHolder.statuss.setTextColor(Color.parseColor("#008000"));
                    // In the running state the badge shows the raw market status value rather than
                    // a fixed label.
                    userViewHolder.TextStatus.setText(data.getMarket_status());
                    userViewHolder.TextStatus.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    state = "2";
                    userViewHolder.TextStatus.setText("Market Close");
                    userViewHolder.ImageViews.setImageResource(R.drawable.stopicon);
                    userViewHolder.TextStatus.setTextColor(Color.parseColor("#BD2014"));
                    userViewHolder.statuss.setText("Betting is Closed Now");
                    userViewHolder.statuss.setTextColor(Color.parseColor("#FF0000"));

                }
            } catch (ParseException e) {
                // On an unparseable time the status views and icon are left unchanged for this
                // row.
                e.printStackTrace();
            }
        }else {
            userViewHolder.statuss.setText("Today is Holiday");
            userViewHolder.statuss.setTextColor(Color.parseColor("#2196F3"));
            userViewHolder.TextStatus.setText("Today is Holiday");
            userViewHolder.TextStatus.setTextColor(Color.parseColor("#2196F3"));
        }
        userViewHolder.TextChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(mCtx, ZENVETECChart.class);
                ii.putExtra("ins","0");
                // The cast selects the Serializable overload of putExtra for the chart list.
                ii.putExtra("list", (Serializable) data.getChart());
                ii.putExtra("gamename",data.getGame_name());
                // Required so startActivity works when mCtx is not an Activity context.
                ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(ii);

            }
        });

        // The anonymous listener can capture only an effectively final local, and state is
        // reassigned above, so a final copy is taken.
        String finalState = state;
        userViewHolder.ImageViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the holiday status again at click time from the same data object bound
                // here.
                if (!data.getMarket_status().equals("0")) {
                    if (finalState.equals("2")) {
                        mListener.onViewClick("Betting is Closed For Today");
                    } else {
                        if(para.equals("1")){
                            Intent ii = new Intent(mCtx, MMAPPSGGameStage.class);
                            ii.putExtra("gamename", data.getGame_name());
                            ii.putExtra("opentime", data.getOpen_time());
                            ii.putExtra("closetime", data.getClose_time());
                            ii.putExtra("para", para);
                            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(ii);
                        }else {
                            // Opens jodibulk with fixed extras: game "1", "enable", and empty
                            // maxtime and hindi name.
                            Intent ii = new Intent(mCtx, jodibulk.class);
                            ii.putExtra("game", "1");
                            ii.putExtra("gamename", data.getGame_name());
                            ii.putExtra("opentime", data.getOpen_time());
                            ii.putExtra("closetime", data.getClose_time());
                            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ii.putExtra("disabled", "enable");

                            ii.putExtra("maxtime", "");
                            ii.putExtra("gamenamehindi", "");
                            mCtx.startActivity(ii);
                        }
                    }
                } else {
                    // A holiday click both reports through the listener and shows a short toast.
                    mListener.onViewClick("Today is Holiday");
                    Toast.makeText(mCtx, "Market Off", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Ids equal positions, so an item's id changes whenever the list is reordered or replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder bound at one position for another.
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
     * Looks up the row's views once for each inflated sreferal layout. The listener argument is
     * accepted but not stored.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextName,Texttime1,Texttime2,TextResult,statuss,TextStatus;
        ImageView ImageViews,TextChart;
        public UserViewHolder(@NonNull View itemView,OnItemClickListener listner) {
            super(itemView);
            TextName = itemView.findViewById(R.id.gamename1);
            Texttime1 = itemView.findViewById(R.id.time1);
            Texttime2 = itemView.findViewById(R.id.time2);
            TextResult = itemView.findViewById(R.id.result);
            TextStatus = itemView.findViewById(R.id.availble);
            ImageViews = itemView.findViewById(R.id.imggg);
            TextChart = itemView.findViewById(R.id.chart);
            statuss = itemView.findViewById(R.id.statuss);
        }
    }

}
