/*
 * Shows a four-column grid chart of game results that the launching screen passes in through its
 * intent, with the title built from the "gamename" extra. onCreate reads the serialized "list"
 * extra, hands it to a GameResult adapter together with the "ins" extra, and then hides the
 * progress bar.
 */
package com.zenvetec.matka365;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.ZENVETECAdapter.GameResult;
import com.zenvetec.matka365.api.RetrofitClient;
import com.zenvetec.matka365.api.api;
import com.zenvetec.matka365.model.DashboardGameResult;
import com.zenvetec.matka365.storage.ShareprefManager;

import java.util.List;

public class ZENVETECChart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        api api= RetrofitClient.getRetrofit().create(api.class);

        String token= ShareprefManager.getExamData("TOKEN",ZENVETECChart.this);
        String name=ShareprefManager.getExamData("USERNAME",ZENVETECChart.this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Four cells per row, so a list of ten results fills two full rows and half of a third.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        ProgressBar progressBar=findViewById(R.id.progress);
        // The caller must put a Serializable list under "list"; the cast is unchecked, so a wrong
        // element type only surfaces when the adapter reads it.
        List<DashboardGameResult> dataList=(List<DashboardGameResult>) getIntent().getExtras().getSerializable("list");
        TextView txt=findViewById(R.id.name);
        txt.setText(getIntent().getStringExtra("gamename")+" Result Chart");
        GameResult adapter = new GameResult(getBaseContext(),dataList,getIntent().getStringExtra("ins"));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Hidden at once because the data already arrived with the intent and nothing is loaded
        // here.
        progressBar.setVisibility(View.GONE);



    }
}
