/*
 * Lets the user save the number of one payment app to their account. The "appid" extra picks one
 * of three storage keys and the matching request field, and "nameapp" sets the title. Any number
 * saved earlier under that key is filled in. On submit, the number is sent through the update call
 * with only the matching field set. If the reply's status is true, the number is saved locally
 * under the key and the screen closes; otherwise the server's message is shown and the screen
 * stays open.
 */
package com.zenvetec.matka365;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.UpdateSendData;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.UpdateResponse;
import com.zenvetec.matka365.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZENVETECPaymentPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_page);

        String appid = getIntent().getStringExtra("appid");
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("nameapp"));

        // "1" Paytm, "2" PhonePe, "3" Google Pay
        final String key;
        // Any appid other than "1" or "2", including a missing extra, falls through to "GPAY".
        if ("1".equals(appid)) {
            key = "PAYTM";
        } else if ("2".equals(appid)) {
            key = "PHONEPE";
        } else {
            key = "GPAY";
        }

        final EditText number = findViewById(R.id.number);
        final RelativeLayout progress = findViewById(R.id.progress);
        // TextUtils.isEmpty treats null like an empty string, so a key that was never saved leaves
        // the field blank.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData(key, ZENVETECPaymentPage.this))) {
            number.setText(ShareprefManager.getExamData(key, ZENVETECPaymentPage.this));
        }

        Button btn = findViewById(R.id.submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a number made only of spaces counts as empty and is
                // refused.
                final String num = number.getText().toString().trim();
                if (num.isEmpty()) {
                    Toast.makeText(ZENVETECPaymentPage.this, "Fill Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exactly one of the three strings holds the number and the other two are sent
                // empty. For example, appid "2" gives key "PHONEPE", so phonepay carries the
                // number while gpay and paytm are "".
                String gpay = key.equals("GPAY") ? num : "";
                String phonepay = key.equals("PHONEPE") ? num : "";
                String paytm = key.equals("PAYTM") ? num : "";

                // The overlay is hidden again on every outcome: on success or a false status, and
                // on failure, including a bodiless reply passed on to onFailure.
                progress.setVisibility(View.VISIBLE);
                api api = RetrofitClient.getRetrofit().create(api.class);
                String token = ShareprefManager.getExamData("TOKEN", ZENVETECPaymentPage.this);
                String username = ShareprefManager.getExamData("USERNAME", ZENVETECPaymentPage.this);
                // After the three app fields, this screen leaves every remaining UpdateSendData
                // argument empty.
                Call<UpdateResponse> call = api.UPDATE(new UpdateSendData(username, token, getString(R.string.subdomain), gpay, phonepay, paytm, "", "", "", "", "", "", "", "", "", "", "", "", ""));
                call.enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.body() == null) {
                            // Retrofit's HttpException message holds the HTTP code and reason, so
                            // that is what the failure toast shows in this case.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        if (response.body().isStatus()) {
                            // The number is stored only after the server accepts it, so the value
                            // filled in next time is the last accepted number.
                            ShareprefManager.setExamData(key, num, ZENVETECPaymentPage.this);
                            Toast.makeText(ZENVETECPaymentPage.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ZENVETECPaymentPage.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(ZENVETECPaymentPage.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
