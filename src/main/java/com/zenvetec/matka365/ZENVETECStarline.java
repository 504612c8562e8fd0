/*
 * Fetches and lists the starline games, lets the user toggle starline notifications on the server,
 * shows four rate labels from stored preferences, and opens the winning or bid history screens.
 * onCreate wires every view and then calls loadGames once; pull-to-refresh calls loadGames again,
 * and its callbacks stop the refresh spinner through the shared pullToRefresh field. Both network
 * calls send the stored TOKEN and USERNAME plus the subdomain string resource. Tapping a game row
 * passes that row's message to showCustomPopup, which shows it in a dialog.
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenvetec.matka365.ZENVETECAdapter.SReferal;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.UpdateSendData;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.Basic_SendData;
import com.zenvetec.matka365.model.DashboardResponse;
import com.zenvetec.matka365.model.UpdateResponse;
import com.zenvetec.matka365.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZENVETECStarline extends AppCompatActivity {

    /**
     * Kept as a field because the loadGames callbacks must reset its refreshing state after each
     * load, whether it succeeds or fails.
     */
    SwipeRefreshLayout pullToRefresh;

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, ZENVETECMain_Screen.class);
        // NEW_TASK with CLEAR_TASK clears the whole task, so the main screen starts as the only
        // activity and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline);



        SwitchMaterial notificationSwitch = findViewById(R.id.abcccc3);
        // TextUtils.isEmpty accepts null, so the equals call below never runs on a missing value;
        // in that case the switch keeps its layout default.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("starlinenotification", ZENVETECStarline.this))) {
        if(ShareprefManager.getExamData("starlinenotification", ZENVETECStarline.this).equals("1")) {
            // The switch is set before its listener is attached, so restoring the saved state does
            // not send an update to the server.
            notificationSwitch.setChecked(true);
        }}
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton , boolean isChecked) {
                String results;
                // The value sent is "1" for on and "0" for off, the same form the saved state is
                // compared with above; this listener does not itself change the saved preference.
                if(compoundButton.isChecked()) {
                    results = "1";
                    Toast.makeText(ZENVETECStarline.this, "Notification ON", Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(ZENVETECStarline.this, "Notification OFF", Toast.LENGTH_SHORT).show();
                    results = "0";
                }
                final api api =
                        RetrofitClient.getRetrofit().create(api.class);

                String TOKEN = ShareprefManager.getExamData("TOKEN",ZENVETECStarline.this);
                String USERNAME = ShareprefManager.getExamData("USERNAME",ZENVETECStarline.this);

                // Only the credentials, subdomain and the notification flag carry values; every
                // other field of the update is an empty string.
                Call<UpdateResponse> call = api.UPDATE(new UpdateSendData(USERNAME,TOKEN ,getString(R.string.subdomain),"","","","","","","","","","","","",results,"","",""));
                call.enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {


                        // A null body, as with an error HTTP response, is wrapped in an
                        // HttpException and sent to onFailure, so both error paths show a toast
                        // the same way.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // A successful update shows nothing; only a false status shows the
                        // server's message.
                        if(!response.body().isStatus()){
                            Toast.makeText(ZENVETECStarline.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    }


                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        Toast.makeText(ZENVETECStarline.this, t.getMessage(), Toast.LENGTH_SHORT).show();


                    }
                });
            }
        });



        pullToRefresh = findViewById(R.id.pullToRefresh);
        // pull to refresh
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh.setRefreshing(true);

                // loadGames builds a new adapter on every call, so repeated refreshes replace the
                // list instead of appending to it.
                loadGames();
            }
        });

        ImageView back=findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECStarline.this, ZENVETECMain_Screen.class);
                // CLEAR_TOP finishes the activities above an existing main screen, unlike the back
                // button, which clears the whole task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        TextView put9 = findViewById(R.id.put9);
        TextView put10 = findViewById(R.id.put10);
        TextView put11 = findViewById(R.id.put11);
        TextView put12 = findViewById(R.id.put12);
        // Each label joins two stored values with a slash; for example, "star1" as "10" and
        // "star11" as "95" show "10/95".
        put9.setText(ShareprefManager.getExamData("star1", this) + "/" + ShareprefManager.getExamData("star11", this));
        put10.setText(ShareprefManager.getExamData("star2", this) + "/" + ShareprefManager.getExamData("star22", this));
        put11.setText(ShareprefManager.getExamData("star3", this) + "/" + ShareprefManager.getExamData("star33", this));
        put12.setText(ShareprefManager.getExamData("star4", this) + "/" + ShareprefManager.getExamData("star44", this));

        TextView win = findViewById(R.id.win);
        Button rates = findViewById(R.id.rates);


        win.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ZENVETECStarline.this, ZENVETECHistory.class);
                // Both history buttons open the same screen; only the title in "type" and the kind
                // in "types" differ ("winning" here, "sbid" for bids).
                myIntent.putExtra("type", "Winning History");
                myIntent.putExtra("types", "winning");
                myIntent.putExtra("para", "1");

                startActivity(myIntent);
            }
        });rates.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ZENVETECStarline.this, ZENVETECHistory.class);
                myIntent.putExtra("type", "Bid History");
                myIntent.putExtra("types", "sbid");
                myIntent.putExtra("para", "1");

                startActivity(myIntent);
            }
        });
        // First load; the progress overlay is hidden once the call returns, whatever the result.
        loadGames();


    }

    /**
     * Each call looks up the views, sets a fresh layout manager and sends the dashboard request
     * tagged with "ZENVETECStarline", so it can safely run again on every refresh.
     */
    private void loadGames(){
        final api api =
                RetrofitClient.getRetrofit().create(api.class);

        String TOKEN = ShareprefManager.getExamData("TOKEN",this);
        String USERNAME = ShareprefManager.getExamData("USERNAME",this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RelativeLayout progressBar = findViewById(R.id.progress);
        Call<DashboardResponse> call = api.Dashboard(new Basic_SendData(USERNAME,TOKEN ,getString(R.string.subdomain),"ZENVETECStarline"));
        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {


                // As in the notification update, a null body is treated as a failure, which hides
                // the progress overlay and stops the refresh spinner.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(response.body().isStatus()) {
                    // A new adapter is built from the game list of this response, so rows always
                    // show the latest fetched data.
                    SReferal adapter = new SReferal(getBaseContext() , response.body().getGame(),"1");
                    adapter.setOnItemClickListener(new SReferal.OnItemClickListener() {
                        @Override
                        public void onViewClick(String message) {
                            // Row clicks are shown through showCustomPopup, so the adapter needs
                            // no dialog code of its own.
                            showCustomPopup(message);
                        }
                    });
                    recyclerView.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progressBar.setVisibility(View.GONE);

                }
                else {

                    // On a false status only the overlay is hidden; any list set by an earlier
                    // load stays on screen.
                    progressBar.setVisibility(View.GONE);


                }
                // Reached on both status branches, so the spinner stops after every response with
                // a body.
                pullToRefresh.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);

            }
        });

    }
    /**
     * The dialog is shown before its message and button are set up; this works because customView
     * is already inflated and the dialog keeps that reference, and "" + message displays a null
     * message as the text "null".
     */
    private void showCustomPopup(String message) {
        // Inflate the layout
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_popup, null);

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customView);

        // Create and show the dialog
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Find views after inflating the layout
        TextView textViewMessage = customView.findViewById(R.id.textViewMessage);

        // Set your message here
        textViewMessage.setText("" + message);

        // Button click listener
        Button okButton = customView.findViewById(R.id.buttonOk);

        // Custom click event for the button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button click (e.g., dismiss the popup)
                dialog.dismiss();
            }
        });
    }

}
