/*
 * Shows one game list fetched from the dashboard endpoint, a notification switch and two rate
 * labels taken from ShareprefManager. onCreate restores the switch from the stored
 * "galinotification" value and makes each toggle send an UPDATE request. It then sets up
 * pull-to-refresh, navigation and the history links, and finally calls loadGames. loadGames sends
 * username, token and the subdomain string; on a true status it shows the games through a GReferal
 * adapter whose item taps open showCustomPopup. The only field, pullToRefresh, is shared by the
 * refresh listener and the loadGames callbacks, so it is assigned before the first loadGames call.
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
import com.zenvetec.matka365.ZENVETECAdapter.GReferal;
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

public class ZENVETECGaliDesawar extends AppCompatActivity
{
    /**
     * Set in onCreate before loadGames first runs, because every loadGames callback calls
     * setRefreshing(false) on it.
     */
    SwipeRefreshLayout pullToRefresh;

    /**
     * NEW_TASK together with CLEAR_TASK finishes every activity in the current task and starts the
     * main screen as the root of a new task; super.onBackPressed then finishes this activity as
     * well.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(ZENVETECGaliDesawar.this, ZENVETECMain_Screen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gali_desawar);

        SwitchMaterial notificationSwitch = findViewById(R.id.abcccc3);

        // TextUtils.isEmpty covers both null and "", so equals below never runs on a null value;
        // any stored value other than "1" leaves the switch as the layout defines it.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("galinotification",ZENVETECGaliDesawar.this)))
        {
            if (ShareprefManager.getExamData("galinotification",ZENVETECGaliDesawar.this).equals("1")) {
                notificationSwitch.setChecked(true);
            }
        }
        // The listener is attached only after the restore above, so calling setChecked(true) there
        // does not send an update request.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                String results;
                // isChecked() matches the b argument here, so "1" means on and "0" means off.
                if (compoundButton.isChecked()) {
                    results = "1";
                    // The toast reports the new switch position right away, before the server
                    // answers.
                    Toast.makeText(ZENVETECGaliDesawar.this, "Notification ON", Toast.LENGTH_SHORT).show();


                }
                else {
                    Toast.makeText(ZENVETECGaliDesawar.this, "Notification OFF", Toast.LENGTH_SHORT).show();

                    results = "0";
                }

                api api = RetrofitClient.getRetrofit().create(api.class);
                String token = ShareprefManager.getExamData("TOKEN", ZENVETECGaliDesawar.this);
                String username = ShareprefManager.getExamData("USERNAME", ZENVETECGaliDesawar.this);

                // The on/off flag fills one slot in a long row of empty strings, followed by four
                // more empty strings; only username, token, subdomain and this flag carry data.
                Call<UpdateResponse> call = api.UPDATE ( new UpdateSendData(username,token,getString(R.string.subdomain),"","","","","","","","","","","",results,"","","","") );

                call.enqueue(new Callback<UpdateResponse>()
                {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response)
                    {
                        // A missing body, as on a non-2xx reply, goes through onFailure with an
                        // HttpException, so the user sees its "HTTP <code> <message>" text in the
                        // same toast.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // A successful update shows nothing more, since the toast already appeared
                        // when the switch flipped; on a false status the server message is shown,
                        // but the switch stays where the user put it.
                        if(!response.body().isStatus()){
                            Toast.makeText(ZENVETECGaliDesawar.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t)
                    {
                        Toast.makeText(ZENVETECGaliDesawar.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // pullToRefresh must be assigned here before the loadGames call at the end of onCreate.
        pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible until one of the loadGames callbacks turns it off.
                pullToRefresh.setRefreshing(true);
                loadGames();
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ZENVETECGaliDesawar.this, ZENVETECMain_Screen.class);
                // CLEAR_TOP finishes the activities above an existing main screen in the stack,
                // but this screen does not call finish itself.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        TextView put2= findViewById(R.id.put2);
        TextView put3= findViewById(R.id.put3);

        // Each label joins a stored pair as "first/second", for example digit4 and digit44; the
        // rates screen shows the same pair joined with "-".
        put2.setText(ShareprefManager.getExamData("digit4", ZENVETECGaliDesawar.this)+"/"+ShareprefManager.getExamData("digit44", ZENVETECGaliDesawar.this));
        put3.setText(ShareprefManager.getExamData("digit5", ZENVETECGaliDesawar.this)+"/"+ShareprefManager.getExamData("digit55", ZENVETECGaliDesawar.this));

        TextView win = findViewById(R.id.win);
        TextView rates = findViewById(R.id.rates);

        win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // History opens with a title, a type key and para "1"; here the type key is
                // "winning".
                Intent intent = new Intent(ZENVETECGaliDesawar.this,ZENVETECHistory.class);
                intent.putExtra("type", "Winning History");
                intent.putExtra("types", "winning");
                intent.putExtra("para", "1");
                startActivity(intent);


            }
        });

        rates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Despite its name, the rates view opens the bid history, with type key "gbid".
                Intent intent = new Intent(ZENVETECGaliDesawar.this,ZENVETECHistory.class);
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "gbid");
                intent.putExtra("para", "1");
                startActivity(intent);

            }
        });


        // First load; a pull-to-refresh calls it again.
        loadGames();
    }

    /**
     * Each call builds a new layout manager and request, and hides the progress view and the
     * refresh spinner on every path back.
     */
    private void loadGames()
    {

        api api = RetrofitClient.getRetrofit().create(api.class);

        String token = ShareprefManager.getExamData("TOKEN", ZENVETECGaliDesawar.this);
        String username = ShareprefManager.getExamData("USERNAME", ZENVETECGaliDesawar.this);

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECGaliDesawar.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final RelativeLayout progressBar = findViewById(R.id.progress);

        // The fourth Basic_SendData argument is the fixed tag "Galidisswar", sent together with
        // the stored credentials.
        Call<DashboardResponse> call = api.Dashboard (new Basic_SendData(username,token,getString(R.string.subdomain),"Galidisswar"));

        call.enqueue(new Callback<DashboardResponse>()
        {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response)
            {
                // A null body goes into onFailure, so the spinner and progress view are also
                // cleared on HTTP errors.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only a true status replaces the list; otherwise the old adapter, if there was
                // one, stays in place.
                if (response.body().isStatus())
                {
                    // The adapter gets the base context, the game list from the response and the
                    // fixed value "2"; its click callback passes a message string straight into
                    // the popup.
                    GReferal adapter = new GReferal(ZENVETECGaliDesawar.this.getBaseContext(), response.body().getGame(),"2");

                    adapter.setOnItemClickListener(new GReferal.OnItemClickListener() {
                        @Override
                        public void onViewClick(String message) {
                            showCustomPopup(message);
                        }
                    });

                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Fixed size and the default animator are applied after each new adapter is
                    // set, on every successful load.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    progressBar.setVisibility(View.GONE);
                }
                // Reached on both status branches, so a refresh started by pulling always ends
                // here or in onFailure.
                pullToRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t)
            {
                // Failures show no message and only clear the loading indicators.
                progressBar.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
            }
        });
    }
    /**
     * Builds a dialog from custom_popup, puts the message from a tapped game item into it and
     * closes it with its OK button.
     */
    private void showCustomPopup(String message) {

        // Inflating with a null parent leaves the root's layout params unresolved; the AlertDialog
        // supplies its own container once setView is called.
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_popup, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customView);

        // Create and show the AlertDialog

        AlertDialog dialog=builder.create();
        // Looking up the child views after show() still works, because customView was inflated
        // beforehand and holds them.
        dialog.show();


        TextView textViewMessage = customView.findViewById(R.id.textViewMessage);
        // Prefixing with "" makes a null message display as the text "null" and does not throw.
        textViewMessage.setText(""+message);

        Button okButton = customView.findViewById(R.id.buttonOk);
        // The click handler captures the dialog, so OK closes this popup only.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss the dialog
                dialog.dismiss();
            }
        });
    }
}
