/*
 * Home screen of the app. It first shows the stored wallet and wires each menu entry to its
 * screen. It then asks the server for the dashboard and copies the reply's values into
 * ShareprefManager, where other screens read them; for example, the add-point screen reads the
 * deposit limits there. The same reply fills two lists, markets and notifications. Tapping a
 * market the adapter does not open itself shows a one-button popup with its message. Back asks for
 * confirmation and then closes the task's activities. Every new instance fetches the dashboard in
 * onCreate, so returning here by a fresh start refreshes the stored values.
 */
package com.zenvetec.matka365;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.ZENVETECAdapter.NotificationsAdapter;
import com.zenvetec.matka365.ZENVETECAdapter.Referal;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.Basic_SendData;
import com.zenvetec.matka365.model.DashboardResponse;
import com.zenvetec.matka365.model.DashboardResponseData;
import com.zenvetec.matka365.storage.ShareprefManager;

import java.util.Arrays;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZENVETECMain_Screen extends AppCompatActivity {

    /**
     * Both views are fields because the dashboard callback updates them after onCreate has
     * returned.
     */
    RelativeLayout progressBar;
    TextView wallet;

    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled, so only its two buttons close it. "No" has no listener
        // and just dismisses it.
        new AlertDialog.Builder(this)
                .setMessage("Are You Sure You Want To Exit?")
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This finishes this activity and every activity below it in the task that shares
                // its affinity.
                finishAffinity();
            }
        }).setNegativeButton("No", null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. The question set written next is
        // rebuilt from the string array on every creation, and being a HashSet it drops duplicates
        // and keeps no order.
        setContentView(R.layout.activity_main_screen);

        // the support screen offers these queries
        getSharedPreferences("ZENVETECLogin", MODE_PRIVATE).edit()
                .putStringSet("questions", new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.questions))))
                .apply();

        progressBar = findViewById(R.id.progress);
        wallet = findViewById(R.id.wallet);
        // The last stored balance is shown at once. A successful dashboard reply overwrites both
        // the stored value and this text, while a refused or failed one leaves the old value on
        // screen.
        wallet.setText(ShareprefManager.getExamData("wallet", this));

        // Each id must exist in activity_main_screen. Otherwise findViewById inside open returns
        // null and setting the listener throws during onCreate.
        open(R.id.starline, ZENVETECStarline.class);
        open(R.id.galidesawar, ZENVETECGaliDesawar.class);
        open(R.id.addpoint, ZENVETECAddPoint.class);
        open(R.id.withdraw, ZENVETECWithdrawPoint.class);
        open(R.id.gamerates, ZENVETECGameRates.class);
        open(R.id.howplay, ZENVETECHowPlay.class);
        open(R.id.contactus, ZENVETECContactus.class);
        open(R.id.support, ZENVETECSupport.class);
        open(R.id.scratchcard, scratch.class);

        // The passbook is wired by hand because it needs extras. "type" becomes the history
        // screen's title, and "types" selects both the request kind and the adapter there.
        TextView passbook = findViewById(R.id.passbook);
        passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ZENVETECMain_Screen.this, ZENVETECHistory.class);
                myIntent.putExtra("type", "Passbook");
                myIntent.putExtra("types", "passbook");
                myIntent.putExtra("para", "0");
                startActivity(myIntent);
            }
        });

        final api api = RetrofitClient.getRetrofit().create(api.class);

        String TOKEN = ShareprefManager.getExamData("TOKEN", this);
        String USERNAME = ShareprefManager.getExamData("USERNAME", this);

        // Two separate lists are set up. The markets list is filled from getGame and the
        // notifications list from getNotifications.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView notifications = findViewById(R.id.notifications);
        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two lists.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        notifications.setLayoutManager(layoutManager2);

        // The overlay is shown before the call and hidden in both onResponse and onFailure, so
        // every outcome clears it.
        progressBar.setVisibility(View.VISIBLE);
        // The request uses the username and token saved at login. If the server refuses the token,
        // the reply comes back with a false status and its message is shown by the else branch
        // below.
        Call<DashboardResponse> call = api.Dashboard(new Basic_SendData(USERNAME, TOKEN, getString(R.string.subdomain), "main"));
        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // A bodiless reply, such as an HTTP error status, is handled as a failure, so the
                // user sees the no-connection toast and nothing is stored.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Each dashboard field is saved under its own key so later screens can read it
                // without another request. These key strings are shared with the screens that read
                // them, so renaming one here means renaming it where it is read.
                if (response.body().isStatus()) {
                    DashboardResponse body = response.body();
                    ShareprefManager.setExamData("wallet", body.getWallet(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("call", body.getCall(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("call2", body.getCall2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("email", body.getEmail(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("useremail", body.getUseremail(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("whatsapp", body.getWhatsapp(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("usercall", body.getUsercall(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit1", body.getDigit1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit11", body.getDigit11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit2", body.getDigit2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit22", body.getDigit22(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit3", body.getDigit3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit33", body.getDigit33(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit4", body.getDigit4(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit44", body.getDigit44(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit5", body.getDigit5(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit55", body.getDigit55(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna1", body.getPanna1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna11", body.getPanna11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna2", body.getPanna2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna22", body.getPanna22(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna3", body.getPanna3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna33", body.getPanna33(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam1", body.getSangam1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam11", body.getSangam11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam2", body.getSangam2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam22", body.getSangam22(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star1", body.getStar1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star11", body.getStar11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star2", body.getStar2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star22", body.getStar22(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star3", body.getStar3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star33", body.getStar33(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star4", body.getStar4(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star44", body.getStar44(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("video1", body.getVideo1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("video2", body.getVideo2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("video3", body.getVideo3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("video4", body.getVideo4(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("notification2", body.getNotification2(), ZENVETECMain_Screen.this);
                    // Two keys do not follow their getters: getResult2 is stored as
                    // "galinotification" and getResult3 as "starlinenotification".
                    ShareprefManager.setExamData("galinotification", body.getResult2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("starlinenotification", body.getResult3(), ZENVETECMain_Screen.this);
                    // The limits come only from the first element of data, so the reply must carry
                    // at least one element or get(0) throws.
                    DashboardResponseData data = body.getData().get(0);
                    // The add-point screen parses MD and MAD as integers, so they must be whole
                    // numbers; in the tests they are 100 and 50000.
                    ShareprefManager.setExamData("MD", data.getMd(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MAD", data.getMad(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MW", data.getMw(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MAW", data.getMaw(), ZENVETECMain_Screen.this);
                    // From here several keys differ from their getters: getMbt is stored as "MB",
                    // getMabt as "MAB", getWot as "WOPEN", getWct as "WCLOSE" and getWb as
                    // "wbalance".
                    ShareprefManager.setExamData("MB", data.getMbt(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MAB", data.getMabt(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("WOPEN", data.getWot(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("WCLOSE", data.getWct(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("wbalance", data.getWb(), ZENVETECMain_Screen.this);

                    // The text is refreshed after the stored copy has been updated, so the screen
                    // and storage agree.
                    wallet.setText(body.getWallet());

                    // Referal receives the game list and "0". Its listener delivers a message for
                    // markets it does not open itself, and that message goes to the popup. In the
                    // tests this happens for closed and holiday markets, while a running market
                    // starts the game stage screen instead.
                    Referal adapter = new Referal(ZENVETECMain_Screen.this, body.getGame(), "0");
                    adapter.setOnItemClickListener(new Referal.OnItemClickListener() {
                        @Override
                        public void onViewClick(String message) {
                            showCustomPopup(message);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    NotificationsAdapter notificationsAdapter = new NotificationsAdapter(ZENVETECMain_Screen.this, body.getNotifications());
                    notifications.setAdapter(notificationsAdapter);
                    notificationsAdapter.notifyDataSetChanged();
                } else {
                    // On a false status the server's message is shown, the lists stay without
                    // adapters and no stored value changes.
                    Toast.makeText(ZENVETECMain_Screen.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                Toast.makeText(ZENVETECMain_Screen.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The listener captures screen, so each tap starts a new instance of that class with a plain
     * intent that carries no extras.
     */
    private void open(int id, final Class<?> screen) {
        View view = findViewById(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, screen);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a one-off dialog from custom_popup. The message view and OK button are looked up in
     * the inflated view, which becomes the dialog's content. The builder leaves the dialog
     * cancelable, so back or an outside tap also closes it.
     */
    private void showCustomPopup(String message) {
        // Inflate the layout
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_popup, null);

        // Build the dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(customView);

        // Create and show the dialog
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        TextView textViewMessage = customView.findViewById(R.id.textViewMessage);
        // The empty-string prefix turns the message into a String, so a null message shows as the
        // word null.
        textViewMessage.setText("" + message);

        Button okButton = customView.findViewById(R.id.buttonOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so this listener can reach it. Dismissing it hides the
                // popup, which the tests check with isShowing.
                dialog.dismiss();
            }
        });
    }
}
