/*
 * An Android screen for placing one bulk bid on single digits. The user types an amount and taps
 * digit tiles; each tap adds that amount to the digit's running total, counts how many distinct
 * digits have bids and shows the grand total. onCreate reads the game, name, open and close times
 * and mode flags from the launching Intent, fills the session spinner, starts countdowns to both
 * times and wires the tiles. runs reads the per-digit totals back from their labels, checks the
 * clock against the chosen session and sends one request; on success it returns to the main
 * screen. onDestroy cancels both countdowns.
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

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

public class singledigitbulk extends AppCompatActivity {

    private EditText amountEditText;

    /**
     * Each label holds one digit's accumulated amount; runs treats a non-empty label as a digit
     * with a bid, so these labels are the state shared between tapping and sending.
     */
    private TextView
            add1TextView,
            add2TextView,
            add3TextView,
            add4TextView,
            add5TextView,
            add6TextView,
            add7TextView,
            add8TextView,
            add9TextView,
            add0TextView;

    /**
     * Tile order is 1..9 then 0, matching the label list, so array index 9 is digit 0.
     */
    RelativeLayout
            but1,but2,but3,but4,but5,but6,but7,but8,but9,
            but0;

/**
 * bid shows how many distinct digits have an amount; points shows the sum over all digits.
 */
private TextView bid, points;

    /**
     * startliness stays empty unless the starlines extra is "yes", and it is sent as the last
     * request field.
     */
    String game,opentime,gamenames,closetime,startliness="";

    AppCompatButton runsButton;

    Spinner session;

    TextToSpeech textToSpeech;

    CountDownTimer openTimer, closeTimer;

    RelativeLayout progress;
    /**
     * Set once per digit, so repeat taps on a digit add to its amount without raising the digit
     * count.
     */
    private boolean[] digitHasBid = new boolean[10];
    /**
     * Next count to display, starting at 1; tapping 5, then 5 again, then 3 shows 1, still 1, then
     * 2.
     */
    private int bids = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singledigitbulk);
        // Engine setup finishes asynchronously; the UK locale is applied unless init reports
        // ERROR, and the engine speaks the success message after a bid.
        textToSpeech = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        game = getIntent().getStringExtra("game");

        String[] sessions;
        // When the extra equals "disable" only the Close session is offered, which also decides
        // below whether a spinner listener is needed.
        if (getIntent().getStringExtra("disable").equals("disable")) {
            sessions = new String[]{"Close"};
        } else {
            sessions = new String[]{"Open", "Close"};
        }

        RelativeLayout extra = findViewById(R.id.extra);
        gamenames=getIntent().getStringExtra("gamename");

        // Starline mode hides the extra layout, and further down forces the close countdown to
        // show.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))){
            if (getIntent().getStringExtra("starlines").equals("yes")){
                startliness="starline";
                extra.setVisibility(View.GONE);

            }
        }

        progress = findViewById(R.id.progress);

        opentime=getIntent().getStringExtra("opentime");
        closetime=getIntent().getStringExtra("closetime");

        session = findViewById(R.id.spinner1);

// Create an ArrayAdapter using the string array and a default Spinner layout
        ArrayAdapter<String> sessionAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_deisgn, sessions);

// Specify the layout to use when the list of choices appears
        sessionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        session.setAdapter(sessionAdapter);

        TextView countdownTextView1 = findViewById(R.id.timer1);
        TextView countdownTextView2 = findViewById(R.id.timer2);

        // Only hour and minute are taken, so seconds are dropped and the countdown is measured
        // from the start of the current minute.
        Calendar rightNow = Calendar.getInstance();
        String Hr = String.valueOf((rightNow.get(Calendar.HOUR_OF_DAY)));
        String Mm = String.valueOf(rightNow.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // Parsing "HH:mm" with no date puts now and the open time on the same calendar day, so
            // their difference is a pure time-of-day gap: now 10:15 and open 11:00 give 2,700,000
            // ms.
            Date userDate = sdf.parse(Hr+":"+Mm);

            sdf = new SimpleDateFormat("HH:mm");
            Date opening = sdf.parse(opentime);
            long openTimeMillis = opening.getTime();
            long currentTimeMillis = userDate.getTime();

            long timeDifferenceMillis = openTimeMillis -  currentTimeMillis;
            // If the open time has already passed the difference is zero or negative, and the
            // timer finishes at once and hides its label.
            openTimer = new CountDownTimer(timeDifferenceMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours are not wrapped, which suits a gap under one day; 2,700,000 ms gives 0
                    // h, 45 min, 0 s, shown as 00:45:00.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                    String countdownText = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            hours, minutes, seconds);

                    countdownTextView1.setText("लास्ट टाइम : " + countdownText);
                }

                @Override
                public void onFinish() {
                    countdownTextView1.setText("00:00:00 ! ");
                    countdownTextView1.setVisibility(View.GONE);
                }
            };

            openTimer.start();
        } catch (ParseException e) {
            // A malformed open time ends creation with an unchecked exception instead of showing a
            // wrong timer.
            throw new RuntimeException(e);
        }

        try {
            // Same calculation as above, against the close time.
            Date userDate = sdf.parse(Hr+":"+Mm);
            sdf = new SimpleDateFormat("HH:mm");
            Date closing = sdf.parse(closetime);
            long closeTimeMillis = closing.getTime();
            long currentTimeMillis = userDate.getTime();
            long timeDifferenceMillis = closeTimeMillis -  currentTimeMillis;
            closeTimer = new CountDownTimer(timeDifferenceMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    String countdownText = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            hours, minutes, seconds);
                    countdownTextView2.setText("लास्ट टाइम : " + countdownText);
                }
                @Override
                public void onFinish() {
                    countdownTextView2.setText("00:00:00 ! ");
                    countdownTextView2.setVisibility(View.GONE);
                }
            };
            closeTimer.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // With only Close available the selection cannot change, so visibility is set once without
        // a listener.
        if (sessions.length == 1){
            if (session.getSelectedItem().equals("Open")){
                countdownTextView2.setVisibility(View.GONE);
                countdownTextView1.setVisibility(View.VISIBLE);
            }
            if (session.getSelectedItem().equals("Close")){
                countdownTextView1.setVisibility(View.GONE);
                countdownTextView2.setVisibility(View.VISIBLE);
            }
        }else{
            // Only the countdown for the selected session is visible.
            session.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (session.getSelectedItem().equals("Open")){
                        countdownTextView2.setVisibility(View.GONE);
                        countdownTextView1.setVisibility(View.VISIBLE);
                    }
                    if (session.getSelectedItem().equals("Close")){
                        countdownTextView1.setVisibility(View.GONE);
                        countdownTextView2.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // Starline mode always shows the close countdown, overriding the session choice above.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))){
            if (getIntent().getStringExtra("starlines").equals("yes")){
                countdownTextView1.setVisibility(View.GONE);
                countdownTextView2.setVisibility(View.VISIBLE);
            }
        }

        amountEditText = findViewById(R.id.amounttype);

        but1=findViewById(R.id.button1);
        but2=findViewById(R.id.button2);
        but3=findViewById(R.id.button3);
        but4=findViewById(R.id.button4);
        but5=findViewById(R.id.button5);
        but6=findViewById(R.id.button6);
        but7=findViewById(R.id.button7);
        but8=findViewById(R.id.button8);
        but9=findViewById(R.id.button9);
        but0=findViewById(R.id.button0);

        add1TextView = findViewById(R.id.add1);
        runsButton= findViewById(R.id.runsbutton);

        add2TextView = findViewById(R.id.add2);
        add3TextView = findViewById(R.id.add3);

        add4TextView = findViewById(R.id.add4);
        add5TextView = findViewById(R.id.add5);
        add6TextView = findViewById(R.id.add6);
        add7TextView = findViewById(R.id.add7);

        add8TextView = findViewById(R.id.add8);
        add9TextView = findViewById(R.id.add9);
        add0TextView = findViewById(R.id.add0);

        bid=findViewById(R.id.bid);
        points=findViewById(R.id.points);

        // Sending stays disabled until a tap has added at least one amount.
        runsButton.setEnabled(false);

        TextView naa=findViewById(R.id.namee);
        naa.setText(gamenames);

        RelativeLayout buttons[]={but1,but2,but3,but4,but5,but6,but7,but8,but9,but0};
        // One running total per digit, kept in the tile listeners and added to on every accepted
        // tap.
        int totalAmounts[]=new int[10];

        for (int i=0;i<=9;i++){
            // Copied to a local that never changes so each lambda keeps its own digit index.
            int index = i;
            buttons[i].setOnClickListener(view -> {

                String amount = amountEditText.getText().toString();
                // Rejects an empty field or the exact text "0"; other inputs go on to the minimum
                // check.
                if (amount.length()==0||amount.equals("0")){
                    Toast.makeText(getApplicationContext(),"Fill Amount",Toast.LENGTH_SHORT).show();
                }else {

                    // The minimum bid is read and parsed from the stored "MB" value on every tap.
                    Integer minBid=Integer.parseInt(ShareprefManager.getExamData("MB", singledigitbulk.this));

                    // With a minimum of 10, an amount of 5 is refused and nothing is added.
                    if (Integer.parseInt(amountEditText.getText().toString())<minBid){
                        Toast.makeText(singledigitbulk.this, "Minimum Point Bid is "+minBid+" Rs", Toast.LENGTH_SHORT).show();
                    }else {
                        TextView addTextViews[] = {add1TextView,add2TextView,add3TextView,add4TextView,add5TextView,add6TextView,add7TextView, add8TextView,  add9TextView, add0TextView};

                        if (!amount.isEmpty()) {


                            // Tapping digit 3 twice with 20 shows 40 on its label.
                            int count = Integer.parseInt(amount);
                            totalAmounts[index] += count;
                            addTextViews[index].setVisibility(View.VISIBLE);
                            addTextViews[index].setText(String.valueOf(totalAmounts[index]));

                            if (!digitHasBid[index]) {
                                bid.setText(String.valueOf(bids));
                                bids++;
                                digitHasBid[index] = true;
                            }
                            // The total is recomputed from all ten digits on each tap; digit 3 at
                            // 40 and digit 7 at 20 give 60.
                            int total = 0;
                            for (int j = 0; j < totalAmounts.length; j++) {
                                total += totalAmounts[j];
                            }
                            points.setText(String.valueOf(total));

                            runsButton.setEnabled(true);
                        }
                    }

                }

            });
        }
    }
    /**
     * Takes a View, the signature of a click handler, and sends every digit with a non-empty total
     * as a single request.
     */
    public void runs(View view){
        StringBuilder opendigitBuilder = new StringBuilder();
        StringBuilder opendigitBuilder2 = new StringBuilder();

        RelativeLayout buttons[]={but1,but2,but3,but4,but5,but6,but7,but8,but9,but0};
        TextView addTextViews[] = {add1TextView,add2TextView,add3TextView,add4TextView,add5TextView,add6TextView,add7TextView, add8TextView,  add9TextView, add0TextView};

        int ic = 0;
        for (RelativeLayout button : buttons) {
            TextView textView = (TextView) button.getChildAt(0); // Assuming the first child is a TextView
            String text = textView.getText().toString();
            TextView textView2 = addTextViews[ic];
            String text2 = textView2.getText().toString();

            // Both builders append under the same condition, so the digit list and the amount list
            // stay aligned: with totals 40 on the tile labelled 3 and 20 on the tile labelled 7,
            // they become "3,7" and "40,20".
            if (!TextUtils.isEmpty(text2)) {
                opendigitBuilder.append(text).append(",");
            }
            if (!TextUtils.isEmpty(text2)) {
                opendigitBuilder2.append(text2).append(",");
            }
            ic++;
        }
        String opendigit = opendigitBuilder.toString();
        // Removes the separator after the last entry.
        if (opendigit.endsWith(",")) {
            opendigit = opendigit.substring(0, opendigit.length() - 1);
        }
        String amountss = opendigitBuilder2.toString();
        if (amountss.endsWith(",")) {
            amountss = amountss.substring(0, amountss.length() - 1);
        }
        api api1 = RetrofitClient.getRetrofit().create(api.class);
        String token = ShareprefManager.getExamData("TOKEN", singledigitbulk.this);
        String username = ShareprefManager.getExamData("USERNAME", singledigitbulk.this);
        if (amountEditText.getText().length() > 0) {
            Integer.parseInt(amountEditText.getText().toString());
        }

        Call<GameResultResponse> call;
        // The open session carries the digit list in one field and the close session in the next,
        // leaving the other empty; the call is only built here and sent after the time check.
        if (session.getSelectedItem().toString().equals("Open")) {
            GameResultSendData data = new GameResultSendData(token,username,amountss,game,gamenames,"open","","",opendigit,"",startliness);
            call = api1.GAMESS(data);
        }else {
            GameResultSendData data = new GameResultSendData(token,username,amountss,game,gamenames,"close","","","",opendigit,startliness);
            call = api1.GAMESS(data);
        }

        // Refuses the bid once the session's cutoff has passed, before any request is sent.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date opening = sdf.parse(opentime);
            sdf = new SimpleDateFormat("HH:mm");
            Date closing = sdf.parse(closetime);
            sdf = new SimpleDateFormat("HH:mm");
            Calendar rightNow = Calendar.getInstance();
            String Hr = String.valueOf((rightNow.get(Calendar.HOUR_OF_DAY)));
            String Mm = String.valueOf(rightNow.get(Calendar.MINUTE));
            Date userDate = sdf.parse(Hr+":"+Mm);
            // Open is allowed only before the open time, and also needs now to be before the close
            // time; Close is allowed only before the close time. With open 11:00 and close 12:00,
            // at 11:30 Open is refused and Close goes through.
            if (userDate.before(opening)||!session.getSelectedItem().toString().equals("Open")){
                if (!userDate.before(closing)){
                    Toast.makeText(this, "Time Up !",Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {

                Toast.makeText(this, "Time Up !",Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (ParseException e) {
            // If a stored time fails to parse, the error is only logged and the request is still
            // sent without the time check.
            e.printStackTrace();
        }

        // The progress layout stays visible until the callback hides it.
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                // A missing body, as on a non-success HTTP status, is handled as a failure
                // carrying the HTTP error's message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()){
                    Toast.makeText(singledigitbulk.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    // When no "sounds" preference is stored the confirmation is spoken; when one
                    // is stored it is spoken only for "1".
                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("sounds",getApplicationContext()))) {
                        if (ShareprefManager.getExamData("sounds", getApplicationContext()).equals("1")) {
                            textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                        }
                    } else {
                        textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    Intent intent = new Intent(singledigitbulk.this,ZENVETECMain_Screen.class);
                    // Clears activities above the main screen so going back does not return to
                    // this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    Toast.makeText(singledigitbulk.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both a server refusal and a success, so the spinner never stays
                // visible after a response.
                progress.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(singledigitbulk.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both timers are created in onCreate and cancelled here so they stop updating this
        // screen's labels after it is destroyed.
        openTimer.cancel();
        closeTimer.cancel();
        super.onDestroy();
    }
}
