/*
 * Signs in by phone number and one-time code: a 10-character number hides the first panel, shows
 * the OTP panel, starts a 60-second countdown and calls login with an empty code to request one;
 * submitting the code calls login again, and success stores the session and payment fields via
 * ShareprefManager, then opens ZENVETECMain_Screen as a new task. onStart skips the flow when a
 * token is already stored. onCreate also fetches the Firebase instance-id token sent with each
 * login and a support number for the chat buttons. The send, resend and back handlers share
 * countDownTimer, cancelling any running one first.
 */
package com.zenvetec.matka365;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.LoginResponse;
import com.zenvetec.matka365.model.Login_SendData;
import com.zenvetec.matka365.model.RegistrationResponse;
import com.zenvetec.matka365.model.TransferSendData;
import com.zenvetec.matka365.storage.ShareprefManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Logins extends AppCompatActivity {
    CardView card_login1,card_login2,whatsapp,whatsappCard;
    EditText num_input,editText,npassword,cpassword;
    AppCompatButton send_otp,sendotpbutton;
    PinView otp,num_input2;
    RelativeLayout first,otpLayout,progressBar;
    int i=0;
    TextView change_num,resend_btn;
    /**
     * The one OTP countdown; each handler that starts a new timer cancels and clears the old one
     * first, so only one timer writes to the countdown text.
     */
    private CountDownTimer countDownTimer;
    String verificationId;
    /**
     * Firebase instance-id token passed with every login request; it is assigned only inside the
     * asynchronous completion callback in onCreate, so until that succeeds it keeps its previous
     * value, which starts as null.
     */
    String token;
    @Override
    protected void onStart() {
        FirebaseApp.initializeApp(getApplicationContext());
        // TOKEN is written by login after a successful code check; when it is present, CLEAR_TASK
        // together with NEW_TASK replaces the whole task with the main screen, which also removes
        // this activity, so Back cannot return to the login form.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("TOKEN", this))) {
            Intent intent = new Intent(Logins.this,ZENVETECMain_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {

        // Back first steps from the OTP panel to the number panel and asks before finishing only
        // from the number panel; unlike the back view's handler, this path neither cancels the
        // countdown nor re-enables the number field.
        if (otpLayout.getVisibility()==View.VISIBLE){
            otpLayout.setVisibility(View.GONE);
            first.setVisibility(View.VISIBLE);
        }else {
            // Not cancelable, so touching outside or pressing Back cannot dismiss it; it closes
            // only through Yes, which finishes the activity, or No, which just dismisses.
            new AlertDialog.Builder(this)
                    .setMessage("Are You Sure You Want To Exit?")
                    .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("No",null).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        otpLayout=findViewById(R.id.otpviewww);
        TextView resendCode=findViewById(R.id.resendcode);
        TextView countdown=findViewById(R.id.codee);
        RelativeLayout back_btn=findViewById(R.id.back);
        // Returns from the OTP panel to the number panel: stops the countdown, re-enables the
        // number field that login disables after a code is requested, and empties it so a fresh
        // number must be typed.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                num_input.setEnabled(true);
                num_input.setClickable(true);
                num_input.setText("");
                otpLayout.setVisibility(View.GONE);
                first.setVisibility(View.VISIBLE);
            }
        });


        card_login2=findViewById(R.id.card_login);
        card_login1=findViewById(R.id.card_login1);


        num_input=findViewById(R.id.num_input);
        num_input2=findViewById(R.id.num_input2);
        send_otp=findViewById(R.id.send_otp_btn);
        sendotpbutton=findViewById(R.id.send_otp_btnn);
        whatsapp=findViewById(R.id.whatsapp);
        whatsappCard=findViewById(R.id.whatsappcardd);
        otp=findViewById(R.id.otp_num);
        first=findViewById(R.id.first);
        progressBar=findViewById(R.id.progress);
        npassword=findViewById(R.id.npassword);
        cpassword=findViewById(R.id.cpassword);
        editText=findViewById(R.id.registernumber);

        // Hides the keyboard once the number reaches 10 characters, the same length send_otp
        // requires; the focused view supplies the window token the input manager needs.
        num_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (num_input.getText().toString().length()==10){
                    View view = Logins.this.getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same keyboard hiding for the code field, triggered at 4 characters, the length
        // sendotpbutton accepts.
        num_input2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (num_input2.getText().toString().length()==4){
                    View view = Logins.this.getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        FirebaseApp.initializeApp(getApplicationContext());
        // Subscribes this device to a fixed messaging topic so pushes sent to that topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("crazymatka");
        // Notification channels exist only on API 26 and up; re-creating a channel with the same
        // id and unchanged values on every onCreate performs no operation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("EDUHUB", "EDUHUB", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("EDUHUB");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Runs asynchronously, so onCreate finishes before token is set; a failure is only logged
        // and token keeps its prior value.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            token = task.getResult().getToken();
                        } else {
                            Log.d("device id is", task.getException().toString());
                        }

                    }
                });

        // Sends only the subdomain string, with every other TransferSendData field empty, to fetch
        // a support phone number; on a true status the returned message becomes the phone number
        // behind both chat buttons, otherwise the buttons get no click handler at all.
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<RegistrationResponse> call = api.WHATSAPP(new TransferSendData("", "", getString(R.string.subdomain), "", ""));
        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                // Retrofit leaves the body null for non-success HTTP codes, so those are routed to
                // onFailure and show the same toast as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    whatsapp.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Uri uri = null;
                            try {
                                // The server message goes straight into the phone parameter and
                                // only the greeting text is URL-encoded; UTF-8 is always available
                                // in Java, so the encoding catch below does not run in practice.
                                uri = Uri.parse("https://api.whatsapp.com/send?phone=" + response.body().getMessage() + "&text=" + URLEncoder.encode("Hello Main Kalyan, I want support", "UTF-8"));
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                PackageManager pm = getPackageManager();
                                // Targets the consumer app package when installed; otherwise it
                                // targets the business variant without checking it, and if that is
                                // absent too startActivity throws ActivityNotFoundException, which
                                // is caught below to show a toast.
                                if (isAppInstalled("com.whatsapp", pm)) {
                                    sendIntent.setPackage("com.whatsapp");
                                    startActivity(sendIntent);

                                } else {
                                    sendIntent.setPackage("com.whatsapp.w4b");
                                    startActivity(sendIntent);
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(Logins.this, "WhatsApp Not Installed !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Same behaviour as the handler above, differing only in the greeting text
                    // sent.
                    whatsappCard.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Uri uri = null;
                            try {
                                uri = Uri.parse("https://api.whatsapp.com/send?phone=" + response.body().getMessage() + "&text=" + URLEncoder.encode("Hello Kalyan Bazar, I want support", "UTF-8"));
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                PackageManager pm = getPackageManager();
                                if (isAppInstalled("com.whatsapp", pm)) {
                                    sendIntent.setPackage("com.whatsapp");
                                    startActivity(sendIntent);

                                } else {
                                    sendIntent.setPackage("com.whatsapp.w4b");
                                    startActivity(sendIntent);
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(Logins.this, "WhatsApp Not Installed !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                // Reached both for transport errors and for null bodies forwarded from onResponse.
                Toast.makeText(Logins.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });


        send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, not the characters; any 10-character entry moves on
                // to the OTP panel.
                if (num_input.getText().toString().length()!=10){
                    Toast.makeText(Logins.this, "Number should be 10 digit", Toast.LENGTH_SHORT).show();
                }else {
                    first.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // 60000 ms in total with 1000 ms ticks; with 45500 ms left, 45500 / 1000 = 45,
                    // giving minutes 45 / 60 = 0 and seconds 45 % 60 = 45, shown as 00:45.
                    countDownTimer = new CountDownTimer((60 * 1000), 1000) {
                        @Override
                        public void onTick(long milliSeconds) {
                            int minutes = (int) (milliSeconds / 1000) / 60;
                            int seconds = (int) (milliSeconds / 1000) % 60;
                            String timerText = String.format("%02d:%02d", minutes, seconds);
                            countdown.setText(timerText);
                        }

                        @Override
                        public void onFinish() {
                            countdown.setText("00:00");
                            countdown.setTextColor(getResources().getColor(R.color.black));
                            countdown.setTypeface(Typeface.DEFAULT_BOLD);
                            resendCode.setTextColor(getResources().getColor(R.color.black));
                            resendCode.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }.start();
                    // Set again on every send, replacing the previous listener; it restarts the
                    // countdown and requests a new code for whatever number is in the field at
                    // click time.
                    resendCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resendCode.setTextColor(getResources().getColor(R.color.greeyy));
                            countdown.setTextColor(getResources().getColor(R.color.greeyy));
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new CountDownTimer((60 * 1000), 1000) {
                                @Override
                                public void onTick(long milliSeconds) {
                                    int minutes = (int) (milliSeconds / 1000) / 60;
                                    int seconds = (int) (milliSeconds / 1000) % 60;
                                    String timerText = String.format("%02d:%02d", minutes, seconds);
                                    countdown.setText(timerText);
                                }

                                @Override
                                public void onFinish() {
                                    countdown.setText("00:00");

                                }
                            }.start();
                            login(num_input.getText().toString(), "");
                        }
                    });
                    // Requests the first code; the empty OTP tells login to treat a true status as
                    // a code sent rather than a completed login.
                    login(num_input.getText().toString(), "");
                }
            }
        });

        sendotpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field passes this check and calls login with an empty OTP, which
                // requests a new code instead of logging in; only a non-empty entry whose length
                // is not 4 is rejected.
                if (!num_input2.getText().toString().isEmpty() && num_input2.getText().toString().length() != 4) {
                    Toast.makeText(Logins.this, "Fill OTP Properly", Toast.LENGTH_SHORT).show();
                    return;
                }

                login(num_input.getText().toString(), num_input2.getText().toString());

            }

        });


}

    // An empty OTP requests a code for the number; a filled one logs in.
    private void login(String username, String otp) {
        // Shows the progress overlay for the whole request; every callback path, a true or false
        // status, a null body or a failure, hides it again before returning.
        api api = RetrofitClient.getRetrofit().create(api.class);
        progressBar.setVisibility(View.VISIBLE);
        String subdomain = getString(R.string.subdomain);
        // One endpoint serves both steps: the number, the code (empty or not), the subdomain and
        // the current token travel in a single body.
        Call<LoginResponse> call = api.LOGIN_RESPONSE_CALL(new Login_SendData(username, otp, subdomain, token));
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // Empty otp means this call was a code request: the number field is locked so
                    // it cannot change while a code is pending, any earlier code is cleared, and a
                    // link back to the number panel appears.
                    if (TextUtils.isEmpty(otp)) {
                        num_input.setEnabled(false);
                        num_input.setClickable(false);
                        num_input2.setText("");
                        TextView resetnumber = findViewById(R.id.goback);
                        resetnumber.setVisibility(View.VISIBLE);
                        // Restores the number panel and resets the send label; it does not touch
                        // countDownTimer, which keeps running until replaced, cancelled by the
                        // back view or stopped in onDestroy.
                        resetnumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                num_input.setEnabled(true);
                                num_input.setClickable(true);
                                num_input2.setText("");
                                otpLayout.setVisibility(View.GONE);
                                first.setVisibility(View.VISIBLE);
                                resetnumber.setVisibility(View.GONE);
                                num_input.setText("");
                                send_otp.setText("Send OTP");
                            }
                        });
                        otpLayout.setVisibility(View.VISIBLE);
                        // Only the label changes; the button still requests a code whenever the
                        // OTP field is empty.
                        sendotpbutton.setText("Submit OTP");
                    } else {
                        // A true status for a non-empty otp is a completed login: the session
                        // token, the typed number as username, the account status and the payment
                        // and bank fields are stored under fixed keys, and TOKEN is the key
                        // onStart checks to skip this screen.
                        ShareprefManager.setExamData("TOKEN", response.body().getToken(), Logins.this);
                        ShareprefManager.setExamData("USERNAME", num_input.getText().toString(), Logins.this);
                        ShareprefManager.setExamData("ACCOUNTSTATUS", response.body().getAccount(), Logins.this);
                        ShareprefManager.setExamData("GPAY", response.body().getGpay(), Logins.this);
                        ShareprefManager.setExamData("PHONEPE", response.body().getPhonepay(), Logins.this);
                        ShareprefManager.setExamData("PAYTM", response.body().getPaytm(), Logins.this);
                        ShareprefManager.setExamData("BANKNAME", response.body().getBankname(), Logins.this);
                        ShareprefManager.setExamData("IFSC", response.body().getIfsc(), Logins.this);
                        ShareprefManager.setExamData("ACCOUNT", response.body().getAccountno(), Logins.this);
                        // CLEAR_TASK with NEW_TASK leaves the main screen as the only activity, so
                        // Back from it does not come back to the login form.
                        Intent intent = new Intent(Logins.this,ZENVETECMain_Screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // The server message is shown after either kind of successful request; a false
                    // status shows it too, and only the status picks the branch.
                    Toast.makeText(Logins.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Logins.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(Logins.this, "Check Internet Connection ! Ask Your Administer", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not keep updating views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; the GET_ACTIVITIES flag only affects what the returned info holds, which is
     * discarded.
     */
    private boolean isAppInstalled(String s, PackageManager pm) {
        try {
            pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
