/*
 * Shows up to four buttons, each linked to a stored value video1 to video4. A button is made
 * visible only when its value is non-empty. A tap opens the stored text as a URI with ACTION_VIEW.
 * Visibility is decided once in onCreate, but each click reads the stored value again, so the URI
 * it opens comes from storage at tap time rather than when the screen was created.
 */
package com.zenvetec.matka365;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.matka365.storage.ShareprefManager;

public class ZENVETECHowPlay extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_play);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // CLEAR_TOP returns to an existing main screen by finishing whatever sits above it
                // in the back stack.
                Intent i = new Intent(ZENVETECHowPlay.this, ZENVETECMain_Screen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Buttons whose value is empty keep the visibility set in the layout and get no click
        // listener.
        Button submit1= findViewById(R.id.submit1);
        Button submit2= findViewById(R.id.submit2);
        Button submit3= findViewById(R.id.submit3);
        Button submit4= findViewById(R.id.submit4);

        // TextUtils.isEmpty treats null and "" the same, so a missing key hides nothing and adds
        // no listener.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("video1",ZENVETECHowPlay.this)))
        {
            submit1.setVisibility(View.VISIBLE);
            submit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The value is read again here, not captured from the check above, so a value
                    // replaced later is what opens.
                    String id = ShareprefManager.getExamData("video1",ZENVETECHowPlay.this);

                    // Uri.parse does not validate the text; a value with no scheme reaches
                    // startActivity as it is.
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
                    // Adding "" leaves the text unchanged, so the fallback intent points to the
                    // same URI as the first one.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + id));
                    // ActivityNotFoundException is thrown when no installed app handles the URI,
                    // and only then is the second intent tried.
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(webIntent);
                    }
                }
            });
        }
        // Same pattern as the first button, driven by the video2 value.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("video2",ZENVETECHowPlay.this)))
        {
            submit2.setVisibility(View.VISIBLE);
            submit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    String id = ShareprefManager.getExamData("video2",ZENVETECHowPlay.this);

                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + id));
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(webIntent);
                    }
                }
            });
        }
        // Same pattern, driven by the video3 value and the submit3 button.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("video3",ZENVETECHowPlay.this)))
        {
            submit3.setVisibility(View.VISIBLE);
            submit3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    String id = ShareprefManager.getExamData("video3",ZENVETECHowPlay.this);

                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + id));
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(webIntent);
                    }
                }
            });
        }
        // The last of the four: submit4 appears and gets a listener only when video4 is non-empty.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("video4",ZENVETECHowPlay.this)))
        {
            submit4.setVisibility(View.VISIBLE);
            submit4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    String id = ShareprefManager.getExamData("video4",ZENVETECHowPlay.this);

                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + id));
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(webIntent);
                    }
                }
            });
        }
    }
}
