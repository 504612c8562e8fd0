/*
 * Shows a list of wallet transactions fetched from the server. The screen's title and the list
 * kind come from the starting intent. The "types" extra is sent with the request and also picks
 * the adapter: "passbook" gets PassbookAdapter and any other value, including none, gets
 * WalletHistoryAdapter. A progress overlay stays until the request finishes, and it is hidden on
 * success, on a false status and on failure alike. A reply without a body goes down the same
 * failure path as a network error.
 */
package com.zenvetec.matka365;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.ZENVETECAdapter.PassbookAdapter;
import com.zenvetec.matka365.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.PaymentResponse;
import com.zenvetec.matka365.model.PaymentSendData;
import com.zenvetec.matka365.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZENVETECHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // This may be null when the caller did not set it. The constant-first equals check below
        // then picks the wallet-history adapter instead of throwing.
        final String types = getIntent().getStringExtra("types");
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("type"));

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The callback captures these locals, which works because they are effectively final.
        RelativeLayout progress = findViewById(R.id.progress);
        String token = ShareprefManager.getExamData("TOKEN", ZENVETECHistory.this);
        String username = ShareprefManager.getExamData("USERNAME", ZENVETECHistory.this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        api api = RetrofitClient.getRetrofit().create(api.class);
        // Only the token, username, subdomain and types are filled. The empty strings stand for
        // request fields this screen does not use.
        Call<PaymentResponse> call = api.PAYMENTT_RESPONSE_CALL(new PaymentSendData(token
                , username, "", "", "", getString(R.string.subdomain), "", types));
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // Retrofit gives a null body for an HTTP error status. Wrapping that in
                // HttpException and calling onFailure means both cases show the same toast and
                // hide the progress.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a false status no adapter is set and no message is shown. Only the progress
                // overlay is hidden.
                if (response.body().isStatus()) {
                    if ("passbook".equals(types)) {
                        PassbookAdapter itemadapter = new PassbookAdapter(getBaseContext(), response.body().getData());
                        recyclerView.setAdapter(itemadapter);
                        itemadapter.notifyDataSetChanged();
                    } else {
                        WalletHistoryAdapter itemadapter = new WalletHistoryAdapter(getBaseContext(), response.body().getData());
                        recyclerView.setAdapter(itemadapter);
                        itemadapter.notifyDataSetChanged();
                    }
                    // This tells the RecyclerView that changes to the adapter's contents will not
                    // change its own size.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // Every failure shows this same text, including server errors turned into
                // HttpException above, even though in that case the server was reached.
                Toast.makeText(ZENVETECHistory.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }
        });
    }
}
