/*
 * Lets the user view and update bank details. The six text fields are prefilled from values saved
 * in ShareprefManager, checked in a fixed order when submit is tapped, and then sent through the
 * Retrofit api UPDATE call together with the saved username and token. The entered values are
 * written back to ShareprefManager only when the response body reports a true status, so the next
 * visit prefills what the server accepted. Any other outcome only shows a toast with the server
 * message or the failure text.
 */
package com.zenvetec.matka365;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ZENVETECBank extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        final EditText accountname=findViewById(R.id.accountname);
        final EditText account1=findViewById(R.id.account1);
        final EditText account2=findViewById(R.id.account2);
        final EditText bank=findViewById(R.id.bank);
        final EditText branchaddress=findViewById(R.id.branchaddress);
        final EditText ifsc=findViewById(R.id.ifsc);

        // Each setFilters call replaces the field's filters with a single upper-casing filter, so
        // letters typed anywhere, including the IFSC code, are shown, sent and saved in capitals.
        accountname.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        account1.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        account2.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        bank.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        branchaddress.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        ifsc.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // Fields are prefilled only when the saved value is non-empty, so an empty field keeps its
        // layout state. The value is read twice, once for the check and once for the text.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("BANK", ZENVETECBank.this)))
        {
            String s = ShareprefManager.getExamData("BANK", ZENVETECBank.this);
            bank.setText(""+s);
        }
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("BANKNAME", ZENVETECBank.this)))
        {
            String s = ShareprefManager.getExamData("BANKNAME", ZENVETECBank.this);
            accountname.setText(""+s);
        }

        if (!TextUtils.isEmpty(ShareprefManager.getExamData("ACCOUNT", ZENVETECBank.this)))
        {
            String s = ShareprefManager.getExamData("ACCOUNT", ZENVETECBank.this);
            account1.setText(""+s);
        }

        // Both account fields read the same ACCOUNT key, so a saved account number also fills the
        // confirm field and a resubmit passes the match check without retyping.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("ACCOUNT", ZENVETECBank.this)))
        {
            String s = ShareprefManager.getExamData("ACCOUNT", ZENVETECBank.this);
            account2.setText(""+s);
        }

        if (!TextUtils.isEmpty(ShareprefManager.getExamData("BRANCH", ZENVETECBank.this)))
        {
            String s = ShareprefManager.getExamData("BRANCH", ZENVETECBank.this);
            branchaddress.setText(""+s);
        }

        if (!TextUtils.isEmpty(ShareprefManager.getExamData("IFSC", ZENVETECBank.this)))
        {
            String s = ShareprefManager.getExamData("IFSC", ZENVETECBank.this);
            ifsc.setText(""+s);
        }

        Button btn=findViewById(R.id.submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top to bottom and stop at the first failure, so only one toast shows
                // per tap. The order is bank, holder name, account, confirm account, match,
                // branch, then IFSC.
                if (bank.getText().toString().isEmpty())
                {
                    Toast.makeText(ZENVETECBank.this, "Fill Bank Name", Toast.LENGTH_SHORT).show();
                }
                else if (accountname.getText().toString().isEmpty())
                {
                    Toast.makeText(ZENVETECBank.this, "Fill Account Holder Name", Toast.LENGTH_SHORT).show();
                }
                else if (account1.getText().toString().isEmpty())
                {
                    Toast.makeText(ZENVETECBank.this, "Fill Account Number", Toast.LENGTH_SHORT).show();
                }
                else if (account2.getText().toString().isEmpty())
                {
                    Toast.makeText(ZENVETECBank.this, "Fill Confirm Account Number", Toast.LENGTH_SHORT).show();
                }
                else if (!account2.getText().toString().equals(account1.getText().toString())) {
                    Toast.makeText(ZENVETECBank.this, "Account Number & Confirm Account Number Not Match", Toast.LENGTH_SHORT).show();
                }
                else if (branchaddress.getText().toString().isEmpty())
                {
                    Toast.makeText(ZENVETECBank.this, "Fill Branch Address", Toast.LENGTH_SHORT).show();
                }
                else if (ifsc.getText().toString().isEmpty())
                {
                    Toast.makeText(ZENVETECBank.this, "Fill IFSC Code", Toast.LENGTH_SHORT).show();
                }
                else
                    {
                    // Username and token are read from storage at tap time, so a login that
                    // changes them is picked up without reopening the screen.
                    api api= RetrofitClient.getRetrofit().create(api.class);
                    String token=ShareprefManager.getExamData("TOKEN",ZENVETECBank.this);
                    String username=ShareprefManager.getExamData("USERNAME",ZENVETECBank.this);
                    // UpdateSendData takes its values by position. Besides username, token and the
                    // subdomain string resource, only holder name, account number, IFSC, branch
                    // address and bank name carry form values, and every other slot is an empty
                    // string, so reordering the arguments would put data in the wrong fields.
                    Call<UpdateResponse>call=api.UPDATE(new UpdateSendData(username,token,getString(R.string.subdomain),"","","",accountname.getText().toString(),account1.getText().toString(),ifsc.getText().toString(),"","","",branchaddress.getText().toString(),"","","","",bank.getText().toString(),""));
                    // enqueue runs the request off the main thread and delivers both callbacks
                    // back on it, so the toasts and field reads below can touch the views
                    // directly.
                    call.enqueue(new Callback<UpdateResponse>() {
                        @Override
                        public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                            // A response without a parsed body, such as one with an HTTP error
                            // status, is wrapped in an HttpException and routed to onFailure so it
                            // gets the same toast handling.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            if (response.body().isStatus())
                            {
                                // Values are taken from the fields when the response arrives, so
                                // any edits made while the request was in flight are what get
                                // saved.
                                ShareprefManager.setExamData("BANK",bank.getText().toString(),ZENVETECBank.this);
                                ShareprefManager.setExamData("BANKNAME",accountname.getText().toString(),ZENVETECBank.this);
                                ShareprefManager.setExamData("ACCOUNT",account1.getText().toString(),ZENVETECBank.this);
                                ShareprefManager.setExamData("IFSC",ifsc.getText().toString(),ZENVETECBank.this);
                                ShareprefManager.setExamData("BRANCH",branchaddress.getText().toString(),ZENVETECBank.this);
                                Toast.makeText(ZENVETECBank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                            else
                            {
                                Toast.makeText(ZENVETECBank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateResponse> call, Throwable t) {
                            // Shows the exception message, which is the only feedback the user
                            // gets for network errors or the HttpException raised above.
                            Toast.makeText(ZENVETECBank.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }
}
