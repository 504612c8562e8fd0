/*
 * Shows the stage screen for one game and routes three tappable rows to the singledigitbulk
 * screen; the game name, opening and closing times and a para flag arrive as intent extras. Each
 * row's listener runs the same check: it reads the current hour and minute, compares them with the
 * "HH:mm" opening and closing times, and then either shows a "Time Up !" toast or forwards the
 * game data with a game code of 8, 9 or 10. The extras are read once in onCreate and captured as
 * finals so the listeners can use them later. Back navigation goes to the main screen as a fresh
 * task.
 */
package com.zenvetec.matka365;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MMAPPSGGameStage extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // Returns to the main screen rather than to whatever opened this one; NEW_TASK with
        // CLEAR_TASK wipes the existing back stack, so the main screen becomes its only entry.
        Intent intent=new Intent(MMAPPSGGameStage.this,ZENVETECMain_Screen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // super then finishes this activity as well.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ggame_stage);
        LinearLayout single=findViewById(R.id.single);

        TextView namee=findViewById(R.id.namee);
        String game=getIntent().getStringExtra("gamename");
        namee.setText(game);
        final String opentime=getIntent().getStringExtra("opentime");
        final String closetime=getIntent().getStringExtra("closetime");
        // Null-safe comparison: starlines is "yes" only when para is exactly "1", and a missing or
        // different value gives an empty string, which is passed on unchanged to the next screen.
        final String starlines="1".equals(getIntent().getStringExtra("para"))?"yes":"";
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Parsing only hours and minutes puts all three dates on the same default day,
                    // so the comparisons below look at time of day alone.
                    SimpleDateFormat parser=new SimpleDateFormat("HH:mm");
                    Date opening= parser.parse(opentime);
                    Date closing=parser.parse(closetime);
                    Calendar rightNow=Calendar.getInstance();
                    // Hour and minute are not zero-padded, so 9:05 becomes "9:5"; the parser still
                    // reads this as 09:05.
                    String Hr =String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
                    String Mm =String.valueOf(rightNow.get(Calendar.MINUTE));
                    Date userDate=parser.parse(Hr+":"+Mm);
                    // Worked case with open "10:00" and close "12:00": at 11:05 the row opens with
                    // disable, at 09:30 with enable, and from 12:00 onward the toast shows
                    // instead, because the time is no longer strictly before closing.
                    if(userDate.before(closing))
                    {
                        Intent intent=new Intent(MMAPPSGGameStage.this,singledigitbulk.class);
                        // Only this value differs between the three rows: 8 here, and 9 and 10
                        // below.
                        intent.putExtra("game","8");
                        // At exactly the opening minute after() is false, so the flag is still
                        // enable; it flips to disable only once the opening time has passed.
                        if(userDate.after(opening))
                        {
                            intent.putExtra("disable","disable");
                        }
                        else
                        {
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",game);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",starlines);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(MMAPPSGGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();

                    }
                } catch (ParseException e) {
                    // An unparsable opentime or closetime only logs the stack trace, so the tap
                    // does nothing visible.
                    e.printStackTrace();
                }
            }
        });
        LinearLayout img2=findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SimpleDateFormat parser=new SimpleDateFormat("HH:mm");
                    Date opening= parser.parse(opentime);
                    Date closing=parser.parse(closetime);
                    Calendar rightNow=Calendar.getInstance();
                    String Hr =String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
                    String Mm =String.valueOf(rightNow.get(Calendar.MINUTE));
                    Date userDate=parser.parse(Hr+":"+Mm);
                    if(userDate.before(closing))
                    {
                        Intent intent=new Intent(MMAPPSGGameStage.this,singledigitbulk.class);
                        // Same flow as the first row, with game code 9.
                        intent.putExtra("game","9");
                        if(userDate.after(opening))
                        {
                            intent.putExtra("disable","disable");
                        }
                        else
                        {
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",game);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",starlines);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(MMAPPSGGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout img7=findViewById(R.id.img7);
        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SimpleDateFormat parser=new SimpleDateFormat("HH:mm");
                    Date opening= parser.parse(opentime);
                    Date closing=parser.parse(closetime);
                    Calendar rightNow=Calendar.getInstance();
                    String Hr =String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
                    String Mm =String.valueOf(rightNow.get(Calendar.MINUTE));
                    Date userDate=parser.parse(Hr+":"+Mm);
                    if(userDate.before(closing))
                    {
                        Intent intent=new Intent(MMAPPSGGameStage.this,singledigitbulk.class);
                        // Same flow again, with game code 10.
                        intent.putExtra("game","10");
                        if(userDate.after(opening))
                        {
                            intent.putExtra("disable","disable");
                        }
                        else
                        {
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",game);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",starlines);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(MMAPPSGGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
