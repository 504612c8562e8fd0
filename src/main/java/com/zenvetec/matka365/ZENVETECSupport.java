package com.zenvetec.matka365;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvetec.matka365.ZENVETECAdapter.MessageRVAdapter;
import com.zenvetec.matka365.model.MessageModel;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support chat: the user picks a preset question from the spinner. Each pick is appended as a user
 * message and sent to a remote chat endpoint, and the reply is appended as a bot message.
 */
@SuppressLint("MissingInflatedId")
public class ZENVETECSupport extends AppCompatActivity {

    // creating a variable for our recycler view.
    private RecyclerView chatsRV;

    // creating a variable for our spinner, image button and our array list.
    private Spinner userMsgSpinner;
    private ImageButton sendMsgIB;
    private ArrayList<MessageModel> messageModalArrayList;

    // creating a variable for our request queue.
    private RequestQueue mRequestQueue;

    private boolean isDataload;

    // sender keys for user and bot messages.
    private final String USER_KEY = "user";
    private final String BOT_KEY = "Tellpals Bot";

    private MessageRVAdapter messageRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);


        // initializing our views.
        chatsRV = findViewById(R.id.idRVChats);
        userMsgSpinner = findViewById(R.id.idEdtMessage);

        // The question set must have been stored under "ZENVETECLogin" before this screen opens,
        // because a missing set returns null here. Spinner order follows the set's iteration
        // order, which a stored set does not fix.
        Set<String> list1 = getSharedPreferences("ZENVETECLogin",MODE_PRIVATE).getStringSet("questions", null);
        ArrayList<String> list = new ArrayList<>(list1.size() + 1);
        // Placeholder at index 0. The selection listener compares against this exact text, so both
        // must change together.
        list.add( "Select Query");
        list.addAll(list1);

        // Adapter for Spinner
        ArrayAdapter<CharSequence> spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item_deisgn, list);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_deisgn);
        userMsgSpinner.setAdapter(spinnerArrayAdapter);

        // creating a variable for our request queue.
        mRequestQueue = Volley.newRequestQueue(ZENVETECSupport.this);

        // on below line we are calling clear
        // cache method to delete the cache of our queue.
        mRequestQueue.getCache().clear();

        // creating a new array list and initializing it.
        messageModalArrayList = new ArrayList<>();
        Log.d("list is",list.toString()) ;
        userMsgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder is ignored, including the selection the spinner reports when it
                // is first laid out. Resetting to 0 after sending lets the same question be picked
                // again, and the reset itself fires this listener with the placeholder, which is
                // ignored too.
                if (!adapterView.getSelectedItem().toString().equals("Select Query"))
                {
                    sendMessage(adapterView.getSelectedItem().toString());
                    userMsgSpinner.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // on below line we are initializing our adapter class and passing our array list to it.
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, ZENVETECSupport.this);

        // on below line we are creating a variable for our linear layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECSupport.this, RecyclerView.VERTICAL, false);

        // on below line we are setting layout
        // manager and adapter to our recycler view.
        linearLayoutManager.setStackFromEnd(true);
        chatsRV.setLayoutManager(linearLayoutManager);
        chatsRV.setAdapter(messageRVAdapter);
    }
    /**
     * The user message is appended before the request, so it shows at once. Each request then adds
     * exactly one bot message: the "cnt" reply, "No response" when that key is absent, or "No
     * Internet Connection" on any Volley error.
     */
    private void sendMessage(String usermsg) {
        // below line is to hide the query hint.
        findViewById(R.id.query).setVisibility(View.GONE);

            messageModalArrayList.add(new MessageModel(usermsg, USER_KEY));

        // notifying our adapter as data changed.
        messageRVAdapter.notifyDataSetChanged();

        // creating a variable for linear layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECSupport.this, RecyclerView.VERTICAL, false);

        // setting layout manager to our recycler view on below line.
        linearLayoutManager.setStackFromEnd(true);
        // stackFromEnd keeps the chat anchored to the newest message at the bottom.
        chatsRV.setLayoutManager(linearLayoutManager);

        // url for our brain
        String url = "http://api.brainshop.ai/get?bid=YOUR_BRAIN_ID&key=YOUR_API_KEY&uid=[uid]&msg=" + Uri.encode(usermsg);

        // on below line we are making a json object request for a get request and passing our url .
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // in on response method we are extracting data
                    // from json response and adding this response to our array list.
                    String botResponse = response.getString("cnt");
                    // Volley delivers responses on the main thread, so the list and adapter are
                    // only touched there.
                    messageModalArrayList.add(new MessageModel(botResponse, BOT_KEY));

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECSupport.this, RecyclerView.VERTICAL, false);
                    linearLayoutManager.setStackFromEnd(true);
                    chatsRV.setLayoutManager(linearLayoutManager);
                    // notifying our adapter when we get response from bot.
                    messageRVAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // this is called when we get any exception.
                    e.printStackTrace();
                    // in this case we add a fallback bot message.
                    messageModalArrayList.add(new MessageModel("No response", BOT_KEY));

                    // notifying our adapter when we get response from bot.
                    messageRVAdapter.notifyDataSetChanged();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // this is called when we get response as error.
                // in this case we add a fallback bot message.
                messageModalArrayList.add(new MessageModel("No Internet Connection", BOT_KEY));
                messageRVAdapter.notifyDataSetChanged();
                Log.d("abc", String.valueOf(error.getMessage()));

            }
        });

        // at last adding our json object request to our queue.
        mRequestQueue.add(jsonObjectRequest);
    }


}
