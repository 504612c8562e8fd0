/*
 * Shows support contact details stored in ShareprefManager and turns four image taps into contact
 * actions: two place phone calls, one opens a mail composer and one opens a WhatsApp chat. Each
 * tap reads storage again instead of reusing the text set in onCreate. Calls need the CALL_PHONE
 * runtime permission. The chat is aimed first at com.whatsapp and otherwise at com.whatsapp.w4b,
 * chosen with isAppInstalled.
 */
package com.zenvetec.matka365;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvetec.matka365.storage.ShareprefManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ZENVETECContactus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        TextView call=findViewById(R.id.call);
        TextView call2=findViewById(R.id.call2);
        TextView email=findViewById(R.id.email);
        TextView whatsapp=findViewById(R.id.whatsapp);
        call.setText(ShareprefManager.getExamData("call",ZENVETECContactus.this));
        call2.setText(ShareprefManager.getExamData("call2",ZENVETECContactus.this));
        email.setText(ShareprefManager.getExamData("useremail",ZENVETECContactus.this));
        whatsapp.setText(ShareprefManager.getExamData("whatsapp",ZENVETECContactus.this));
        ImageView img1=findViewById(R.id.img1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when no number is stored. ACTION_CALL dials immediately, which
                // is why the permission check below is needed.
                if(!TextUtils.isEmpty(ShareprefManager.getExamData("call",ZENVETECContactus.this)))
                {
                    Intent i=new Intent(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:"+ShareprefManager.getExamData("call",ZENVETECContactus.this)));
                    // Without the permission, the tap only asks for it with request code 1 and
                    // places no call; the user must tap again after granting it.
                    if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)== (PackageManager.PERMISSION_GRANTED)){
                        startActivity(i);
                    }else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }

            }
        });
        ImageView img2=findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the first number, using the second stored number.
                if(!TextUtils.isEmpty(ShareprefManager.getExamData("call2",ZENVETECContactus.this)))
                {
                    Intent i=new Intent(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:"+ShareprefManager.getExamData("call2",ZENVETECContactus.this)));
                    if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)== (PackageManager.PERMISSION_GRANTED)){
                        startActivity(i);
                    }else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }

            }
        });
        ImageView img3=findViewById(R.id.img3);
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(ShareprefManager.getExamData("email",ZENVETECContactus.this)))
                {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                    // addresses; a null chooser title uses the platform default.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto",""+ShareprefManager.getExamData("email",ZENVETECContactus.this), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "2131689499");

                    startActivity(Intent.createChooser(intent, null));

                }

            }
        });
        ImageView img4=findViewById(R.id.img4);
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The user's own number from usercall is embedded in the message, and
                    // URLEncoder turns the spaces and the newline into query-safe form.
                    String s="Hello, I want support.\n My Number is "+ShareprefManager.getExamData("usercall",ZENVETECContactus.this);
                    // The stored WhatsApp number gets a +91 country code prefix, so storage is
                    // expected to hold it without that code.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+ "+91" + ShareprefManager.getExamData("whatsapp",ZENVETECContactus.this) +"&text=" + URLEncoder.encode(s, "UTF-8") );

                    Intent sendIntent =new Intent(Intent.ACTION_VIEW,uri);
                    PackageManager pm=getPackageManager();
                    // Falls back to the business app package whenever the regular package is not
                    // found.
                    if(isAppInstalled("com.whatsapp",pm)){
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);
                    }
                    else
                    {
                        sendIntent.setPackage("com.whatsapp.w4b");
                        startActivity(sendIntent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false. GET_ACTIVITIES only widens the returned info, which is discarded
     * here.
     */
    private boolean isAppInstalled(String packageuri,PackageManager pm) {
        try {
            pm.getPackageInfo(packageuri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
