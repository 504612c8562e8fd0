/*
 * Lets the user start a deposit. It shows the stored wallet balance and checks the typed amount
 * against the stored deposit limits "MD" and "MAD". An amount that passes is sent by loading the
 * server's add-fund page in an embedded WebView. The limits and the credentials are read from
 * ShareprefManager, where the home screen's dashboard call saves them, so that call must have
 * succeeded first. Scripts in the loaded page can call back into the app through the object
 * registered as "Android".
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.storage.ShareprefManager;

public class ZENVETECAddPoint extends AppCompatActivity {

    /**
     * Set up in onCreate and used by the submit listener, which makes it visible only once an
     * amount passes both limit checks.
     */
    WebView webView;

    @Override
    public void onBackPressed() {
        // The two flags clear the whole task, so the new home screen is the only activity left.
        // Its onCreate then fetches the dashboard again, which refreshes the wallet.
        Intent i = new Intent(ZENVETECAddPoint.this, ZENVETECMain_Screen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_point);

        TextView wallet = findViewById(R.id.wallet);
        wallet.setText(ShareprefManager.getExamData("wallet", ZENVETECAddPoint.this));

        webView = findViewById(R.id.webview);
        // JavaScript must be on for the loaded page to reach the "Android" interface. The plain
        // WebViewClient keeps page navigation inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavaScriptInterface(webView, this), "Android");

        final EditText amount = findViewById(R.id.amount);
        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is refused before any parsing is done.
                if (amount.getText().toString().isEmpty()) {
                    Toast.makeText(ZENVETECAddPoint.this, "Fill Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limits are stored as strings and parsed on every tap, so values from a newer
                // dashboard call take effect without restarting this screen.
                Integer MD = Integer.parseInt(ShareprefManager.getExamData("MD", ZENVETECAddPoint.this));
                Integer MAD = Integer.parseInt(ShareprefManager.getExamData("MAD", ZENVETECAddPoint.this));

                // Both limits are inclusive. With MD 100 and MAD 50000, the amounts 99 and 50001
                // are refused, while 100 and 50000 reach the else branch.
                if (Double.parseDouble(amount.getText().toString()) < MD) {
                    Toast.makeText(ZENVETECAddPoint.this, "Minimum Deposit is " + MD + " Rs", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(amount.getText().toString()) > MAD) {
                    Toast.makeText(ZENVETECAddPoint.this, "Maximum Deposit is " + MAD + " Rs", Toast.LENGTH_SHORT).show();
                } else {
                    // The Retrofit call is built only to read its request URL and is never
                    // enqueued. The WebView loads that URL itself, and the current time in
                    // milliseconds is used as the order id.
                    api api = RetrofitClient.getRetrofit().create(api.class);
                    String token = ShareprefManager.getExamData("TOKEN", ZENVETECAddPoint.this);
                    String mobile = ShareprefManager.getExamData("USERNAME", ZENVETECAddPoint.this);
                    String orderid = String.valueOf(System.currentTimeMillis());
                    String url = api.ADDFUND(token, mobile, getString(R.string.subdomain), amount.getText().toString(), orderid, "").request().url().toString();
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
            }
        });
    }
}
