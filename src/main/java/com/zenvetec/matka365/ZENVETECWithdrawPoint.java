/*
 * Lets the user ask to withdraw points to a saved payout method, and lists their earlier
 * withdrawals. onCreate reads the session token, username, balance text and server-supplied
 * settings from ShareprefManager, then fills the method spinner and wires the cards that open the
 * payout-detail forms. The submit handler checks the input in a fixed order: amount entered,
 * amount within the MW..MAW limits, method chosen, details for that method saved, and current time
 * inside the WOPEN..WCLOSE window. Only then does it send a "withdraw" request. Separately,
 * onCreate fetches the withdrawal history and binds it to the RecyclerView, and both flows share
 * the progress overlay.
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.MembershipSendData;
import com.zenvetec.matka365.model.PaymentResponse;
import com.zenvetec.matka365.model.PaymentSendData;
import com.zenvetec.matka365.model.RegistrationResponse;
import com.zenvetec.matka365.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZENVETECWithdrawPoint extends AppCompatActivity {
    RadioButton rb1,rb2,rb3,rb4;
    /**
     * Written by the submit handler on each click; mode carries the payout label that goes into
     * the request, and both are reset to empty before the spinner choice fills them.
     */
    String mode,remark;

    /**
     * Launching the main screen with NEW_TASK and CLEAR_TASK empties the back stack, so the main
     * screen becomes the only activity in the task; super then finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECMain_Screen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        super.onBackPressed();


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_point);

        // The first entry is a placeholder. The submit handler compares the selected text to these
        // exact strings, so renaming an entry here means changing those equality checks too.
        String[] arraySpinner = new String[] {"Select Method","Google Pay", "PhonePe","Paytm","Bank"};
        Spinner spinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_deisgn, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        Button submit=findViewById(R.id.submit);
        RelativeLayout progress=findViewById(R.id.progress);
        // Token and username are read once and captured by both the withdrawal request and the
        // history request below.
        String token= ShareprefManager.getExamData("TOKEN",ZENVETECWithdrawPoint.this);
        String username=ShareprefManager.getExamData("USERNAME",ZENVETECWithdrawPoint.this);

        TextView with=findViewById(R.id.with);
        String wbal=ShareprefManager.getExamData("wbalance",ZENVETECWithdrawPoint.this);

        // The stored HTML terms replace the layout's default text only when the preference is
        // non-empty.
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("wterms",ZENVETECWithdrawPoint.this))){
            TextView wterms=findViewById(R.id.tv_content);
            wterms.setText(Html.fromHtml(""+ShareprefManager.getExamData("wterms",ZENVETECWithdrawPoint.this)));

        }

        with.setText("You can withdraw only "+wbal);

        // The notice line stays hidden unless notification2 has content; setSelected(true) is what
        // lets a TextView scroll when its layout uses marquee ellipsizing.
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("notification2",ZENVETECWithdrawPoint.this))){
            TextView mtext=findViewById(R.id.mtext);
            mtext.setVisibility(View.VISIBLE);
            mtext.setText(Html.fromHtml(""+ShareprefManager.getExamData("notification2",ZENVETECWithdrawPoint.this)));
            mtext.setSelected(true);
        }


        // Cards 5 to 7 open the payment-detail form with appid 1 for Paytm, 2 for PhonePe and 3
        // for Google Pay, the same pairs the submit handler uses when it redirects. Card 8 opens
        // the bank form.
        LinearLayout card5 = findViewById(R.id.card5);
        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                i.putExtra("nameapp","Add Paytm");
                i.putExtra("appid","1");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        LinearLayout card6 = findViewById(R.id.card6);
        card6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                i.putExtra("nameapp","Add Phonepe");
                i.putExtra("appid","2");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        LinearLayout card7 = findViewById(R.id.card7);
        card7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                i.putExtra("nameapp", "Add Google Pay");
                i.putExtra("appid", "3");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        LinearLayout card8 = findViewById(R.id.card8);
        card8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECBank.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // Checking the box shows the terms overlay, and only its accept button hides it again;
        // unchecking does nothing. The accept listener is set again on every check, which just
        // replaces the previous one.
        CheckBox checkBox=findViewById(R.id.checked);
        RelativeLayout withdraws=findViewById(R.id.withdraws);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (buttonView.isChecked()) {
                    withdraws.setVisibility(View.VISIBLE);
                    Button accept=findViewById(R.id.btn_accept);
                    accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            withdraws.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        EditText name=findViewById(R.id.name);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is shown before validation, so each rejecting branch below hides it
                // again before stopping.
                progress.setVisibility(View.VISIBLE);
                if (name.getText().toString().isEmpty()) {
                    Toast.makeText(ZENVETECWithdrawPoint.this, "Fill Points", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);

                }else {

                    // The limits are read from preferences on every click and must be stored as
                    // integer strings for parseInt.
                    Integer MW=Integer.parseInt(ShareprefManager.getExamData("MW",ZENVETECWithdrawPoint.this));
                    Integer MAW=Integer.parseInt(ShareprefManager.getExamData("MAW",ZENVETECWithdrawPoint.this));

                    // The amount is parsed as a double and the limits are inclusive. With MW=500
                    // and MAW=10000, 300 shows the minimum toast, 12000 shows the maximum toast,
                    // and 500 or 10000 pass. The raw text, not the parsed number, is what gets
                    // sent.
                    if (Double.parseDouble(name.getText().toString()) < MW) {
                        Toast.makeText(ZENVETECWithdrawPoint.this, "Minimum Point Withdraw is " + MW + " Rs", Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);

                    }else {
                        if (Double.parseDouble(name.getText().toString()) > MAW) {
                            Toast.makeText(ZENVETECWithdrawPoint.this, "Maximum Point Withdraw is " + MAW + " Rs", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                        }else{

                            // The placeholder is still selected, so no method has been picked yet.
                            if (spinner.getSelectedItem().toString().equals("Select Method")){
                                progress.setVisibility(View.GONE);
                                Toast.makeText(ZENVETECWithdrawPoint.this, "Select Method", Toast.LENGTH_SHORT).show();
                            }else {

                                // Only one of the four branches below can match, because the
                                // spinner holds a single selection. Each sets mode, and if the
                                // preference for that method's details is empty it opens the
                                // matching form and returns without sending anything.
                                remark = "";
                                mode = "";

                                if (spinner.getSelectedItem().toString().equals("Google Pay")) {
                                    remark = "Google";
                                    mode = "Google Pay";

                                    if (TextUtils.isEmpty(ShareprefManager.getExamData("GPAY", ZENVETECWithdrawPoint.this))) {
                                        Toast.makeText(ZENVETECWithdrawPoint.this, "Google Pay Number Not Saved", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                                        i.putExtra("nameapp", "Add Google Pay");
                                        i.putExtra("appid", "3");
                                        startActivity(i);
                                        progress.setVisibility(View.GONE);
                                        return;
                                    }
                                }

                                if (spinner.getSelectedItem().toString().equals("PhonePe")) {
                                    Log.d("aaaaaaaaaaaaaa","222222222222");
                                    Log.d("aaaaaaaaaaaaaa","" + ShareprefManager.getExamData("PHONEPE", ZENVETECWithdrawPoint.this));
                                    remark = "PhonePe";
                                    mode = "PhonePe";
                                    if (TextUtils.isEmpty(ShareprefManager.getExamData("PHONEPE", ZENVETECWithdrawPoint.this))) {
                                        Toast.makeText(ZENVETECWithdrawPoint.this, "Phone Pe Number Not Saved", Toast.LENGTH_SHORT).show();
                                        progress.setVisibility(View.GONE);

                                        Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                                        i.putExtra("nameapp", "Add Phonepe");
                                        i.putExtra("appid", "2");
                                        startActivity(i);
                                        return;
                                    }
                                }
                                if (spinner.getSelectedItem().toString().equals("Paytm")) {
                                    Log.d("aaaaaaaaaaaaaa","333333333333333333333");
                                    Log.d("aaaaaaaaaaaaaa","" + ShareprefManager.getExamData("PAYTM", ZENVETECWithdrawPoint.this));
                                    remark = "Paytm";
                                    mode = "Paytm";
                                    if (TextUtils.isEmpty(ShareprefManager.getExamData("PAYTM", ZENVETECWithdrawPoint.this))) {

                                        Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                                        i.putExtra("nameapp", "Add Paytm");
                                        i.putExtra("appid", "1");
                                        startActivity(i);
                                        Toast.makeText(ZENVETECWithdrawPoint.this, "Paytm Number Not Saved", Toast.LENGTH_SHORT).show();
                                        progress.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                // The bank branch sets only mode, leaving remark empty, and checks
                                // the saved bank name rather than a number.
                                if (spinner.getSelectedItem().toString().equals("Bank")) {
                                    Log.d("aaaaaaaaaaaaaa","4444444444444444");
                                    mode = "Bank Account";
                                    if (TextUtils.isEmpty(ShareprefManager.getExamData("BANKNAME", ZENVETECWithdrawPoint.this))) {
                                        Toast.makeText(ZENVETECWithdrawPoint.this, "Bank Details Not Saved", Toast.LENGTH_SHORT).show();
                                        progress.setVisibility(View.GONE);
                                        Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECBank.class);
                                       startActivity(i);
                                        return;
                                    }
                                }

                                // Both values are expected in "HH:mm" form, matching the parser
                                // below.
                                String wopen = ShareprefManager.getExamData("WOPEN", ZENVETECWithdrawPoint.this);
                                String wclose = ShareprefManager.getExamData("WCLOSE", ZENVETECWithdrawPoint.this);

                                // withdrawals are only accepted between the configured open and close times
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                                // SimpleDateFormat places every parsed time on the same base day,
                                // so comparing these Dates compares only the time of day. The
                                // current time is built without zero padding, such as "9:5", which
                                // the lenient default parser reads as 09:05.
                                try {
                                    Date opening = sdf.parse(wopen);
                                    Date closing = sdf.parse(wclose);

                                    Calendar c = Calendar.getInstance();
                                    String Hr = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
                                    String Mn = String.valueOf(c.get(Calendar.MINUTE));
                                    Date userDate = sdf.parse("" + Hr + ":" + Mn);

                                    // Both comparisons are strict. With a window of 10:00 to
                                    // 22:00, 10:00 and 22:00 are rejected, while 10:01 and 21:59
                                    // are accepted. Opening must be earlier than closing on the
                                    // clock, or no time can pass.
                                    if (userDate.after(opening) && userDate.before(closing)) {

                                        api api = RetrofitClient.getRetrofit().create(api.class);

                                        // The request carries token, username, amount text, mode,
                                        // an empty field, the app's subdomain resource and the
                                        // fixed type "withdraw".
                                        Call<RegistrationResponse> call = api.SubscribeMembership(new MembershipSendData(token
                                                , username, name.getText().toString(), mode, "", getString(R.string.subdomain),"withdraw"));
                                        call.enqueue(new Callback<RegistrationResponse>() {
                                            @Override
                                            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                                                // Retrofit leaves the body null for non-2xx
                                                // responses. Routing that case to onFailure gives
                                                // the user the same toast and hides the overlay.
                                                if (response.body() == null) {
                                                    onFailure(call, new HttpException(response));
                                                    return;
                                                }

                                                // The server's status flag decides the outcome, and
                                                // its message is shown either way.
                                                if (response.body().isStatus()) {
                                                    Toast.makeText(ZENVETECWithdrawPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                    // Relaunching this activity's own intent with
                                                    // CLEAR_TOP replaces the current instance with a
                                                    // fresh one, so onCreate runs again and the history
                                                    // list is fetched anew.
                                                    Intent i = new Intent(getIntent());
                                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                } else {

                                                    Toast.makeText(ZENVETECWithdrawPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                                                }
                                                // Hidden after both outcomes; the null-body path has
                                                // already returned and is handled in onFailure.
                                                progress.setVisibility(View.GONE);

                                            }

                                            @Override
                                            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                                                // Any transport or parsing failure ends up here and
                                                // is reported to the user as a connectivity problem.
                                                progress.setVisibility(View.GONE);
                                                Toast.makeText(ZENVETECWithdrawPoint.this, "No Internet !", Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                    } else {
                                        // Outside the window, the toast quotes the stored open and
                                        // close strings exactly as saved.
                                        progress.setVisibility(View.GONE);
                                        Toast.makeText(ZENVETECWithdrawPoint.this, "Withdraw Will be possible from " + wopen + " to this " + wclose + " time", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (ParseException e) {
                                    progress.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }


                            }
                        }
                    }

                }
            }
        });


        // The history fetch runs on every onCreate, independent of the submit button, including
        // the recreation after a successful withdrawal.
        api api = RetrofitClient.getRetrofit().create(api.class);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Uses the same token and username as the withdrawal request, empty strings for the fields
        // this query does not fill, and the "withdraw" type to select the list.
        Call<PaymentResponse> call = api.PAYMENTT_RESPONSE_CALL(new PaymentSendData(token
                    , username,"","","",getString(R.string.subdomain),"","withdraw"));
            call.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    // A null body is passed to onFailure, which only hides the overlay and leaves
                    // the list empty.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }

                    if (response.body().isStatus()) {
                        // The adapter is rebuilt from the response data on each successful fetch;
                        // it is given the base context rather than the activity.
                        WithdrawAdapter itemadapter = new WithdrawAdapter(getBaseContext(), response.body().getData());
                        recyclerView.setAdapter(itemadapter);
                        itemadapter.notifyDataSetChanged();
                        // setHasFixedSize tells the RecyclerView that item changes do not change
                        // its own size, letting it skip re-measuring itself.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                       progress.setVisibility(View.GONE);

                    } else {
                        // A false status from the server also leaves the list empty, with nothing
                        // shown to the user.
                        progress.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    // The overlay is the only feedback here, so a failed history load shows an
                    // empty list with no message.
                    progress.setVisibility(View.GONE);

                }
            });

    }
}
