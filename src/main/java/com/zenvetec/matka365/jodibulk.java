/*
 * Lets the user build up a batch of two-character entries, each with a point amount, and submit
 * the whole batch in one request. onCreate starts a countdown to the open time, prepares
 * text-to-speech, reads the game details from the launching intent, and watches the digit field.
 * Each time that field reaches two characters, the watcher checks the amount against a stored
 * minimum and adds the entry as two rows: an editable row with a delete icon and a copy in the
 * confirmation panel. It also appends the entry to the comma-joined strings values and amountss
 * and updates the running count and total. runs opens the confirmation panel, and button checks
 * the total and the close time before sending both strings to the server.
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.GameResultResponse;
import com.zenvetec.matka365.model.GameResultSendData;
import com.zenvetec.matka365.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds all of its batch state in instance fields, so each row's delete handler and the submit
 * method see the same totals and strings that the text watcher builds.
 */
public class jodibulk extends AppCompatActivity {
    /**
     * Receives the read-only copy of each row, which is shown inside the confirmation panel.
     */
    LinearLayout parentLayout1;
    TextToSpeech textToSpeech;
    /**
     * Created in onCreate only when both times parse, and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    String opentime, closetime;
    LinearLayout parentLayout;
    TextView bidd, point, totalbidd, totalpointt, pointt, pana;
    TextInputEditText text2, text1;
    AppCompatButton runsButton;
    RelativeLayout progress;
    /**
     * Becomes "starline" only when the intent extra starlines equals "yes", and is otherwise
     * empty; it is sent as the last field of the request.
     */
    String startliness ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodibulk);
        // The open time is read here because the countdown needs it before the other extras are
        // read further down.
        opentime = getIntent().getStringExtra("opentime");
        TextView countdownTextView1 = findViewById(R.id.timer1);
        Calendar rightNow = Calendar.getInstance();

        // The current hour and minute are rebuilt as text and parsed with the same HH:mm pattern
        // as the open time, so both dates fall on the same base day and only their time of day
        // differs.
        String Hr = String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
        String Mm = String.valueOf(rightNow.get(Calendar.MINUTE));

        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
        Date userDate = null;
        try {
            // Parse the current time from the system
            userDate = parser.parse(Hr + ":" + Mm);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date opening = sdf.parse(opentime);

            // Calculate the duration in milliseconds
            long openTimeMillis = opening.getTime();
            long currentTimeMillis = userDate.getTime();

            // For example, an open time of 14:30 and a current time of 13:45 give 2,700,000 ms. An
            // open time that has already passed gives zero or a negative value, and the Android
            // CountDownTimer then finishes at once.
            long durationInMillis = openTimeMillis - currentTimeMillis;

            countDownTimer = new CountDownTimer(durationInMillis, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Hours are not wrapped, while minutes and seconds are taken modulo 60, so
                    // 2,700,000 ms shows as 00:45:00.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                    String countdownText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView1.setText("लास्ट टाइम : " + countdownText);
                    countdownTextView1.setVisibility(View.VISIBLE);
                }

                // When the countdown ends, the label is hidden, so the text set just before it is
                // never seen.
                public void onFinish() {
                    countdownTextView1.setText("00:00:00 ! ");
                    countdownTextView1.setVisibility(View.GONE);
                }
            };

            countDownTimer.start();
        } catch (ParseException e) {
            // A missing or malformed open time ends onCreate here with a RuntimeException.
            throw new RuntimeException(e);
        }
        // The engine starts asynchronously, and the UK locale is applied only if initialisation
        // did not report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener(){
            @Override
            public void onInit(int i) {
                if(i!=TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        game = getIntent().getStringExtra("game");
        gamenames = getIntent().getStringExtra("gamename");
        // The emptiness check comes first, so a missing extra leaves startliness empty instead of
        // calling equals on null.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))){
            if(getIntent().getStringExtra("starlines").equals("yes")){
                startliness ="starline";
            }
        }

        progress = findViewById(R.id.progress);
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        confirmPanel = findViewById(R.id.visible1);
        totalbidd = findViewById(R.id.totalbid);
        totalpointt = findViewById(R.id.totalpoint);
        runsButton = findViewById(R.id.submitted);
        bidd = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        // Submission stays disabled until the watcher has added at least one row.
        runsButton.setEnabled(false);


        // Tapping this area only hides the confirmation panel, and the batch is kept.
        RelativeLayout closePanel = findViewById(R.id.clear);
        closePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPanel.setVisibility(View.GONE);
            }
        });

        TextView namee = findViewById(R.id.gnaam);
        namee.setText(gamenames);
        TextView namm = findViewById(R.id.namee);
        namm.setText(gamenames);

        // Only afterTextChanged does any work, and it reacts only when the field holds exactly two
        // characters.
        text2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each branch that adds a row or rejects the amount clears this field, so the
                    // next entry starts from an empty field. The clear triggers this method again
                    // with length 0, which does nothing.
                    if (s.length() == 2) {
                        panaText = s.toString();

                        // The amount is read from the other field at the moment the second
                        // character is typed, so every row uses whatever amount is showing then.
                        String pointsText = text1.getText().toString();

                        // Validate that pointsText is not empty or zero and can be parsed as an integer
                        if (TextUtils.isEmpty(pointsText) || pointsText.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                            // Clearing the digits makes the user type the pair again once an
                            // amount has been filled in.
                            text2.setText("");
                            return;
                        }

                        int pointsValue;
                        try {
                            // Non-numeric text, or a number too large for an int, shows a toast
                            // but leaves the two characters in the field, unlike the other
                            // rejected cases.
                            pointsValue = Integer.parseInt(pointsText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplicationContext(), "Invalid amount", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        int minBid;
                        try {
                            // The stored minimum is read as text, and a missing or non-numeric
                            // value stops the entry here.
                            minBid = Integer.parseInt(ShareprefManager.getExamData("MB", jodibulk.this));
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplicationContext(), "Invalid minimum bid points", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The minimum applies to each single row. For example, with a minimum of
                        // 10, an amount of 5 is rejected and the digits are cleared.
                        if (pointsValue < minBid) {
                            Toast.makeText(jodibulk.this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
                            text2.setText("");
                            return;
                        }

                        // Create a new LinearLayout to hold the content for each combination
                        LinearLayout subparam = new LinearLayout(jodibulk.this);
                        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 80);
                        linear.setMargins(25, 10, 25, 5);
                        subparam.setLayoutParams(linear);
                        subparam.setWeightSum(3);
                        subparam.setOrientation(LinearLayout.HORIZONTAL);
                        subparam.setVisibility(View.VISIBLE);
                        subparam.setElevation(5);
                        subparam.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                        subparam.setPadding(10, 10, 10, 10);

                        // Create a TextView to display the panaText (combination)
                        TextView pana = new TextView(jodibulk.this);
                        LinearLayout.LayoutParams panaParams = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1); // Use weight 1 for proportionate width
                        // Entries build up with a trailing comma, for example "12,34,". amountss
                        // below grows in step with it, so both strings always hold the same number
                        // of items in the same order.
                        values +=panaText+",";
                        pana.setLayoutParams(panaParams);
                        pana.setText(panaText);
                        pana.setTextColor(getResources().getColor(R.color.black));
                        pana.setTextSize(15);
                        pana.setTypeface(null, Typeface.BOLD);
                        pana.setGravity(Gravity.CENTER);
                        amountss +=pointsText+",";

                        // Create a TextView to display the pointsText (amount)
                        TextView pointt = new TextView(jodibulk.this);
                        LinearLayout.LayoutParams pointtParams = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1); // Use weight 1 for proportionate width
                        pointt.setLayoutParams(pointtParams);
                        pointt.setText(pointsText);
                        pointt.setTextColor(getResources().getColor(R.color.black));
                        pointt.setTextSize(15);
                        pointt.setTypeface(null, Typeface.BOLD);
                        pointt.setGravity(Gravity.CENTER);

                        RelativeLayout clear = new RelativeLayout(jodibulk.this);
                        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1); // Use weight 1 for proportionate width
                        clear.setLayoutParams(clearParams);

                        // The delete icon is a fixed 40 by 40 pixels, centred in the third cell.
                        ImageView delet = new ImageView(jodibulk.this);
                        RelativeLayout.LayoutParams deletParams = new RelativeLayout.LayoutParams(
                                40, 40);
                        deletParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        delet.setLayoutParams(deletParams);
                        delet.setBackgroundResource(R.drawable.delete);
                        clear.addView(delet);

                        // Add the TextViews to the subparam LinearLayout
                        subparam.addView(pana);
                        subparam.addView(pointt);
                        subparam.addView(clear);

                        // Add the subparam LinearLayout to the parentLayout
                        parentLayout.addView(subparam);

                        // The count and total rise only after the row has been added, and the
                        // delete handler below undoes them by the same amounts.
                        totalCombinationsCount++;
                        totalPoints += pointsValue; // Increment the totalPoints accordingly
                        bidd.setText(String.valueOf(totalCombinationsCount));
                        point.setText(String.valueOf(totalPoints));

                        // Builds the second copy of the row for the confirmation panel, with two
                        // cells and no delete control.
                        LinearLayout subparams = new LinearLayout(jodibulk.this);
                        LinearLayout.LayoutParams lineers = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 80);
                        lineers.setMargins(25, 10, 25, 5);
                        subparams.setLayoutParams(linear);
                        subparams.setWeightSum(2);
                        subparams.setOrientation(LinearLayout.HORIZONTAL);
                        subparams.setVisibility(View.VISIBLE);
                        subparams.setElevation(5);
                        subparams.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                        subparams.setPadding(10, 10, 10, 10);

                        // Create a TextView to display the panaText (combination)
                        TextView pana1 = new TextView(jodibulk.this);
                        LinearLayout.LayoutParams panaParam = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1); // Use weight 1 for proportionate width
                        pana1.setLayoutParams(panaParam);
                        pana1.setText(panaText);
                        pana1.setTextColor(getResources().getColor(R.color.black));
                        pana1.setTextSize(15);
                        pana1.setTypeface(null, Typeface.BOLD);
                        pana1.setGravity(Gravity.CENTER);

                        // Create a TextView to display the pointsText (amount)
                        TextView pointt1 = new TextView(jodibulk.this);
                        LinearLayout.LayoutParams pointParams1 = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1); // Use weight 1 for proportionate width
                        pointt1.setLayoutParams(pointt.getLayoutParams());
                        pointt1.setText(pointsText);
                        pointt1.setTextColor(getResources().getColor(R.color.black));
                        pointt1.setTextSize(15);
                        pointt1.setTypeface(null, Typeface.BOLD);
                        pointt1.setGravity(Gravity.CENTER);
                        // The wallet balance is shown as stored, and the balance after the batch
                        // is worked out from it below.
                        String wallet = ShareprefManager.getExamData("wallet", jodibulk.this);

                        // Use the retrieved value
                        TextView walletText = findViewById(R.id.wallett);
                        walletText.setText(wallet);

                        try {
                            int walletAmount = Integer.parseInt(wallet);
                            // For example, a wallet of 500 and a total of 150 show 350. Nothing
                            // here stops the result from going negative.
                            int remainingWalletAmount = walletAmount - totalPoints;

                            TextView after = findViewById(R.id.after);
                            after.setText(String.valueOf(remainingWalletAmount));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(jodibulk.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                        }
                        subparams.addView(pana1);
                        subparams.addView(pointt1);
                        parentLayout1.addView(subparams);
                        // Each handler captures its own row's views, entry text and amount, so
                        // deleting a row affects only that row's entry and totals.
                        clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rebuilds both strings, dropping the first position whose entry
                                // and amount both match this row. The dropped flag makes sure that
                                // only one of several identical rows is removed. For example,
                                // values "12,34,12," and amountss "10,20,10," with a 12/10 row
                                // deleted become "34,12," and "20,10,".
                                if(!TextUtils.isEmpty(values)){
                                    String keptJodis="";
                                    String keptAmounts="";
                                    String[] jodis=values.split(",");
                                    String[] amounts =amountss.split(",");
                                    boolean dropped=false;
                                    for(int i=0;i<jodis.length;i++){
                                        // Both arrays line up by index because every row appends
                                        // to both strings at once. String.split drops the trailing
                                        // empty item left by the final comma.
                                        if(dropped || !jodis[i].equals(pana.getText().toString()) || !amounts[i].equals(pointsText)){
                                            keptJodis +=jodis[i]+",";
                                            keptAmounts +=amounts[i]+",";
                                        }else {
                                            dropped=true;
                                        }
                                    }
                                    values = keptJodis;
                                    amountss =keptAmounts;
                                }
                                // Both copies of the row are removed together, so the two panels
                                // stay in step with the strings.
                                parentLayout.removeView(subparam);
                                parentLayout1.removeView(subparams);
                                totalCombinationsCount--;
                                totalPoints -= pointsValue;
                                bidd.setText(String.valueOf(totalCombinationsCount));
                                point.setText(String.valueOf(totalPoints));
                                // The wallet is read again from storage, so the remaining balance
                                // reflects the total after the deletion.
                                String wallet = ShareprefManager.getExamData("wallet", jodibulk.this);
                                try {
                                    int walletAmount = Integer.parseInt(wallet);
                                    int remainingWalletAmount = walletAmount - totalPoints;

                                    TextView after = findViewById(R.id.after);
                                    after.setText(String.valueOf(remainingWalletAmount));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    Toast.makeText(jodibulk.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                                }

                                // The confirmation panel's totals are refreshed here as well,
                                // because it keeps its own count and total labels.
                                totalbidd.setText(String.valueOf(totalCombinationsCount));
                                totalpointt.setText(String.valueOf(totalPoints));
                            }
                        });
                        totalbidd.setText(String.valueOf(totalCombinationsCount));
                        totalpointt.setText(String.valueOf(totalPoints));
                        text2.setText("");
                        // Deleting every row does not disable the button again; button instead
                        // rejects a total of "0".
                        runsButton.setEnabled(true);
                    }
                }
            });
        }
    /**
     * Shown by runs and hidden by the close area set up in onCreate.
     */
    RelativeLayout confirmPanel;

    /**
     * Only opens the confirmation panel; it does not send anything.
     */
    public void runs(View view) {
        confirmPanel.setVisibility(View.VISIBLE);
    }
    Spinner outputt;
    /**
     * The field pointsText is never assigned, because the watcher declares a local variable of the
     * same name. panaText holds the most recent two-character entry.
     */
    String game, gamenames, panaText, pointsText;
    Editable s;
    /**
     * These two comma-joined strings are sent as they are, trailing comma included, as the batch
     * amounts and entries.
     */
    String amountss="";
    String values="";
    int totalCombinationsCount = 0; // Initially, the total count is 0
    int totalPoints = 0; // Initially, the total points is 0
    /**
     * Checks the batch total shown in the point label, sends the batch if it passes, and on
     * success returns to the main screen.
     */
    public void button(View view) {
        // An empty total or a total of "0" means there are no rows, so nothing is sent.
        if(point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())){
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
        }else {
            // The stored minimum and maximum are parsed without a catch, so a missing or
            // non-numeric value throws here.
            Integer minBid=Integer.parseInt(ShareprefManager.getExamData("MB",jodibulk.this));
            Integer maxBid=Integer.parseInt(ShareprefManager.getExamData("MAB",jodibulk.this));
            // Both limits apply to the batch total. For example, with a minimum of 10 and a
            // maximum of 10000, a total of 150 passes.
            if(Integer.parseInt(point.getText().toString())<minBid){
                Toast.makeText(jodibulk.this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
            }else if(Integer.parseInt(point.getText().toString())>maxBid){
                Toast.makeText(jodibulk.this, "Maximum Point Bid is " + maxBid + " Rs", Toast.LENGTH_SHORT).show();
            }else
            {
                api api1 = RetrofitClient.getRetrofit().create(api.class);

                String token = ShareprefManager.getExamData("TOKEN",this);
                String username = ShareprefManager.getExamData("USERNAME",this);
                // The time type is always sent empty from this screen.
                String timtype ="";

                Log.d("aaaaaaaaaaaaaaa","aaaaaaaaaaaaaaaaaaa"+amountss);
                // A Retrofit Call does nothing until it is enqueued, so building it before the
                // time check sends nothing if the check fails.
                Call<GameResultResponse> call = api1.GAMESS(new GameResultSendData(token, username, amountss, game,gamenames,timtype, "", "", values, "",startliness));
                // Only the close time decides whether the batch can be sent, and both times are
                // compared as times of day on the same base day.
                SimpleDateFormat parser = new SimpleDateFormat("HH:mm");

                try {
                    Date opening = parser.parse(opentime);
                    Date closing = parser.parse(closetime);

                    Calendar rightNow = Calendar.getInstance();

                    String Hr = String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
                    String Mm = String.valueOf(rightNow.get(Calendar.MINUTE));

                    SimpleDateFormat parse = new SimpleDateFormat("HH:mm");
                    Date userDate = parse.parse(Hr + ":" + Mm);

                    // Submission needs the current minute to be strictly before the close time.
                    // For example, with a close time of 15:00, a current time of 15:00 counts as
                    // time up.
                    if (userDate.before(closing)){}
                    else {
                        Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();

                        return;
                    }

                } catch (ParseException e) {
                    // A parse failure is only logged, and the request is still sent.
                    e.printStackTrace();
                }
                // The progress overlay stays visible until one of the callbacks below hides it.
                progress.setVisibility(View.VISIBLE);
                call.enqueue(new Callback<GameResultResponse>() {

                    @Override
                    public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {

                        // A missing body is passed to onFailure, so it gets the same handling as a
                        // network error: the overlay is hidden and the exception message is shown.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().isStatus()){

                            // The confirmation is spoken when the sounds setting is empty or
                            // equals "1", and any other stored value keeps it silent.
                            if (!TextUtils.isEmpty(ShareprefManager.getExamData("sounds",getApplicationContext()))){

                                if (ShareprefManager.getExamData("sounds",getApplicationContext()).equals("1")){
                                    textToSpeech.speak("Game OK Successfully!",TextToSpeech.QUEUE_FLUSH,null);
                                }

                            }else{
                                textToSpeech.speak("Game OK Successfully!",TextToSpeech.QUEUE_FLUSH,null);
                            }


                            // The flags clear the activities above the main screen, so Back does
                            // not return to this batch.
                            Intent intent = new Intent(jodibulk.this, ZENVETECMain_Screen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        else {
                            // A rejected batch shows the server's message and keeps all rows, so
                            // the user can change them and try again.
                            Toast.makeText(jodibulk.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The overlay is hidden after either branch.
                        progress.setVisibility(View.GONE);
                    }
                    @Override
                    public void onFailure(Call<GameResultResponse> call, Throwable t) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(jodibulk.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }



    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that it does not keep updating the label after the screen is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
