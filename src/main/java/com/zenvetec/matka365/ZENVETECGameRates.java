/*
 * Read-only screen that fills fourteen TextViews with stored ShareprefManager values and offers a
 * back button to the main screen. Each label shows two stored values joined by "-"; the second key
 * of each pair is the first key with its final character repeated, such as star1 and star11.
 * Nothing is fetched or refreshed here, so the labels show whatever was stored before the screen
 * opened.
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.matka365.storage.ShareprefManager;

public class ZENVETECGameRates extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rates);

        // The view ids are not matched to keys by number, so check each setText call below before
        // moving a label.
        TextView put1 = findViewById(R.id.put1);
        TextView put2 = findViewById(R.id.put2);
        TextView put3 = findViewById(R.id.put3);
        TextView put4 = findViewById(R.id.put4);
        TextView put5 = findViewById(R.id.put5);
        TextView put6 = findViewById(R.id.put6);
        TextView put7 = findViewById(R.id.put7);
        TextView put9 = findViewById(R.id.put9);
        TextView put10 = findViewById(R.id.put10);
        TextView put111 = findViewById(R.id.put111);
        TextView put12 = findViewById(R.id.put12);
        TextView put11 = findViewById(R.id.put11);
        TextView put22 = findViewById(R.id.put22);
        TextView put33 = findViewById(R.id.put33);

        // put11, put22 and put33 show digit3, digit4 and digit5, while put1 and put2 show digit1
        // and digit2; for example, digit3 "a" and digit33 "b" display as "a-b".
        put11.setText(ShareprefManager.getExamData("digit3", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("digit33", ZENVETECGameRates.this));
        put22.setText(ShareprefManager.getExamData("digit4", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("digit44", ZENVETECGameRates.this));
        put33.setText(ShareprefManager.getExamData("digit5", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("digit55", ZENVETECGameRates.this));
        // put9, put10, put111 and put12 carry star1 to star4, in that order.
        put9.setText(ShareprefManager.getExamData("star1", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("star11", ZENVETECGameRates.this));
        put10.setText(ShareprefManager.getExamData("star2", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("star22", ZENVETECGameRates.this));
        put111.setText(ShareprefManager.getExamData("star3", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("star33", ZENVETECGameRates.this));
        put12.setText(ShareprefManager.getExamData("star4", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("star44", ZENVETECGameRates.this));
        put1.setText(ShareprefManager.getExamData("digit1", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("digit11", ZENVETECGameRates.this));
        put2.setText(ShareprefManager.getExamData("digit2", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("digit22", ZENVETECGameRates.this));
        // put3 to put5 show panna1 to panna3, and put6 and put7 show sangam1 and sangam2.
        put3.setText(ShareprefManager.getExamData("panna1", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("panna11", ZENVETECGameRates.this));
        put4.setText(ShareprefManager.getExamData("panna2", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("panna22", ZENVETECGameRates.this));
        put5.setText(ShareprefManager.getExamData("panna3", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("panna33", ZENVETECGameRates.this));
        put6.setText(ShareprefManager.getExamData("sangam1", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("sangam11", ZENVETECGameRates.this));
        put7.setText(ShareprefManager.getExamData("sangam2", ZENVETECGameRates.this)+"-"+ ShareprefManager.getExamData("sangam22", ZENVETECGameRates.this));


        // Same navigation as the other screens: CLEAR_TOP brings back an existing main screen, and
        // this activity is not finished explicitly.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(ZENVETECGameRates.this, ZENVETECMain_Screen.class);
                // Without CLEAR_TOP, a new main screen would be stacked on top of the old one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
}
